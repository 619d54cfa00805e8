/*
 * Shows one row per CommissionBean from item_mine_commission, with the bean's name and money text.
 * Row views are created once and cached in a ViewHolder on the row's tag. The adapter handles no
 * clicks itself.
 */
package com.first.youmishenghuo.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.home.bean.CommissionBean;

import java.util.ArrayList;

/**
 * The award kinds of My Commission: name and amount per row; MyCommissionActivity opens a row by
 * its pos.
 */
public class MineCommissionAdapter extends BaseAdapter {
    private ArrayList<CommissionBean> list = new ArrayList<>();
    private Context context;

    public MineCommissionAdapter(ArrayList<CommissionBean> list, Context context) {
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
        // Ids equal positions, which is the row index that an item click handler receives.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mine_commission, null);
            viewHolder = new ViewHolder();
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tvMoney = (TextView) convertView.findViewById(R.id.tv_money);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvName.setText(list.get(position).getName());
        // The money is shown exactly as the bean gives it, with no currency sign or decimal
        // formatting added here, unlike the product adapters.
        viewHolder.tvMoney.setText(list.get(position).getMoney());
        return convertView;
    }

    class ViewHolder {
        TextView tvName, tvMoney;
    }
}
