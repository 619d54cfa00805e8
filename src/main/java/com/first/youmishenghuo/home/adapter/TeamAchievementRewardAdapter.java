/*
 * Fills a list of team shipment records, one row each with product image, name, sold count and
 * reward amount. Rows are recycled through a ViewHolder kept in the view's tag, and the same list
 * reference drives getCount, getItem and getView. A title strip inside the row layout is shown
 * only on the first row, giving the list a single title block without a separate header view.
 */
package com.first.youmishenghuo.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.first.youmishenghuo.R;
import com.first.youmishenghuo.home.activity.mineactivity.commission.bean.TeamAchievementBean;
import com.first.youmishenghuo.utils.DimensionConversionUtil;

import java.util.List;

public class TeamAchievementRewardAdapter extends BaseAdapter {
    private Context context;
    private List<TeamAchievementBean.ResultBean.TeamShipMentListBean> list;

    public TeamAchievementRewardAdapter(Context context, List<TeamAchievementBean.ResultBean.TeamShipMentListBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Replaces the reference only, so the caller must notify the list for new data to appear.
     */
    public void setList(List<TeamAchievementBean.ResultBean.TeamShipMentListBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the row's root layout params come from the list rather
            // than from the XML.
            view = LayoutInflater.from(context).inflate(R.layout.item_team_achieve_reward, null);
            holder.ivPro = (SimpleDraweeView) view.findViewById(R.id.iv_pro);
            holder.tvProName = (TextView) view.findViewById(R.id.tv_pro_name);
            holder.tvProNum = (TextView) view.findViewById(R.id.tv_pro_num);
            holder.tvProReward = (TextView) view.findViewById(R.id.tv_pro_reward);
            holder.llTitle = (LinearLayout) view.findViewById(R.id.ll_title);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        TeamAchievementBean.ResultBean.TeamShipMentListBean bean = list.get(position);
        // Unlike the sub-order rows, the record's URL string is passed as is and displayed at 100
        // by 100.
        DimensionConversionUtil.displayImage(context, bean.getProductMainPicUrlStr(), holder.ivPro, 100, 100);
        holder.tvProName.setText(bean.getProductName());
        holder.tvProNum.setText(String.valueOf(bean.getProductSellCount()));
        // Appends the yuan unit to the reward value, e.g. 12.5 shows as "12.5元".
        holder.tvProReward.setText(bean.getAwardsMoneyUnit() + "元");
        // Both branches are needed because a recycled row that was once position 0 keeps its
        // visible title, and setting GONE for positions 1 and up hides it again.
        if (position == 0) {
            holder.llTitle.setVisibility(View.VISIBLE);
        } else {
            holder.llTitle.setVisibility(View.GONE);
        }
        return view;
    }

    class ViewHolder {
        SimpleDraweeView ivPro;
        TextView tvProName;
        TextView tvProNum;
        TextView tvProReward;
        LinearLayout llTitle;
    }
}
