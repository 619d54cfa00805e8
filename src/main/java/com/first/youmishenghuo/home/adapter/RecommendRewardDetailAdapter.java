/*
 * Lists commission records, one order per row, each with its state, completion time, reward
 * amount, order number and a nested MyListView of the order's goods. Each inflated row owns one
 * RecommendOrderItemAdapter in its ViewHolder. getView hands that adapter the row's
 * getOrderDetails and sets it on the nested list again, so a reused row shows the new order's
 * goods. The type chosen at construction decides whether the person section with the member's name
 * is shown.
 */
package com.first.youmishenghuo.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.home.activity.mineactivity.commission.bean.RecommendRewardDetailBean;
import com.first.youmishenghuo.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:佣金详情列表的adapter
 */

public class RecommendRewardDetailAdapter extends BaseAdapter {
    Context context;
    List<RecommendRewardDetailBean.ResultBean.ResultListBean> dataList = new ArrayList<>();
    /**
     * Fixed per adapter; only 2 shows the person section in getView.
     */
    int type;

    public RecommendRewardDetailAdapter(List<RecommendRewardDetailBean.ResultBean.ResultListBean> dataList, Context context, int type) {
        this.dataList = dataList;
        this.context = context;
        this.type = type;
    }

    /**
     * Swaps the list reference without notifying; the caller must refresh the view.
     */
    public void setDataList(List<RecommendRewardDetailBean.ResultBean.ResultListBean> dataList) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_recommend_reward_detail, null);
            viewHolder = new ViewHolder();
            viewHolder.myListView = (MyListView) convertView.findViewById(R.id.lv_order_item);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tvRedMoney = (TextView) convertView.findViewById(R.id.tv_red_money);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tvOrderNo = (TextView) convertView.findViewById(R.id.tv_order_no);
            viewHolder.tvTotal = (TextView) convertView.findViewById(R.id.tv_total);
            viewHolder.tvType = (TextView) convertView.findViewById(R.id.tv_type);
            viewHolder.llPerson = (LinearLayout) convertView.findViewById(R.id.ll_person);
            // The nested adapter starts with an empty list so it is valid before the first bind,
            // and stays with this row view for its lifetime.
            viewHolder.itemAdapter = new RecommendOrderItemAdapter(new ArrayList<>(), context);
            viewHolder.myListView.setAdapter(viewHolder.itemAdapter);
            // The nested list is made unfocusable, unclickable, unpressed and disabled so it does
            // not react to touches itself.
            viewHolder.myListView.setFocusable(false);
            viewHolder.myListView.setClickable(false);
            viewHolder.myListView.setPressed(false);
            viewHolder.myListView.setEnabled(false);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        RecommendRewardDetailBean.ResultBean.ResultListBean rlb = dataList.get(position);
        viewHolder.itemAdapter.setDataList(rlb.getOrderDetails());
        // Setting the adapter again makes the nested list rebuild its children from the swapped
        // data. setDataList does not notify, so without this a reused row could keep the previous
        // order's goods.
        viewHolder.myListView.setAdapter(viewHolder.itemAdapter);
        viewHolder.tvType.setText(rlb.getOrderStateStr());
        viewHolder.tvTime.setText(rlb.getCompleteTime());
        viewHolder.tvRedMoney.setText(rlb.getAwardsMoneyStr());
        viewHolder.tvOrderNo.setText(dataList.get(position).getOrderNo());
        // The total label is a fixed text; no total is computed here.
        viewHolder.tvTotal.setText("总金额");
        // Any other type hides the section and leaves tvName untouched, since the name is only set
        // for type 2.
        if (type == 2) {
            viewHolder.llPerson.setVisibility(View.VISIBLE);
            viewHolder.tvName.setText(rlb.getName());
        } else {
            viewHolder.llPerson.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        private MyListView myListView;
        private RecommendOrderItemAdapter itemAdapter;
        private TextView tvTotal;
        private TextView tvOrderNo;
        private TextView tvRedMoney;
        private TextView tvName;
        private TextView tvTime;
        private TextView tvType;
        private LinearLayout llPerson;
    }
}
