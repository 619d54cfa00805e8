/*
 * Lists per-member shipment details, one row each with the member's name underlined and a line
 * combining personal and team shipment figures. Row views are reused through a ViewHolder in the
 * view tag. The single detail list, set by the constructor or by setListDetail, backs every count,
 * item and row lookup.
 */
package com.first.youmishenghuo.home.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.home.activity.mineactivity.commission.bean.TeamAchievementBean;

import java.util.List;

public class TeamAchievementRewardDetailAdapter extends BaseAdapter {
    private Context context;
    private List<TeamAchievementBean.ResultBean.TeamShipMentDetailsBean> listDetail;

    public TeamAchievementRewardDetailAdapter(Context context, List<TeamAchievementBean.ResultBean.TeamShipMentDetailsBean> listDetail) {
        this.context = context;
        this.listDetail = listDetail;
    }

    /**
     * Only reassigns the list, so the caller must notify the list view to redraw.
     */
    public void setListDetail(List<TeamAchievementBean.ResultBean.TeamShipMentDetailsBean> listDetail) {
        this.listDetail = listDetail;
    }

    @Override
    public int getCount() {
        // The list must be non-null before the list view asks for its count.
        return listDetail.size();
    }

    @Override
    public Object getItem(int i) {
        return listDetail.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        TeamAchievementRewardDetailAdapter.ViewHolder holder = null;
        if (view == null) {
            holder = new TeamAchievementRewardDetailAdapter.ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_team_achieve_reward_detail, null);
            holder.tvPerson = (TextView) view.findViewById(R.id.tv_person_name);
            holder.tvPersonMessage = (TextView) view.findViewById(R.id.tv_person_message);
            view.setTag(holder);
        } else {
            holder = (TeamAchievementRewardDetailAdapter.ViewHolder) view.getTag();
        }
        TeamAchievementBean.ResultBean.TeamShipMentDetailsBean bean = listDetail.get(position);
        holder.tvPerson.setText(bean.getName());
        // setFlags replaces the paint's whole flag set with the underline flag. It is reapplied on
        // every bind, so recycled rows stay underlined.
        holder.tvPerson.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Joins both figures in one string, e.g. personal 3 and team 10 give "个人：3 ； 团队：10".
        holder.tvPersonMessage.setText("个人：" + bean.getMyShipMent() + " ； 团队：" + bean.getTeamShipMent());
        return view;
    }

    class ViewHolder {
        TextView tvPerson;
        TextView tvPersonMessage;
    }
}
