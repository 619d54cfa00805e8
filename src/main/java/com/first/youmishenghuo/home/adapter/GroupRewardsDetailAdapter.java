/*
 * Lists the shipment breakdown of one team reward entry. Row 0 is drawn as the user's own summary
 * with only its amount shown, and every later row as another member with role, name, phone,
 * recommender and amount. Both row kinds share one inflated layout and switch between two sections
 * by visibility, recycled through a tag-held holder.
 */
package com.first.youmishenghuo.home.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.home.bean.GroupDetailBean;

import java.util.ArrayList;

public class GroupRewardsDetailAdapter extends BaseAdapter {

	/**
	 * Replaced by the constructor argument; size and items are read from the caller's list.
	 */
	private ArrayList<GroupDetailBean.ResultBean> list = new ArrayList<>();
	private Context context;

	public GroupRewardsDetailAdapter(ArrayList<GroupDetailBean.ResultBean> dataList, Context context) {
		this.list = dataList;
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
			// One layout serves both row kinds; only the visibility of llMine and llOther differs.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_grouprewards_detail_package, null);
			// Create a new holder
			viewHolder = new ViewHolder();
			viewHolder.tvMoney = (TextView) convertView.findViewById(R.id.tv_package_money);
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tvNumber = (TextView) convertView.findViewById(R.id.tv_number);
			viewHolder.tvLevel = (TextView) convertView.findViewById(R.id.tv_level);
			viewHolder.tvPhone = (TextView) convertView.findViewById(R.id.tv_number);
			viewHolder.tvRecommend = (TextView) convertView.findViewById(R.id.tvrecommend);
			viewHolder.llMine = (LinearLayout) convertView.findViewById(R.id.ll_mine);
			viewHolder.llOther = (LinearLayout) convertView.findViewById(R.id.ll_other);

			// Cache the holder in the view's tag
			convertView.setTag(viewHolder);
		} else {

			viewHolder = (ViewHolder) convertView.getTag();
		}
		// tvMoney is written in both branches, so it is bolded before the branch.
		viewHolder.tvMoney.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		// The first position is the own summary; a recycled row may have been either kind, so both
		// sections get their visibility set each time.
		if (position == 0) {
			viewHolder.llOther.setVisibility(View.GONE);
			viewHolder.llMine.setVisibility(View.VISIBLE);
			// Only the amount is filled here; the member text views stay hidden inside llOther.
			viewHolder.tvMoney.setText(list.get(position).getShipMentStr());

		} else {
			viewHolder.llMine.setVisibility(View.GONE);
			viewHolder.llOther.setVisibility(View.VISIBLE);
			// Member name is bold; role, name, phone, recommender and amount are all rewritten so
			// recycled text never lingers.
			viewHolder.tvName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

			viewHolder.tvLevel.setText(list.get(position).getRoleName());
			viewHolder.tvName.setText(list.get(position).getName());
			viewHolder.tvPhone.setText(list.get(position).getPhone());
			viewHolder.tvRecommend.setText(list.get(position).getRecommandName());
			viewHolder.tvMoney.setText(list.get(position).getShipMentStr());
		}
		return convertView;
	}

	/** The item layout file control */
	class ViewHolder {
		TextView tvPhone;
		TextView tvName;
		TextView tvNumber;
		TextView tvLevel;//角色名称
		TextView tvMoney;
		TextView tvRecommend;
		LinearLayout llMine;
		LinearLayout llOther;
	}
}
