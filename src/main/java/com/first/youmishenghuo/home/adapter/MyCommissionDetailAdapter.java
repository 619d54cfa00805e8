/*
 * Binds commission history entries to item_my_commission_detail rows, filling type, check time,
 * time description and remark. The owning screen can swap in a new list with setList and then
 * refresh. getView reads the list at bind time, so rows always follow the latest list. The remark
 * color is set on every bind, so a recycled row never keeps the color of an earlier entry.
 */
package com.first.youmishenghuo.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.home.activity.mineactivity.commission.bean.MyCommissionDetailBean;

import java.util.List;

/**
 * Commission history lines: kind, time and remark; income lines are green, the others red.
 */
public class MyCommissionDetailAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list is held, not copied. setList swaps the reference.
     */
    private List<MyCommissionDetailBean.ResultBean.CommissionListBean> list;

    public MyCommissionDetailAdapter(Context context, List<MyCommissionDetailBean.ResultBean.CommissionListBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Replaces the list without notifying; the caller calls notifyDataSetChanged().
     */
    public void setList(List<MyCommissionDetailBean.ResultBean.CommissionListBean> list) {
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
        // Ids are positions, so they change whenever setList brings different entries.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_commission_detail, null);
            viewHolder = new ViewHolder();
            viewHolder.tvType = (TextView) convertView.findViewById(R.id.tv_type);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tvDescribe = (TextView) convertView.findViewById(R.id.tv_describe);
            viewHolder.tvRemark = (TextView) convertView.findViewById(R.id.tv_remark);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MyCommissionDetailBean.ResultBean.CommissionListBean bean = list.get(position);
        // All four texts come straight from the bean as strings; no formatting happens here.
        viewHolder.tvType.setText(bean.getTypeStr());
        viewHolder.tvTime.setText(bean.getCheckTime());
        viewHolder.tvDescribe.setText(bean.getTimeDescribe());
        viewHolder.tvRemark.setText(bean.getRemark());
        // The bean has no amount, only the sign: income or not.
        viewHolder.tvRemark.setTextColor(context.getResources().getColor(bean.isIsIncome() ? R.color.shen_green : R.color.main_red));
        return convertView;
    }

    class ViewHolder {
        TextView tvType, tvTime, tvDescribe, tvRemark;
    }
}
