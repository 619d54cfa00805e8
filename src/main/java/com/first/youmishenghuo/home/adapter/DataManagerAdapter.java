/*
 * Shows a list of strings owned by the caller, one per row of the shared item_express_chose
 * layout. The position serves as the item id, and row views are reused through a ViewHolder tag.
 */
package com.first.youmishenghuo.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.first.youmishenghuo.R;

import java.util.ArrayList;

/**
 * The data kinds offered in the data manager's choice dialog, one name per row.
 */
public class DataManagerAdapter extends BaseAdapter {
    /**
     * Callers must pass a non-null list. The constructor replaces this empty default with its
     * argument, and getCount calls size() on it.
     */
    private ArrayList<String> list = new ArrayList<>();
    private Context context;

    public DataManagerAdapter(ArrayList<String> list, Context context) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_express_chose, null);
            viewHolder = new ViewHolder();
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The text is the list entry itself, so rows appear in the same order as the caller's
        // list.
        viewHolder.tvName.setText(list.get(position));
        return convertView;
    }

    class ViewHolder {
        TextView tvName;
    }
}
