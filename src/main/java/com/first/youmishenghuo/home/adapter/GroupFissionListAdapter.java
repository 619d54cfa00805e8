/*
 * Feeds a two-level expandable list: each group row shows an entry's time text and award total,
 * and its child rows show per-person award details. Group data sits in gData and child data in
 * iData, which are read with the same group index, so iData must hold one inner list for every
 * group. Both view methods reuse recycled rows through a holder kept in the view tag. update swaps
 * both lists together and asks the list to redraw.
 */
package com.first.youmishenghuo.home.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.home.activity.mineactivity.commission.bean.TeamFissionBean;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class GroupFissionListAdapter extends BaseExpandableListAdapter {

    /**
     * Group rows, one per index; the group count comes from this list's size.
     */
    private ArrayList<TeamFissionBean.ResultBean> gData;
    /**
     * Children per group: iData.get(g) is the child list of gData.get(g), so it must have at least
     * as many entries as gData, none null.
     */
    private ArrayList<ArrayList<TeamFissionBean.ResultBean.AwardDetailsBean>> iData;
    private Context mContext;
    private OnRightImgClickListener onRightImgClickListener;


    /**
     * Keeps the caller's lists as they are; later changes to them show only after
     * notifyDataSetChanged or update.
     */
    public GroupFissionListAdapter(ArrayList<TeamFissionBean.ResultBean> gData, ArrayList<ArrayList<TeamFissionBean.ResultBean.AwardDetailsBean>> iData, Context context) {
        super();
        this.gData = gData;
        this.iData = iData;
        this.mContext = context;
    }

    @Override
    public int getGroupCount() {
        return gData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Indexes iData by group position, so a group with no matching inner list fails here.
        return iData.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return gData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return iData.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions and hasStableIds is false, so the list does not rely on them
        // across data changes.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolderGroup groupHolder;
        if (null == convertView) {

            // Inflates against parent with attachToRoot false, so the row gets the parent's layout
            // params but is added by the list itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.group_expand_group_item, parent, false);
            groupHolder = new ViewHolderGroup();
            groupHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_group_time);
            groupHolder.tvTotal = (TextView) convertView.findViewById(R.id.tv_rewards_total);
            // The holder is kept in the tag so a recycled row skips the findViewById lookups on
            // later binds.
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (ViewHolderGroup) convertView.getTag();
        }

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式

        System.out.println(df.format(new Date()));

        // Every bind sets both texts again, because a recycled row still shows the previous
        // group's values.
        groupHolder.tvTime.setText(gData.get(groupPosition).getAddTimeStr());

        groupHolder.tvTotal.setText(gData.get(groupPosition).getAwardMoneyStr());
        groupHolder.tvTotal.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolderItem2 itemHolder2;
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.group_expand_child_item, parent, false);
            itemHolder2 = new ViewHolderItem2();
            itemHolder2.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            itemHolder2.tvLevel = (TextView) convertView.findViewById(R.id.tv_level);
            itemHolder2.tvPhone = (TextView) convertView.findViewById(R.id.tv_phone);
            itemHolder2.tvJisuan = (TextView) convertView.findViewById(R.id.tv_rewards_jisuan);
            itemHolder2.tvJisuan2 = (TextView) convertView.findViewById(R.id.tv_rewards_jisuan2);
            itemHolder2.ivLevel = (ImageView) convertView.findViewById(R.id.iv_level);
            convertView.setTag(itemHolder2);
        } else {
            itemHolder2 = (ViewHolderItem2) convertView.getTag();
        }

        // Bold styles are applied on each bind, recycled or new.
        itemHolder2.tvName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        itemHolder2.tvJisuan2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        itemHolder2.tvLevel.setText(iData.get(groupPosition).get(childPosition).getRoleName());
        itemHolder2.tvPhone.setText(iData.get(groupPosition).get(childPosition).getPhone());
        itemHolder2.tvName.setText(iData.get(groupPosition).get(childPosition).getName());
        // Builds the formula text from recharge stock and single award, each to two decimals: 10
        // and 5 give "10.00*5.00=".
        itemHolder2.tvJisuan.setText(getDouble(iData.get(groupPosition).get(childPosition).getRechargeStock()) + "*" + getDouble(iData.get(groupPosition).get(childPosition).getAwardsSingleMoney()) + "=");
        // The result beside the formula comes from the award money field, not from multiplying the
        // two values above.
        itemHolder2.tvJisuan2.setText(getDouble(iData.get(groupPosition).get(childPosition).getAwardMoney()));
        // Rows whose recommend level equals the literal "直推" get recommend1 as background; every
        // other value gets recommend2, so each bind sets one of the two.
        if (iData.get(groupPosition).get(childPosition).getRecommandLevel().equals("直推")) {
            itemHolder2.ivLevel.setBackground(mContext.getResources().getDrawable(R.mipmap.recommend1));
        } else {
            itemHolder2.ivLevel.setBackground(mContext.getResources().getDrawable(R.mipmap.recommend2));

        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    //two view hold
    private static class ViewHolderGroup {
        private TextView tvTime;
        private TextView tvTotal;
    }

    //two view hold
    private static class ViewHolderItem2 {
        private TextView tvLevel;
        private TextView tvName;
        private TextView tvPhone;
        private TextView tvJisuan;
        private TextView tvJisuan2;
        private ImageView ivLevel;
    }

    /**
     * Callback contract for open, close and name clicks, each given a row position.
     */
    public interface OnRightImgClickListener {
        void onOpenClick(int position);

        void onCloseClick(int position);

        void onNameClick(int position);
    }

    public String getDouble(double dou) {
        // Pattern gives at least one integer digit and exactly two decimals with default-locale
        // symbols, rounding HALF_EVEN: 0 gives "0.00", 12.5 gives "12.50", 1.125 gives "1.12".
        DecimalFormat df = new DecimalFormat("######0.00");
        return df.format(dou) + "";// 四舍五入
    }

    /**
     * Replaces both lists in one call so group and child indexes stay aligned, then redraws.
     */
    public void update(ArrayList<TeamFissionBean.ResultBean> gData, ArrayList<ArrayList<TeamFissionBean.ResultBean.AwardDetailsBean>> iData) {
        this.gData = gData;
        this.iData = iData;
        notifyDataSetChanged();
    }

}
