/*
 * Binds each AreaRecommendBean.ResultBean to an item_area_recommend_package row by copying the
 * bean's preformatted strings into six TextViews; only the city label is built here. Rows are
 * reused through a ViewHolder tag. The list belongs to the caller and is held by reference, so
 * updates appear after notifyDataSetChanged.
 */
package com.first.youmishenghuo.home.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.home.activity.mineactivity.commission.bean.AreaRecommendBean;

import java.util.ArrayList;

/**
 * List adapter for area recommend awards: the recommended area agent, its city's shipment and the
 * award it brought.
 */
public class AreaRecommendPackageAdapter extends BaseAdapter {
    private ArrayList<AreaRecommendBean.ResultBean> list = new ArrayList<>();
    private Context context;

    public AreaRecommendPackageAdapter(ArrayList<AreaRecommendBean.ResultBean> list, Context context) {
        this.list = list;
        this.context = context;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated without a parent, so the layout_ attributes on the row root are ignored.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_area_recommend_package, null);
            viewHolder = new ViewHolder();
            viewHolder.tvPackageMoney = (TextView) convertView.findViewById(R.id.tv_package_money);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tvArea = (TextView) convertView.findViewById(R.id.tv_area_yeji);
            viewHolder.tvAreaTotal = (TextView) convertView.findViewById(R.id.tv_area_total);
            viewHolder.tvMineRewards = (TextView) convertView.findViewById(R.id.tv_mine_rewards);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        AreaRecommendBean.ResultBean bean = list.get(position);
        // Set on every bind rather than at inflation. Either way, each row shows the award amount
        // in bold.
        viewHolder.tvPackageMoney.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        viewHolder.tvPackageMoney.setText(bean.getAwardMoneyStr());
        viewHolder.tvTime.setText(bean.getAddTimeStr());
        viewHolder.tvName.setText(bean.getName());
        // The label is built from the city: a city of "X" gives "X总代理业绩", and a null city prints
        // as "null总代理业绩".
        viewHolder.tvArea.setText(bean.getCity() + "总代理业绩");
        viewHolder.tvAreaTotal.setText(bean.getAreaShipMentMoneyStr());
        // The tv_mine_rewards field shows the bean's remark text, not an amount computed here.
        viewHolder.tvMineRewards.setText(bean.getRemark());
        return convertView;
    }

    class ViewHolder {
        /**
         * Holds the six bound TextViews so each one is looked up only once per inflated row.
         */
        TextView tvTime, tvPackageMoney, tvName, tvArea, tvAreaTotal, tvMineRewards;
    }
}
