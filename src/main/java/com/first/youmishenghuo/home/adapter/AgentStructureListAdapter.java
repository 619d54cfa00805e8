/*
 * Drives an expandable list of customers grouped under section titles: gData holds one title per
 * group, and iData holds the customer list for the group at the same index. Group rows show only
 * the title. Child rows show recommendation time, award and order totals, name, phone, an
 * authentication icon and an avatar loaded through Universal Image Loader. update swaps both lists
 * together and refreshes the view, so callers must keep the two lists aligned.
 */
package com.first.youmishenghuo.home.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.home.bean.CustomerSearchBean;
import com.first.youmishenghuo.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AgentStructureListAdapter extends BaseExpandableListAdapter{
    /**
     * The outer index matches gData. getChildrenCount and getChild read iData at the group
     * position, so iData needs an entry, possibly empty, for every title.
     */
    private ArrayList<ArrayList<CustomerSearchBean.ResultBean.CustomerListBean>> iData = new ArrayList<ArrayList<CustomerSearchBean.ResultBean.CustomerListBean>>();
    private ArrayList<String> gData;
    private Context mContext;

    private OnRightImgClickListener onRightImgClickListener;

    public AgentStructureListAdapter(ArrayList<String> gData, ArrayList<ArrayList<CustomerSearchBean.ResultBean.CustomerListBean>> iData, Context mContext,final OnRightImgClickListener onRightImgClickListener) {
        this.gData = gData;
        this.iData = iData;
        this.mContext = mContext;
        this.onRightImgClickListener = onRightImgClickListener;
    }

    @Override
    public int getGroupCount() {
        return gData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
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
        // Ids are plain positions, and hasStableIds reports false, so the list does not count on
        // an id staying tied to the same item after the data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolderGroup groupHolder;

        if(convertView==null){
            // Inflating with the parent and false keeps the row layout's root layout params
            // without attaching the view, since the list attaches it itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.agent_expand_group_item,parent, false);
            groupHolder = new ViewHolderGroup();
            groupHolder.tv_group_name = (TextView)convertView.findViewById(R.id.tv_group_name);
            convertView.setTag(groupHolder);
        }else{
            groupHolder = (ViewHolderGroup)convertView.getTag();
        }
        // A new formatter is built on each call and the current system time is printed to standard
        // output; the group label uses only the title from gData.
        SimpleDateFormat df =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式

        System.out.println(df.format(new Date()));// new Date()为获取当前系统时间
        groupHolder.tv_group_name.setText(gData.get(groupPosition));

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        ViewHolderItem2 itemHolder2;
        if(convertView==null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.agent_expand_child_item,parent,false);
            itemHolder2 =  new ViewHolderItem2();
            itemHolder2.tvTime = (TextView)convertView.findViewById(R.id.tv_time);
            itemHolder2.tvName = (TextView)convertView.findViewById(R.id.tv_name);
            itemHolder2.tvPhone = (TextView)convertView.findViewById(R.id.tv_phone);
            itemHolder2.tvShare = (TextView)convertView.findViewById(R.id.tv_share);
            itemHolder2.tvOrder = (TextView)convertView.findViewById(R.id.tv_order);
            itemHolder2.roundImageView = (RoundImageView)convertView.findViewById(R.id.iv_header);
            itemHolder2.ivAuth = (ImageView)convertView.findViewById(R.id.iv_auth);
            convertView.setTag(itemHolder2);
        }else{
            itemHolder2 = (ViewHolderItem2)convertView.getTag();
        }
        // The right-hand drawable next to the name is chosen on every bind: register_has for
        // authenticated customers and register_no otherwise. setBounds to the minimum size is
        // needed because setCompoundDrawables draws with the bounds already on the drawable, and a
        // drawable without bounds would take no space.
        if(iData.get(groupPosition).get(childPosition).isIsAuth()){
            Drawable drawable= mContext.getResources().getDrawable(R.mipmap.register_has);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            itemHolder2.tvName.setCompoundDrawables(null, null, drawable, null);
        }else{
            Drawable drawable= mContext.getResources().getDrawable(R.mipmap.register_no);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            itemHolder2.tvName.setCompoundDrawables(null, null, drawable, null);
        }
        // The time and money fields are shown as the preformatted strings from the bean; no
        // formatting happens here.
        itemHolder2.tvTime.setText(iData.get(groupPosition).get(childPosition).getUserRecommandTime());
        itemHolder2.tvShare.setText(iData.get(groupPosition).get(childPosition).getAwardMoneyStr());
        itemHolder2.tvOrder.setText(iData.get(groupPosition).get(childPosition).getAllOrderPriceStr());
        itemHolder2.tvName.setText(iData.get(groupPosition).get(childPosition).getName());
        itemHolder2.tvPhone.setText(iData.get(groupPosition).get(childPosition).getPhone());
        // When the avatar URL is null or empty, any pending load for this recycled image view is
        // cancelled first, so a load that finishes later cannot replace the default header image.
        if(TextUtils.isEmpty(iData.get(groupPosition).get(childPosition).getHeadUrl())){
            ImageLoader.getInstance().cancelDisplayTask(itemHolder2.roundImageView);
            itemHolder2.roundImageView.setImageResource(R.mipmap.default_header);
        }else{
            ImageLoader.getInstance().displayImage(iData.get(groupPosition).get(childPosition).getHeadUrl(), itemHolder2.roundImageView);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
    /**
     * Formats with at least one integer digit and exactly two decimals, using DecimalFormat's
     * default half-even rounding. For example, 3.456 gives "3.46", 0.5 gives "0.50" and 1234.5
     * gives "1234.50"; separators follow the default locale.
     */
    public String getDouble(double dou){
        DecimalFormat df = new DecimalFormat("######0.00");
        return "" + df.format(dou);
    }
    /**
     * 右侧按钮点击事件
     */
    public interface OnRightImgClickListener {
        /**
         * Each callback receives a group position.
         */
        void onOpenClick(int groupPosition);
        void onCloseClick(int groupPosition);
        void onNameClick(int groupPosition);
    }

    /**
     * getGroupView fills only tv_group_name from this holder.
     */
    private static class ViewHolderGroup{
        private TextView tv_group_name,tvCount,tvNmae;
        ImageView ivClose,tvPrice;
        LinearLayout llOpen,llClose;
        int isOpen=3;
    }
    private static class ViewHolderItem2{
        private TextView tvTime,tvName,tvPhone,tvShare,tvOrder;
        RoundImageView roundImageView;
        ImageView ivAuth;
    }
    /**
     * Replaces both lists at once and calls notifyDataSetChanged, so the list re-reads group and
     * child counts and rebinds visible rows. Any group without a matching iData entry makes
     * getChildrenCount fail.
     */
    public void update(ArrayList<String> gData, ArrayList<ArrayList<CustomerSearchBean.ResultBean.CustomerListBean>> iData) {
        this.gData = gData;
        this.iData = iData;
        notifyDataSetChanged();
    }
}
