/*
 * Shows the goods of one order inside a commission detail row, each with the product name, a line
 * of spec labels, a reward formula and the main picture. RecommendRewardDetailAdapter creates one
 * instance per row view, swaps its data through setDataList and sets it on the nested list again
 * to refresh it. Rows are reused through ViewHolder, and the picture view's tag keeps the last
 * path loaded, so an unchanged path is not fetched again.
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
import com.first.youmishenghuo.home.activity.mineactivity.commission.bean.RecommendRewardDetailBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 描述:佣金详情列表item的adapter
 */

public class RecommendOrderItemAdapter extends BaseAdapter {
    Context context;
    List<RecommendRewardDetailBean.ResultBean.ResultListBean.OrderDetailsBean> dataList;

    public RecommendOrderItemAdapter(List<RecommendRewardDetailBean.ResultBean.ResultListBean.OrderDetailsBean> dataList, Context context) {
        this.context = context;
        this.dataList = dataList;
    }

    /**
     * Only replaces the list reference and does not notify; the caller has to refresh the list
     * view itself.
     */
    public void setDataList(List<RecommendRewardDetailBean.ResultBean.ResultListBean.OrderDetailsBean> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_goods1, null);
            viewHolder = new ViewHolder();
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_goods_name);
            viewHolder.tvDesc = (TextView) convertView.findViewById(R.id.tv_goods_desc);
            viewHolder.tv_goods_reward = (TextView) convertView.findViewById(R.id.tv_goods_reward);
            viewHolder.ivGoods = (ImageView) convertView.findViewById(R.id.iv_goods_image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvName.setText(dataList.get(position).getProductName());
        // Joins the amount spec, spec and second spec behind fixed labels; a null value is
        // concatenated as the text null.
        viewHolder.tvDesc.setText("量规：" + dataList.get(position).getProductAmountSpecValue() + " 规格：" + dataList.get(position).getProductSpecValue() + "  " + dataList.get(position).getProductSpecValue2());
        // Shows count, unit reward and total as given, e.g. count 3, unit "2.00" and total "6.00"
        // give "3 * 2.00 = 6.00元"; nothing is computed here.
        viewHolder.tv_goods_reward.setText(String.valueOf(dataList.get(position).getProductCount())+" * "+dataList.get(position).getAwardsMoneyUnitStr()+" = "+dataList.get(position).getAwardsMoneyStr()+"元");
        // Skips the load when this reused view already holds the same path; otherwise the path is
        // appended to a fixed address prefix and loaded.
        if (!dataList.get(position).getProductMainPicUrl().equals(viewHolder.ivGoods.getTag())) {
            ImageLoader.getInstance().displayImage("http://img.shop.example/pic" + dataList.get(position).getProductMainPicUrl(), viewHolder.ivGoods);
            viewHolder.ivGoods.setTag(dataList.get(position).getProductMainPicUrl());
        }
        return convertView;
    }

    /**
     * Formats with at least one integer digit and exactly two decimals, e.g. 5 gives "5.00" and
     * 0.5 gives "0.50".
     */
    public String getDouble(double dou) {
        DecimalFormat df = new DecimalFormat("######0.00");
        return df.format(dou) + "";
    }

    class ViewHolder {
        private TextView tvName;
        private TextView tvDesc;
        private TextView tvPrice;
        private TextView tv_goods_reward;
        private ImageView ivGoods;
    }
}
