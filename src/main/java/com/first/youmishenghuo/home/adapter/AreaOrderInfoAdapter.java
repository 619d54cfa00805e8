/*
 * Binds each AreaOrderBean result entry to the general item_order row. The header texts come
 * straight from the bean's preformatted strings, and the goods are shown by a fresh
 * OrderItemAdapter2 set on the row's MyListView. Rows are reused through a ViewHolder, so one-time
 * setup such as hiding the buttons happens only at inflation, while every text is rewritten on
 * each bind.
 */
package com.first.youmishenghuo.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.home.bean.AreaOrderBean;
import com.first.youmishenghuo.widget.MyListView;

import java.util.ArrayList;

/**
 * One row per order of an area reward: order number and buyer, time, stock total, award and state,
 * with the goods in a nested list. Uses the order row layout with its action buttons hidden.
 */
public class AreaOrderInfoAdapter extends BaseAdapter {
    private ArrayList<AreaOrderBean.ResultBean.ResultListBean> dataList = new ArrayList<>();
    private Context context;

    public AreaOrderInfoAdapter(ArrayList<AreaOrderBean.ResultBean.ResultListBean> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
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
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order, null);
            viewHolder = new ViewHolder();
            viewHolder.myListView = (MyListView) convertView.findViewById(R.id.lv_order_item);
            viewHolder.tvOrderNo = (TextView) convertView.findViewById(R.id.tv_order_no);
            viewHolder.tvAddTime = (TextView) convertView.findViewById(R.id.tv_add_time);
            viewHolder.tvTotal = (TextView) convertView.findViewById(R.id.tv_total);
            viewHolder.tvOrderState = (TextView) convertView.findViewById(R.id.tv_order_state);
            viewHolder.tvOrderType = (TextView) convertView.findViewById(R.id.tv_order_type);
            viewHolder.tvBtn1 = (TextView) convertView.findViewById(R.id.tv_btn1);
            viewHolder.tvBtn2 = (TextView) convertView.findViewById(R.id.tv_btn2);
            viewHolder.tvBtn3 = (TextView) convertView.findViewById(R.id.tv_btn3);
            // Reward orders are read only: no actions, and the goods list passes touches on.
            viewHolder.tvBtn1.setVisibility(View.GONE);
            viewHolder.tvBtn2.setVisibility(View.GONE);
            viewHolder.tvBtn3.setVisibility(View.GONE);
            // This is done only once, at inflation, because reused rows keep these states and no
            // bind changes them.
            viewHolder.myListView.setFocusable(false);
            viewHolder.myListView.setClickable(false);
            viewHolder.myListView.setEnabled(false);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        AreaOrderBean.ResultBean.ResultListBean bean = dataList.get(position);
        // The order number is followed by the buyer in parentheses. For example, order number
        // "1001" and member name "A" give "1001(A)". A null part prints as "null" through string
        // concatenation.
        viewHolder.tvOrderNo.setText(bean.getOrderNo() + "(" + bean.getMemberName() + ")");
        viewHolder.tvAddTime.setText("下单时间：" + bean.getAddTime());
        viewHolder.tvTotal.setText(bean.getOrderStockStr());
        viewHolder.tvOrderState.setText(bean.getOrderStateStr());
        // The layout's order type field is used here for the award amount, prefixed with 奖励：.
        viewHolder.tvOrderType.setText("奖励：" + bean.getAwardMoneyStr());
        // A new OrderItemAdapter2 is built from the whole order bean on every bind, so a reused
        // row never keeps the previous order's goods.
        viewHolder.myListView.setAdapter(new OrderItemAdapter2(bean, context));
        return convertView;
    }

    /**
     * Caches the row's views so findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        MyListView myListView;
        TextView tvOrderNo, tvAddTime, tvTotal, tvOrderState, tvOrderType;
        TextView tvBtn1, tvBtn2, tvBtn3;
    }
}
