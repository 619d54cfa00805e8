/*
 * Binds withdrawal records to item_cash_detail rows. The amount and state strings come
 * preformatted from the bean, while the numeric state picks the text colour. Each row is a click
 * target that starts CashInfoActivity with the record's id. Rows are reused through a ViewHolder,
 * so both the colour and the click listener are set again on every bind.
 */
package com.first.youmishenghuo.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.home.activity.mineactivity.mybalance.CashInfoActivity;
import com.first.youmishenghuo.home.bean.CashDetailListBean;

import java.util.ArrayList;

/**
 * Withdrawal records: amount, time and state; a row opens the withdrawal's detail.
 */
public class CashDetailAdapter extends BaseAdapter {
    private ArrayList<CashDetailListBean.ResultBean.ResultListBean> list = new ArrayList<>();
    private Context context;

    public CashDetailAdapter(ArrayList<CashDetailListBean.ResultBean.ResultListBean> list, Context context) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cash_detail, null);
            viewHolder = new ViewHolder();
            viewHolder.tvMoney = (TextView) convertView.findViewById(R.id.tv_money);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tvState = (TextView) convertView.findViewById(R.id.tv_state);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CashDetailListBean.ResultBean.ResultListBean bean = list.get(position);
        viewHolder.tvMoney.setText(bean.getWithDrawalMoneyStr());
        viewHolder.tvTime.setText(bean.getAddTime());
        viewHolder.tvState.setText(bean.getWithDrawalStateStr());
        // 0 审核中, 1 已到账, 2 未通过
        switch (bean.getWithDrawalState()) {
            case 1:
                viewHolder.tvState.setTextColor(context.getResources().getColor(R.color.shen_green));
                break;
            case 2:
                viewHolder.tvState.setTextColor(context.getResources().getColor(R.color.main_red));
                break;
            default:
                viewHolder.tvState.setTextColor(context.getResources().getColor(R.color.c_999999));
                break;
        }
        // A new listener on each bind replaces the old one and captures this call's position, so a
        // reused row opens the record it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CashInfoActivity.class);
                // CashInfoActivity reads the record id under "drawalId".
                intent.putExtra("drawalId", list.get(position).getId());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Caches the three TextViews so they are looked up once per inflated row.
     */
    class ViewHolder {
        TextView tvMoney, tvTime, tvState;
    }
}
