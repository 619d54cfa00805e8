/*
 * Shows one product per row with image, name and sold count, and shows the title block only above
 * the first row. The list can be swapped with setList, and the group-achievement detail adapter
 * uses it as the inner adapter of each team member's row.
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
import com.first.youmishenghuo.home.activity.mineactivity.commission.bean.GroupAchievementBean;
import com.first.youmishenghuo.utils.DimensionConversionUtil;

import java.util.List;

public class GroupAchievementRewardAdapter extends BaseAdapter {

    private Context context;

    /**
     * Set by the constructor and setList; getCount reads its size directly, so it must not be null
     * when the list view asks for rows.
     */
    private List<GroupAchievementBean.ResultBean.TeamShipMentListBean>
            list;

    /**
     * Does not call notifyDataSetChanged; the caller must refresh or re-set the adapter for new
     * data to appear.
     */
    public void setList(List<GroupAchievementBean.ResultBean.TeamShipMentListBean>
                                list) {
        this.list = list;
    }

    public GroupAchievementRewardAdapter(Context context, List<GroupAchievementBean.ResultBean.TeamShipMentListBean> list) {
        this.context = context;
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
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.item_group_achieve_reward, null);
            viewHolder.ivPro = (SimpleDraweeView) convertView.findViewById(R.id.iv_pro);
            viewHolder.tvProName = (TextView) convertView.findViewById(R.id.tv_pro_name);
            viewHolder.tvProNum = (TextView) convertView.findViewById(R.id.tv_pro_num);
            viewHolder.llTitle = (LinearLayout) convertView.findViewById(R.id.ll_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        GroupAchievementBean.ResultBean.TeamShipMentListBean listBean = list.get(position);
        // The picture is requested from DimensionConversionUtil at 100 by 100 for the image view.
        DimensionConversionUtil.displayImage(context, listBean.getProductMainPicUrlStr(), viewHolder.ivPro, 100, 100);
        viewHolder.tvProName.setText(listBean.getProductName());
        // The sold count is turned into text first, because an int passed to setText would be
        // taken as a resource id.
        viewHolder.tvProNum.setText(String.valueOf(listBean.getProductSellCount()));

        // The title is hidden explicitly on other rows because a recycled row may come from
        // position 0 with it still visible.
        if (position == 0) {
            viewHolder.llTitle.setVisibility(View.VISIBLE);
        } else {
            viewHolder.llTitle.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder {
        SimpleDraweeView ivPro;
        TextView tvProName;
        TextView tvProNum;
        LinearLayout llTitle;
    }
}
