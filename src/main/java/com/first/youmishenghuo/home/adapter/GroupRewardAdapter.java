/*
 * Shows one row per team reward entry in a plain list, each with time, own and area shipment
 * amounts, total, formula text and a leader or member icon. Rows are recycled through a holder in
 * the view tag, and every bind writes all fields again. Tapping the show-more text opens the
 * detail screen with that entry's id and both time values.
 */
package com.first.youmishenghuo.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.home.activity.mineactivity.commission.GroupRewardsDetailActivity;
import com.first.youmishenghuo.home.activity.mineactivity.commission.bean.TeamBean;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class GroupRewardAdapter extends BaseAdapter {

	/**
	 * Replaced by the constructor argument; getCount and getView read whatever list was passed.
	 */
	private ArrayList<TeamBean.ResultBean> list = new ArrayList<>();
	private Context context;

	public GroupRewardAdapter(ArrayList<TeamBean.ResultBean> list, Context context) {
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
			// Inflated with no parent, so the layout's root params are not taken from the list.
			convertView=LayoutInflater.from(context).inflate(R.layout.item_group_reward, null);
			// Create a new holder
			viewHolder = new ViewHolder();
			viewHolder.tvShowMore = (TextView) convertView.findViewById(R.id.tv_show_more);
			viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.tvTotal = (TextView) convertView.findViewById(R.id.tv_rewards_total);
			viewHolder.tvMine = (TextView) convertView.findViewById(R.id.tv_my_rewards);
			viewHolder.tvGroup = (TextView) convertView.findViewById(R.id.tv_group_rewards);
			viewHolder.tvJisuan = (TextView) convertView.findViewById(R.id.tv_rewards_jisuan);
			viewHolder.ivGroupIcon = (ImageView) convertView.findViewById(R.id.iv_group_icon);

			// Cache the holder in the view's tag
			convertView.setTag(viewHolder);
		} else {
			// Use cached in the tag view
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The listener is replaced on each bind so a recycled row captures the current position
		// and opens the right entry.
		viewHolder.tvShowMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(context, GroupRewardsDetailActivity.class);
				// Passes the id plus raw and formatted time under the keys "id", "time" and
				// "time2", which the detail screen reads.
				it.putExtra("id", list.get(position).getId());
				it.putExtra("time",list.get(position).getAddTime());
				it.putExtra("time2",list.get(position).getAddTimeStr());
				context.startActivity(it);
			}
		});
		viewHolder.tvTotal.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		// Own and area shipment amounts go through getDouble, so 300 shows as "300.00"; the total
		// and time come as preformatted strings.
		viewHolder.tvMine.setText(getDouble(list.get(position).getMyShipMentMoney()) );
		viewHolder.tvGroup.setText(getDouble(list.get(position).getAreaShipMentMoney()) );
		viewHolder.tvTotal.setText(list.get(position).getAwardMoneyStr() );
		viewHolder.tvJisuan.setText(list.get(position).getFormula());
		viewHolder.tvTime.setText(list.get(position).getAddTimeStr());
		// The icon is chosen on each bind, so a recycled row never keeps the previous entry's
		// icon.
		if (list.get(position).isIsTeamLeader()) {
			viewHolder.ivGroupIcon.setBackground(context.getResources().getDrawable(R.mipmap.group_leader));
		} else {
			viewHolder.ivGroupIcon.setBackground(context.getResources().getDrawable(R.mipmap.group_duiyuan));

		}
		return convertView;
	}

	/** The item layout file control */
	class ViewHolder {
		TextView tvShowMore;
		TextView tvTime;
		TextView tvTotal;
		TextView tvMine;
		TextView tvGroup;
		TextView tvJisuan;
		ImageView ivGroupIcon;
	}


	public String getDouble(double dou) {
		// Two decimals with at least one integer digit, default-locale symbols and HALF_EVEN
		// rounding: 7 gives "7.00", 2.5 gives "2.50".
		DecimalFormat df = new DecimalFormat("######0.00");
		return df.format(dou) + "";// 四舍五入
	}

}
