/*
 * Lists shared-order rewards: order number, name, completion time, order price, award money and a
 * remark, one row per record. It uses the same row pattern as the package list, but has no level
 * icon and shows the remark in the second money slot. Rows are reused through a ViewHolder stored
 * in the view's tag, so every bind rewrites all six texts.
 */
package com.first.youmishenghuo.home.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.home.activity.mineactivity.commission.bean.CustomerShareBean;

import java.util.ArrayList;

public class CustomerShareAdapter  extends BaseAdapter{

    /**
     * The empty default is overwritten by the constructor's list, which the adapter then reads
     * directly.
     */
    private ArrayList<CustomerShareBean.ResultBean.ResultListBean> list = new ArrayList<>();
    private Context context;


    public CustomerShareAdapter(ArrayList<CustomerShareBean.ResultBean.ResultListBean> list, Context context){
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
        // The position serves as the item id.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder ;
        if (view ==null){
            view = LayoutInflater.from(context).inflate(R.layout.item_customer_share,null);
            viewHolder = new ViewHolder();
            viewHolder.tvPackageMoney = (TextView) view.findViewById(R.id.tv_package_money);
            viewHolder.tvOrderNum = (TextView) view.findViewById(R.id.tv_order_num);
            viewHolder.tvName = (TextView) view.findViewById(R.id.tv_payorder_name);
            viewHolder.tvTime = (TextView) view.findViewById(R.id.tv_time);
            viewHolder.tvMoney1 = (TextView) view.findViewById(R.id.tv_money);
            viewHolder.tvMoney2 = (TextView) view.findViewById(R.id.tv_rewards_money);
            view.setTag(viewHolder);

        }else {
            viewHolder = (ViewHolder) view.getTag();
        }


        // Bold is applied on every bind, so recycled rows keep the bold package money as well.
        viewHolder.tvPackageMoney.setTypeface(Typeface.defaultFromStyle( Typeface.BOLD));

        viewHolder.tvPackageMoney.setTypeface(Typeface.defaultFromStyle( Typeface.BOLD));

        viewHolder.tvOrderNum.setText(list.get(i).getOrderNo());
        // The award money string goes into the package money view.
        viewHolder.tvPackageMoney.setText(list.get(i).getAwardMoneyStr());
        viewHolder.tvName.setText(list.get(i).getName());
        viewHolder.tvTime.setText(list.get(i).getCompleteTime());
        viewHolder.tvMoney1.setText(list.get(i).getOrderPriceStr());
        // The rewards money view shows the record's remark here, not an amount.
        viewHolder.tvMoney2.setText(list.get(i).getRemark());
        return view;
    }

    /**
     * Caches the six text views found when the row layout is inflated.
     */
    class ViewHolder{

        TextView tvPackageMoney;
        TextView tvOrderNum;
        TextView tvName;
        TextView tvTime;
        TextView tvMoney1;
        TextView tvMoney2;

    }


}
