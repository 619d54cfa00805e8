/*
 * Lists the order lines of one recommended member's award. Each row shows a product image loaded
 * through DimensionConversionUtil, the product name, its spec text and a count prefixed with "x".
 * The parent row supplies the list at construction or later through setList.
 */
package com.first.youmishenghuo.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.first.youmishenghuo.R;
import com.first.youmishenghuo.home.activity.mineactivity.commission.bean.RecommendRewardBean;
import com.first.youmishenghuo.utils.DimensionConversionUtil;

import java.util.List;

/**
 * Products shipped by one recommended member, nested in an AreaRecommendRewardAdapter row. type is
 * the parent's type (1 agent, 2 alliance leader); both read the same order line bean.
 */
public class AreaRecommendRewardProAdapter extends BaseAdapter {
    private Context context;
    /**
     * May be null. getCount treats null as empty, while getView and getItem assume a non-null list
     * and a valid index.
     */
    private List<RecommendRewardBean.ResultBean.RecommandAwardListBean.RecommandOrderDetailsBean> list;

    public AreaRecommendRewardProAdapter(Context context, List<RecommendRewardBean.ResultBean.RecommandAwardListBean.RecommandOrderDetailsBean> list, int type) {
        this.context = context;
        this.list = list;
    }

    /**
     * Only swaps the reference; the parent sets the adapter again to re-measure.
     */
    public void setList(List<RecommendRewardBean.ResultBean.RecommandAwardListBean.RecommandOrderDetailsBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // Guarded against null so that a member with no order details gives zero rows, and getView
        // is then never called.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_area_recommend_reward_pro, null);
            holder.ivPro = (SimpleDraweeView) convertView.findViewById(R.id.iv_pro);
            holder.tvProName = (TextView) convertView.findViewById(R.id.tv_pro_name);
            holder.tvProDesc = (TextView) convertView.findViewById(R.id.tv_pro_desc);
            holder.tvProNum = (TextView) convertView.findViewById(R.id.tv_pro_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RecommendRewardBean.ResultBean.RecommandAwardListBean.RecommandOrderDetailsBean bean = list.get(position);
        // Loads the picture into the SimpleDraweeView on every bind, so a reused row is pointed at
        // this line's URL.
        DimensionConversionUtil.displayImage(context, bean.getMainPicUrlStr(), holder.ivPro, 100, 100);
        holder.tvProName.setText(bean.getName());
        holder.tvProDesc.setText(bean.getAmountSpecValue());
        // The count is prefixed with "x"; a product count of 3 shows "x3".
        holder.tvProNum.setText("x" + bean.getProductCount());
        return convertView;
    }

    /**
     * Caches the image view and the three text views for each inflated row.
     */
    class ViewHolder {
        SimpleDraweeView ivPro;
        TextView tvProName, tvProDesc, tvProNum;
    }
}
