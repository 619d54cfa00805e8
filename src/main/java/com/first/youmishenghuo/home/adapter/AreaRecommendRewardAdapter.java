/*
 * Shows one row per recommend-award entry, and each row holds a nested, non-interactive MyListView
 * of that entry's order details, driven by its own AreaRecommendRewardProAdapter. The type passed
 * to the constructor decides which detail list feeds the nested list and which name prefix is
 * shown: 1 picks the plain details and 2 picks the leader details. Rows are recycled through a
 * ViewHolder stored as the view's tag, so every bind must overwrite each field it uses.
 * setListBeanList only swaps the list reference and does not notify the ListView itself.
 */
package com.first.youmishenghuo.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.first.youmishenghuo.R;
import com.first.youmishenghuo.home.activity.mineactivity.commission.bean.RecommendRewardBean;
import com.first.youmishenghuo.utils.DimensionConversionUtil;
import com.first.youmishenghuo.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

public class AreaRecommendRewardAdapter extends BaseAdapter{

/**
 * Used to inflate row layouts and passed on to each nested adapter.
 */
private Context context;
    private List<RecommendRewardBean.ResultBean.RecommandAwardListBean> listBeanList;
    /**
     * Row variant: 1 and 2 select the detail list and the name prefix in getView; any other value
     * skips both branches, so recycled rows keep their earlier nested list and name text.
     */
    private int type;

    public AreaRecommendRewardAdapter (Context context, List<RecommendRewardBean.ResultBean.RecommandAwardListBean> listBeanList,int type){
        this.context = context;
        this.listBeanList = listBeanList;
        this.type = type;
    }

    /**
     * Replaces the backing list without calling notifyDataSetChanged; getCount and getView read
     * the new list from the next time the ListView asks.
     */
    public  void  setListBeanList(List<RecommendRewardBean.ResultBean.RecommandAwardListBean> listBeanList){
        this.listBeanList = listBeanList;
    }

    @Override
    public int getCount() {
        return listBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return listBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_area_recommend_reword, null);
            holder.lvPro = (MyListView) convertView.findViewById(R.id.lv_product);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvPhone = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.tvReward = (TextView) convertView.findViewById(R.id.tv_reward);
            holder.ivHead = (SimpleDraweeView) convertView.findViewById(R.id.iv_head);
            holder.tv_reward_type = (TextView) convertView.findViewById(R.id.tv_reward_type);
            holder.tvProNum = (TextView) convertView.findViewById(R.id.tv_pro_num);
            holder.tvProMoney = (TextView) convertView.findViewById(R.id.tv_pro_money);
            // Each newly inflated row gets its own child adapter, starting with an empty list and
            // sharing this adapter's type; it stays with the row through recycling and is refilled
            // per bind.
            holder.rewardProAdapter = new AreaRecommendRewardProAdapter(context,new ArrayList<>(),type);
            holder.lvPro.setAdapter(holder.rewardProAdapter);
            holder.lvPro.setFocusable(false);//让lv不获取焦点
            holder.lvPro.setEnabled(false);//禁止点击
            // With focus, enabled state and clicks turned off, the nested list does not take
            // touches away from the outer row.
            holder.lvPro.setClickable(false);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        // The branch chooses which detail list of the same bean the child adapter shows for this
        // row.
        if (type == 1){
            //代理
            holder.rewardProAdapter.setList(listBeanList.get(position).getRecommandOrderDetails());
        }else if (type == 2){
            //联盟长
            holder.rewardProAdapter.setList(listBeanList.get(position).getLeaderRecommandOrderDetails());
        }

        // The child adapter is attached again on every bind, after its list was replaced, so the
        // nested list re-reads it for this row's details.
        holder.lvPro.setAdapter(holder.rewardProAdapter);

        RecommendRewardBean.ResultBean.RecommandAwardListBean bean = listBeanList.get(position);
        if (type == 1){
            holder.tvName.setText("代理："+bean.getName());
        }else if (type == 2){
            holder.tvName.setText("联盟长："+bean.getName());
        }

        // Loads the head image from the bean's URL into the drawee view, passing 100 and 100 as
        // size arguments.
        DimensionConversionUtil.displayImage(context,bean.getHeadUrl(),holder.ivHead,100,100);
        holder.tvPhone.setText(bean.getPhone());
        holder.tvReward.setText("奖励：" + bean.getAwardsMoneyStr());
        // When the level text is empty the label is cleared, so a recycled row does not show
        // another row's recommend type.
        if (!TextUtils.isEmpty(bean.getRecommandLevelStr())){
            holder.tv_reward_type.setText("推荐类型："+bean.getRecommandLevelStr());
        } else {
            holder.tv_reward_type.setText("");
        }

        // Count and money come straight from the bean and are only prefixed with their labels.
        holder.tvProNum.setText("总出货量："+bean.getProductCount());
        holder.tvProMoney.setText("总出货金额：￥"+bean.getShipmentMoneyStr());

        return convertView;
    }

    /**
     * Caches the row's child views and its nested adapter, so a recycled row skips findViewById
     * and the adapter setup.
     */
    class ViewHolder{
        SimpleDraweeView ivHead;
        MyListView lvPro;
        TextView tvName;
        TextView tvPhone;
        TextView tvReward;
        TextView tv_reward_type;
        TextView tvProNum,tvProMoney;
        AreaRecommendRewardProAdapter rewardProAdapter;
    }
}
