/*
 * Draws a horizontal chain of name and level cells with an arrow between them. The last item has
 * no arrow and is coloured green, and all earlier items are grey, so the end of the chain stands
 * out. Colours and arrow visibility are set on every bind because rows are recycled through a
 * tag-held holder.
 */
package com.first.youmishenghuo.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.home.bean.HorizontalBean;

import java.util.ArrayList;

public class HorizontalStruetureAdapter extends BaseAdapter {

	private ArrayList<HorizontalBean> list = new ArrayList<>();
	private Context context;

	/**
	 * Only swaps the list; the caller has to call notifyDataSetChanged afterwards for the chain to
	 * redraw.
	 */
	public void setList(ArrayList<HorizontalBean> list) {
		this.list = list;
	}

	public HorizontalStruetureAdapter(ArrayList<HorizontalBean> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * Get a data item objects
	 * 
	 * @param -
	 *            index of the data item.
	 */
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * Get a data item id
	 * 
	 * @param -
	 *            index of the item(side item)
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_horizontallistview, null);
			// Create a new holder
			viewHolder = new ViewHolder();
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tvLevel = (TextView) convertView.findViewById(R.id.tv_level);
			viewHolder.tvArrow = (TextView) convertView.findViewById(R.id.tv_arrow);
			// Cache the holder in the view's tag
			convertView.setTag(viewHolder);
		} else {
			// Use cached in the tag view
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tvLevel.setText(list.get(position).getLevel());
		viewHolder.tvName.setText(list.get(position).getName());
		// The arrow sits between cells, so the last position hides it: with 3 items, positions 0
		// and 1 show it and 2 does not.
		if (position == (list.size() - 1)) {
			viewHolder.tvArrow.setVisibility(View.GONE);
		} else {
			viewHolder.tvArrow.setVisibility(View.VISIBLE);
		}
		// Highlights the last cell in green; every other cell is reset to grey colours, because a
		// recycled cell may have been the last one before.
		if (list.size() > 0 && position == (list.size() - 1)) {
			viewHolder.tvName.setBackgroundColor(context.getResources().getColor(R.color.shen_green));
			viewHolder.tvLevel.setBackgroundColor(context.getResources().getColor(R.color.qian_green));
			viewHolder.tvLevel.setTextColor(context.getResources().getColor(R.color.shen_green));

		} else {
			viewHolder.tvName.setBackgroundColor(context.getResources().getColor(R.color.gray));
			viewHolder.tvLevel.setBackgroundColor(context.getResources().getColor(R.color.menu_bg));
			viewHolder.tvLevel.setTextColor(context.getResources().getColor(R.color.c_999999));

		}
		return convertView;
	}

	/** The item layout file control */
	class ViewHolder {
		TextView tvName;
		TextView tvLevel;
		TextView tvArrow;
	}
}
