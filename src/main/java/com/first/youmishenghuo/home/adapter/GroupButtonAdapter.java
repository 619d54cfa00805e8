/*
 * Feeds GroupFragment.GroupButton entries to item_group_button cells. getView reads the same list
 * field that setList replaces, so a new list reaches the grid only after the adapter is notified
 * and the cells are bound again. Cell views are reused through a ViewHolder tag.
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
import com.first.youmishenghuo.home.fragment.GroupFragment;

import java.util.List;

/**
 * The group tab's entry grid: an icon over a name per cell.
 */
public class GroupButtonAdapter extends BaseAdapter {
    private Context context;
    /**
     * Must not be null, because getCount calls size() on it without a check.
     */
    private List<GroupFragment.GroupButton> list;

    public GroupButtonAdapter(Context context, List<GroupFragment.GroupButton> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Replaces the list without notifying; the caller calls notifyDataSetChanged().
     */
    public void setList(List<GroupFragment.GroupButton> list) {
        this.list = list;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group_button, null);
            viewHolder = new ViewHolder();
            viewHolder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // getImage supplies a drawable resource id, as setImageResource requires. The icon and the
        // name are both rewritten on every bind, so reused cells show the current entry.
        viewHolder.ivIcon.setImageResource(list.get(position).getImage());
        viewHolder.tvName.setText(list.get(position).getName());
        return convertView;
    }

    /**
     * Holds the icon and the label, looked up once per inflated cell.
     */
    class ViewHolder {
        ImageView ivIcon;
        TextView tvName;
    }
}
