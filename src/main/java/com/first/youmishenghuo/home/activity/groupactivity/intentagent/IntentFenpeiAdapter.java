/*
 * Shows a list of FenpeiBean rows in a ListView: each row gives the agent's name, the level text,
 * and a circle that is green when the row's check flag is set and gray otherwise. The adapter
 * holds the caller's list by reference and reads it on every getView. To move the mark, the caller
 * changes the check flags in that same list and calls notifyDataSetChanged.
 */
package com.first.youmishenghuo.home.activity.groupactivity.intentagent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.first.youmishenghuo.R;

import java.util.List;

/**
 * Subordinates an intent member can be handed to: name, level and a mark on the chosen one.
 */
public class IntentFenpeiAdapter extends BaseAdapter {
    private List<FenpeiBean> list;
    private Context context;

    public IntentFenpeiAdapter(List<FenpeiBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The count follows the shared list directly, so the list must not be null.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids change if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated with a null parent, so the root layout params from item_intent_fenpei are
            // not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_intent_fenpei, null);
            viewHolder = new ViewHolder();
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tvLevel = (TextView) convertView.findViewById(R.id.tv_level);
            viewHolder.ivCheck = (ImageView) convertView.findViewById(R.id.iv_check);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvName.setText(list.get(position).getName());
        viewHolder.tvLevel.setText(list.get(position).getLevel());
        // Set on every bind, not only on inflate, because a recycled row would otherwise keep the
        // previous row's circle.
        viewHolder.ivCheck.setBackgroundResource(list.get(position).isCheck() ? R.drawable.green_circle : R.drawable.gray_circle);
        return convertView;
    }

    class ViewHolder {
        TextView tvName, tvLevel;
        ImageView ivCheck;
    }
}
