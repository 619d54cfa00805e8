/*
 * Lists the goods lines of a single order and serves as the nested list inside each order row.
 * Each row shows the product name, a spec line, the price after a yuan sign, and the count after
 * an "x". The product image is loaded through ImageLoader from a fixed base address joined to the
 * product's relative picture path. That path is kept in the image view's tag, so a recycled row
 * that already shows the same picture is not loaded again.
 */
package com.first.youmishenghuo.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.home.bean.OrderListBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;

public class OrderItemAdapter extends BaseAdapter {

    Context context;
    /**
     * The constructor replaces this default bean. Every method reads the goods from the bean's
     * getOrderDetails list.
     */
    OrderListBean.ResultBean.ResultListBean dataList = new OrderListBean.ResultBean.ResultListBean();

    public OrderItemAdapter(OrderListBean.ResultBean.ResultListBean dataList, Context context) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.getOrderDetails().size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.getOrderDetails().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_goods, null);
            viewHolder = new ViewHolder();
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_goods_name);
            viewHolder.tvPrice = (TextView) convertView.findViewById(R.id.tv_goods_price);
            viewHolder.tvDesc = (TextView) convertView.findViewById(R.id.tv_goods_desc);
            viewHolder.tvNumber = (TextView) convertView.findViewById(R.id.tv_goods_count);
            viewHolder.ivGoods = (ImageView) convertView.findViewById(R.id.iv_goods_image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvName.setText(dataList.getOrderDetails().get(position).getProductName());
        //显示规格
        viewHolder.tvDesc.setText("量规:"+dataList.getOrderDetails().get(position).getProductAmountSpecValue()+" 规格:"+dataList.getOrderDetails().get(position).getProductSpecValue()+" "+dataList.getOrderDetails().get(position).getProductSpecValue2());
        viewHolder.tvPrice.setText("￥" + dataList.getOrderDetails().get(position).getProductPriceStr());
        viewHolder.tvNumber.setText("x" + dataList.getOrderDetails().get(position).getProductCount());
        // On a fresh row the tag is null, so the comparison fails and the image loads. When a
        // recycled row already shows the same path, the load is skipped.
        if (!dataList.getOrderDetails().get(position).getProductMainPicUrl().equals(viewHolder.ivGoods.getTag())) {
            ImageLoader.getInstance().displayImage("http://img.shop.example/pics" + dataList.getOrderDetails().get(position).getProductMainPicUrl(), viewHolder.ivGoods);
            viewHolder.ivGoods.setTag(dataList.getOrderDetails().get(position).getProductMainPicUrl());
        }
        return convertView;
    }


    /**
     * Formats with at least one integer digit and exactly two decimals, using DecimalFormat's
     * default half-even rounding. For example, 3.5 becomes "3.50" and 0.125 becomes "0.12".
     */
    public String getDouble(double dou) {
        DecimalFormat df = new DecimalFormat("######0.00");
        return "" + df.format(dou);
    }

    class ViewHolder {
        private ImageView ivGoods;
        private TextView tvName;
        private TextView tvDesc;
        private TextView tvPrice;
        private TextView tvNumber;
    }

}
