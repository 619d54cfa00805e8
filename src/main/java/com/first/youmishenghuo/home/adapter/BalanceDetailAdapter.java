/*
 * Lists balance records, one row each, showing the record type in brackets, a description, a time,
 * the remaining balance and a signed amount. The record's symbol picks the icon: "+" gives the
 * income icon and any other value gives the payment icon. Row views are reused through a
 * ViewHolder kept in the view's tag, so each bind sets every text and the icon again.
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
import com.first.youmishenghuo.home.bean.BalanceDetailBean;

import java.util.ArrayList;
import java.util.List;

public class BalanceDetailAdapter extends BaseAdapter{

    /**
     * The empty list is only a default; the constructor replaces it with the caller's list, which
     * the adapter reads directly.
     */
    private List<BalanceDetailBean.ResultBean.ResultListBean> list = new ArrayList<>();
    private Context context;


    public BalanceDetailAdapter(List<BalanceDetailBean.ResultBean.ResultListBean> list, Context context){
        this.list = list;
        this.context = context;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder ;
        if (view ==null){
            view = LayoutInflater.from(context).inflate(R.layout.item_balance_detail,null);
            viewHolder = new ViewHolder();
            viewHolder.ivPayway = (ImageView) view.findViewById(R.id.iv_payway);
            viewHolder.tvState = (TextView) view.findViewById(R.id.tv_state);
            viewHolder.tvJm = (TextView) view.findViewById(R.id.tv_jm);
            viewHolder.tvDesc = (TextView) view.findViewById(R.id.tv_desc);
            viewHolder.tvTime = (TextView) view.findViewById(R.id.tv_time);
            viewHolder.tvLeave = (TextView) view.findViewById(R.id.tv_leave);

            view.setTag(viewHolder);

        }else {
            viewHolder = (ViewHolder) view.getTag();
        }


        // The record type is wrapped in brackets, so a type string "X" shows as "[X]".
        viewHolder.tvState.setText("["+list.get(i).getRecordTypeStr()+"]");
        viewHolder.tvDesc.setText(list.get(i).getDescribe());
        viewHolder.tvTime.setText(list.get(i).getAddTime());
        // The remaining balance is shown after a fixed label prefix.
        viewHolder.tvLeave.setText("余额"+list.get(i).getBalanceLeaveStr());
        // Only the exact string "+" counts as income. Both branches build the same amount text,
        // symbol then amount, so "+" with "12.00" shows "+12.00"; they differ only in the icon.
        // Setting the icon in both branches keeps a recycled row from showing the previous
        // record's icon.
        if (list.get(i).getSymbol().equals("+")){
            viewHolder.tvJm.setText(list.get(i).getSymbol()+list.get(i).getBalanceStr());
            viewHolder.ivPayway.setBackground(context.getResources().getDrawable(R.mipmap.income_money));
        }else{
            viewHolder.tvJm.setText(list.get(i).getSymbol()+list.get(i).getBalanceStr());
            viewHolder.ivPayway.setBackground(context.getResources().getDrawable(R.mipmap.pay_money));

        }



        return view;
    }

    /**
     * Holds the six child views found once when the row is inflated.
     */
    class ViewHolder{

        ImageView ivPayway;
        TextView tvState;
        TextView tvJm;
        TextView tvDesc;
        TextView tvTime;
        TextView tvLeave;
    }


}
