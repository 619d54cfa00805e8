/*
 * Lists the goods lines of one area order, read from the AreaOrderBean record's getOrderDetails
 * list. Each row shows the product name, the spec value, the stock string with the 金米 unit
 * appended in the price slot, and the count after an "x". The product image is loaded through
 * ImageLoader from a fixed base address joined to the relative picture path. The path is cached in
 * the image view's tag so that an unchanged recycled row is not reloaded.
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
import com.first.youmishenghuo.home.bean.AreaOrderBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;

public class OrderItemAdapter2 extends BaseAdapter {

    Context context;
    /**
     * The constructor replaces this default bean with the caller's order record.
     */
    AreaOrderBean.ResultBean.ResultListBean dataList = new AreaOrderBean.ResultBean.ResultListBean();

    public OrderItemAdapter2(AreaOrderBean.ResultBean.ResultListBean dataList, Context context) {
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

    /**
     * Reuses the item_order_goods layout that the regular order goods list uses, with the same
     * view ids.
     */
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
        viewHolder.tvDesc.setText(dataList.getOrderDetails().get(position).getProductSpecValue());
        // The price slot shows the stock string, not a price. For example, stock string 20 is
        // shown as "20金米".
        viewHolder.tvPrice.setText(dataList.getOrderDetails().get(position).getProductStockStr() + "金米");
        viewHolder.tvNumber.setText("x" + dataList.getOrderDetails().get(position).getProductCount());
        // On a fresh row the tag is null, so the image always loads the first time. A recycled row
        // that still shows the same path skips the load.
        if (!dataList.getOrderDetails().get(position).getProductMainPicUrl().equals(viewHolder.ivGoods.getTag())) {
            ImageLoader.getInstance().displayImage("http://img.shop.example/pics" + dataList.getOrderDetails().get(position).getProductMainPicUrl(), viewHolder.ivGoods);
            viewHolder.ivGoods.setTag(dataList.getOrderDetails().get(position).getProductMainPicUrl());
        }
        return convertView;
    }

    /**
     * Formats to exactly two decimals with at least one integer digit. For example, 7 becomes
     * "7.00" and 2.345 becomes "2.35" under DecimalFormat's default half-even rounding.
     */
    public String getDouble(double dou) {
        DecimalFormat df = new DecimalFormat("######0.00");
        return "" + df.format(dou);
    }

    class ViewHolder {
        private ImageView ivGoods;
        private TextView tvName;//商品名字
        private TextView tvDesc;//商品规格
        private TextView tvPrice;//商品金额
        private TextView tvNumber;//购买商品数量
    }

}
