/*
 * Binds recommended products to item_pay_recommend cells. Each cell shows the name, and the price
 * and market price with two decimals and a yuan sign. The main picture is loaded through
 * ImageLoader from a fixed base URL plus the product's path. A ViewHolder is made once per cell.
 * The path last loaded is kept as the image view's tag, so a recycled cell with the same product
 * is not reloaded.
 */
package com.first.youmishenghuo.home.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.home.bean.PayRecommendBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Products recommended after a payment, in a grid: picture, name, the member's price and the
 * struck-through market price. PaySuccessActivity opens a cell's product itself.
 */
public class PayRecommendAdapter extends BaseAdapter {
    private List<PayRecommendBean.ResultBean> list;
    private Context context;

    public PayRecommendAdapter(List<PayRecommendBean.ResultBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pay_recommend, null);
            viewHolder = new ViewHolder();
            viewHolder.ivGoods = (ImageView) convertView.findViewById(R.id.iv_goods);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_goods_name);
            viewHolder.tvPrice = (TextView) convertView.findViewById(R.id.tv_goods_price);
            viewHolder.tvMarketPrice = (TextView) convertView.findViewById(R.id.tv_market_price);
            // This runs only when the cell is created; the paint keeps the flag across rebinds.
            // setFlags replaces every paint flag, so anti-aliasing is set here together with
            // strike-through.
            viewHolder.tvMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PayRecommendBean.ResultBean bean = list.get(position);
        viewHolder.tvName.setText(bean.getProductName());
        viewHolder.tvPrice.setText("￥" + getDouble(bean.getPrice()));
        viewHolder.tvMarketPrice.setText("￥" + getDouble(bean.getMarketPrice()));
        // The tag keeps the last path so a recycled row with the same picture is not reloaded.
        if (!bean.getProductMainImg().equals(viewHolder.ivGoods.getTag())) {
            // The tag stores the raw path, not the full URL, because that is what the check above
            // compares against.
            ImageLoader.getInstance().displayImage("http://img.shop.example/images" + bean.getProductMainImg(), viewHolder.ivGoods);
            viewHolder.ivGoods.setTag(bean.getProductMainImg());
        }
        return convertView;
    }

    /**
     * Formats a price for display. The pattern gives at least one integer digit and exactly two
     * decimals: 5 becomes "5.00", 12.3 becomes "12.30" and 0.456 rounds to "0.46". A new formatter
     * is built on each call.
     */
    public String getDouble(double dou) {
        DecimalFormat df = new DecimalFormat("######0.00");
        return df.format(dou);
    }

    class ViewHolder {
        ImageView ivGoods;
        TextView tvName, tvPrice, tvMarketPrice;
    }
}
