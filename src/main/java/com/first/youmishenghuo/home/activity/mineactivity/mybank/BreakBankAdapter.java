/*
 * Lists BreakBankBean branch results in a ListView, one text row per branch showing its
 * subBankName. The adapter keeps the caller's list by reference, so a new result must go into that
 * list, or into a new adapter, before notifyDataSetChanged. Row ids are positions, so a picked
 * position indexes the same list to get the branch's id and bankNo.
 */
package com.first.youmishenghuo.home.activity.mineactivity.mybank;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.first.youmishenghuo.R;

import java.util.List;

/**
 * Branches of the chosen bank in the chosen area, one branch name per row. The screen marks the
 * picked row with ListView.setItemChecked.
 */
public class BreakBankAdapter extends BaseAdapter {
    private List<BreakBankBean.ResultBean> list;
    private Context context;

    public BreakBankAdapter(List<BreakBankBean.ResultBean> list, Context context) {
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
            // Inflated with a null parent, so the root layout params of item_bank_name are dropped
            // and the ListView supplies its defaults.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bank_name, null);
            viewHolder = new ViewHolder();
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvName.setText(list.get(position).getSubBankName());
        return convertView;
    }

    class ViewHolder {
        TextView tvName;
    }
}
