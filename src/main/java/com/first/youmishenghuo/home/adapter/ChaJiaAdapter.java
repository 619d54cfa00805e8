/*
 * Binds award records of any subtype of DifferenceAwardListBean to item_customer_package rows, so
 * subclasses can reuse it by passing their own bean lists. Every text comes from the bean's
 * ready-made strings except the name, which goes through the overridable nameOf hook once per
 * bind. Rows are reused through a ViewHolder.
 */
package com.first.youmishenghuo.home.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.home.activity.mineactivity.commission.bean.ChajiaBean;

import java.util.List;

/**
 * Price difference (差价利润) and order cost (订单成本) award rows: the buyer, the order and the award.
 */
public class ChaJiaAdapter extends BaseAdapter {
    /**
     * The wildcard type lets lists of subclass beans, such as cost or introduce award entries, be
     * passed as they are. Rows are read only as the base type.
     */
    private List<? extends ChajiaBean.ResultBean.DifferenceAwardListBean> list;
    private Context context;

    public ChaJiaAdapter(List<? extends ChajiaBean.ResultBean.DifferenceAwardListBean> list, Context context, int type) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_customer_package, null);
            viewHolder = new ViewHolder();
            viewHolder.tvPackageMoney = (TextView) convertView.findViewById(R.id.tv_package_money);
            viewHolder.tvOrderNum = (TextView) convertView.findViewById(R.id.tv_order_num);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_payorder_name);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tvMoney1 = (TextView) convertView.findViewById(R.id.tv_money);
            viewHolder.tvMoney2 = (TextView) convertView.findViewById(R.id.tv_rewards_money);
            viewHolder.ivWay = (ImageView) convertView.findViewById(R.id.iv_way);
            // These awards have no recommend level, so the level badge of this row layout is hidden.
            viewHolder.ivWay.setVisibility(View.GONE);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ChajiaBean.ResultBean.DifferenceAwardListBean bean = list.get(position);
        // Applied on each bind; reused rows would keep the bold style anyway.
        viewHolder.tvPackageMoney.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        viewHolder.tvPackageMoney.setText(bean.getAwardMoneyStr());
        viewHolder.tvOrderNum.setText(bean.getOrderNo());
        // Goes through nameOf so a subclass can decorate the name. A nameOf that appends a role
        // turns "A" into "A(role)".
        viewHolder.tvName.setText(nameOf(bean));
        viewHolder.tvTime.setText(bean.getCompleteTime());
        viewHolder.tvMoney1.setText(bean.getOrderPriceStr());
        // Same value as the bold header: the award amount appears twice, once as the heading and
        // once next to the order price.
        viewHolder.tvMoney2.setText(bean.getAwardMoneyStr());
        return convertView;
    }

    /** The name a row shows: the buyer's. */
    protected String nameOf(ChajiaBean.ResultBean.DifferenceAwardListBean bean) {
        return bean.getName();
    }

    /**
     * ivWay is held only so it can be hidden at inflation; binding never touches it.
     */
    class ViewHolder {
        ImageView ivWay;
        TextView tvPackageMoney, tvOrderNum, tvName, tvTime, tvMoney1, tvMoney2;
    }
}
