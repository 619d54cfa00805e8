package com.first.youmishenghuo.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.home.activity.mineactivity.commission.bean.Person;

import java.util.List;

/**
 * The breadcrumb of members opened in a performance reward screen, "我" first; an arrow joins each
 * name to the next and the last, current one is green.
 */
public class GroupRewardPersonAdapter extends BaseAdapter {
    private Context context;
    private List<Person> listPerson;

    public GroupRewardPersonAdapter(Context context, List<Person> listPerson) {
        this.context = context;
        this.listPerson = listPerson;
    }

    /**
     * Replaces the list without notifying; the caller calls notifyDataSetChanged().
     */
    public void setListPerson(List<Person> listPerson) {
        this.listPerson = listPerson;
    }

    @Override
    public int getCount() {
        // An empty list shows no crumbs, and the last-item check below is never reached.
        return listPerson.size();
    }

    @Override
    public Object getItem(int position) {
        return listPerson.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_horizontallistview, null);
            viewHolder = new ViewHolder();
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tvLevel = (TextView) convertView.findViewById(R.id.tv_level);
            viewHolder.tvArrow = (TextView) convertView.findViewById(R.id.tv_arrow);
            // A person has a name only, so the level line of this layout is not used.
            viewHolder.tvLevel.setVisibility(View.GONE);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Only the name is bound; the crumb order is the order of the list, "我" at position 0.
        viewHolder.tvName.setText(listPerson.get(position).getName());
        // The last crumb is the current member: no arrow after it and a green background. Both
        // branches set the arrow and the color, so a recycled crumb drops its old look. With one
        // person, "我" alone shows green with no arrow.
        if (position == listPerson.size() - 1) {
            viewHolder.tvArrow.setVisibility(View.GONE);
            viewHolder.tvName.setBackgroundColor(context.getResources().getColor(R.color.shen_green));
        } else {
            viewHolder.tvArrow.setVisibility(View.VISIBLE);
            viewHolder.tvName.setBackgroundColor(context.getResources().getColor(R.color.gray));
        }
        return convertView;
    }

    class ViewHolder {
        TextView tvName, tvLevel, tvArrow;
    }
}
