/*
 * Renders one row per customer bean from item_my_customer. The row and its ViewHolder are built
 * once. Each bind then fills the name and phone, one of two fixed auth labels, and three labelled
 * values: recommend time, total spend and award. It also asks the shared ImageLoader for the head
 * picture. The money values arrive from the bean already as strings and only gain a yuan sign.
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
import com.first.youmishenghuo.home.bean.MyCustomerBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The member's customers: head, name, phone, whether authenticated, when recommended, what they
 * ordered and the award they brought.
 */
public class MyCustomerAdapter extends BaseAdapter {
    private List<MyCustomerBean.ResultBean.CustomerInfoListBean> list;
    private Context context;

    public MyCustomerAdapter(List<MyCustomerBean.ResultBean.CustomerInfoListBean> list, Context context) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_customer, null);
            viewHolder = new ViewHolder();
            viewHolder.ivHead = (ImageView) convertView.findViewById(R.id.iv_head);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tvPhone = (TextView) convertView.findViewById(R.id.tv_phone);
            viewHolder.tvAuth = (TextView) convertView.findViewById(R.id.tv_auth);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tvOrderMoney = (TextView) convertView.findViewById(R.id.tv_order_money);
            viewHolder.tvAwardMoney = (TextView) convertView.findViewById(R.id.tv_award_money);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MyCustomerBean.ResultBean.CustomerInfoListBean bean = list.get(position);
        viewHolder.tvName.setText(bean.getName());
        viewHolder.tvPhone.setText(bean.getPhone());
        // The first label is chosen when isIsAuth() is true, the second when it is false.
        viewHolder.tvAuth.setText(bean.isIsAuth() ? "已认证" : "未认证");
        // Each label is put before the bean's value as given. For example, an award string "12.50"
        // shows as the award label followed by ￥12.50.
        viewHolder.tvTime.setText("推荐时间：" + bean.getUserRecommandTime());
        viewHolder.tvOrderMoney.setText("累计消费：￥" + bean.getAllOrderPriceStr());
        viewHolder.tvAwardMoney.setText("奖励：￥" + bean.getAwardMoneyStr());
        // Unlike the news and goods adapters there is no tag check, so the head is requested on
        // every bind. The URL is used as the bean gives it, with no base added.
        ImageLoader.getInstance().displayImage(bean.getHeadUrl(), viewHolder.ivHead);
        return convertView;
    }

    class ViewHolder {
        ImageView ivHead;
        TextView tvName, tvPhone, tvAuth, tvTime, tvOrderMoney, tvAwardMoney;
    }
}
