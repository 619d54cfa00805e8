/*
 * Feeds a ListView of bank names from a list of strings the caller owns. getView reuses row views
 * through a ViewHolder tag, so each row's TextView is looked up only once, and the position also
 * serves as the item id.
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
 * Banks a card can be added for, one bank name per row. The screen marks the
 * picked row with ListView.setItemChecked.
 */
public class CanUsedBankAdapter extends BaseAdapter {
    /**
     * The list is held by reference. Changes the caller makes to it appear once the adapter is
     * notified.
     */
    private List<String> list;
    private Context context;

    public CanUsedBankAdapter(List<String> list, Context context) {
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
            // Because the parent is null, the layout_ attributes on the row root in the XML are
            // ignored.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bank_name, null);
            viewHolder = new ViewHolder();
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvName.setText(list.get(position));
        return convertView;
    }

    class ViewHolder {
        TextView tvName;
    }
}
