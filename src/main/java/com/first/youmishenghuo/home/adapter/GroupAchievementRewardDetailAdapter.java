/*
 * Shows one row per team member, with the name underlined and "(CEO)" appended when isIsCEO is
 * true. Each row holds an embedded list of that member's products, fed by its own
 * GroupAchievementRewardAdapter. The inner adapter is created once per inflated row and refilled
 * on every bind, so recycled rows reuse it with the new member's product list.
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
import com.first.youmishenghuo.home.activity.mineactivity.commission.bean.GroupAchievementBean;
import com.first.youmishenghuo.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

public class GroupAchievementRewardDetailAdapter extends BaseAdapter {

    private Context context;

    /**
     * Set by the constructor and setListDetail; it is read directly by getCount, so it must not be
     * null.
     */
    private List<GroupAchievementBean.ResultBean.TeamShipMentDetailsBeanX>
            listDetail;

    /**
     * Replaces the data without notifying; the caller must refresh the list afterwards.
     */
    public void setListDetail(List<GroupAchievementBean.ResultBean.TeamShipMentDetailsBeanX>
                                      listDetail) {
        this.listDetail = listDetail;
    }

    public GroupAchievementRewardDetailAdapter(Context context, List<GroupAchievementBean.ResultBean.TeamShipMentDetailsBeanX> listDetail) {
        this.context = context;
        this.listDetail = listDetail;
    }

    @Override
    public int getCount() {
        return listDetail.size();
    }

    @Override
    public Object getItem(int position) {
        return listDetail.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.item_group_achieve_reward_detail, null);
            viewHolder.tvPerson = (TextView) convertView.findViewById(R.id.tv_person_name);
            viewHolder.lvProduct = (MyListView) convertView.findViewById(R.id.lv_product);
            // Starts empty and is filled in getView, one inner adapter per inflated row.
            viewHolder.rewardAdapter = new GroupAchievementRewardAdapter(context, new ArrayList<>());
            // The inner list is made non-focusable, disabled and non-clickable so touches and
            // focus go to the outer row rather than being taken by the nested list.
            viewHolder.lvProduct.setFocusable(false);
            viewHolder.lvProduct.setEnabled(false);
            viewHolder.lvProduct.setClickable(false);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        GroupAchievementBean.ResultBean.TeamShipMentDetailsBeanX shipMentDetailsBeanX = listDetail.get(position);
        if (shipMentDetailsBeanX.isIsCEO()) {
            viewHolder.tvPerson.setText(shipMentDetailsBeanX.getName() + "(CEO)");
        } else {
            viewHolder.tvPerson.setText(shipMentDetailsBeanX.getName());
        }
        // setFlags replaces the paint's whole flag set with the underline flag rather than adding
        // to it.
        viewHolder.tvPerson.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // The inner setList does not notify, so the adapter is set again on the next line to make
        // the inner list rebuild its rows with this member's products.
        viewHolder.rewardAdapter.setList(shipMentDetailsBeanX.getTeamShipMentDetails());
        viewHolder.lvProduct.setAdapter(viewHolder.rewardAdapter);
        return convertView;
    }

    class ViewHolder {
        TextView tvPerson;
        MyListView lvProduct;
        GroupAchievementRewardAdapter rewardAdapter;
    }
}
