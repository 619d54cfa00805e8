/*
 * Lists area reward packages. Each row shows when the package was added, the total award, personal
 * and area shipment totals, the area order total and a remark, plus a link that opens that
 * package's order details. getView binds each recycled row by position and re-attaches the detail
 * click handler so it uses the current row's id. getDouble turns the two shipment amounts into
 * two-decimal strings.
 */
package com.first.youmishenghuo.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.home.activity.mineactivity.commission.AreaRewardsOrderActivity;
import com.first.youmishenghuo.home.activity.mineactivity.commission.bean.AreaBean;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class AreaPackageAdapter extends BaseAdapter {
    private ArrayList<AreaBean.ResultBean> list = new ArrayList<>();
    private Context context;

    public AreaPackageAdapter(ArrayList<AreaBean.ResultBean> list, Context context) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_area_package, null);
            viewHolder = new ViewHolder();
            viewHolder.tvPackageMoney = (TextView) convertView.findViewById(R.id.tv_package_money);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);

            viewHolder.tvMineYeJiTotal = (TextView) convertView.findViewById(R.id.tv_mine);
            viewHolder.tvArea = (TextView) convertView.findViewById(R.id.tv_area_yeji);
            viewHolder.tvAreaTotal = (TextView) convertView.findViewById(R.id.tv_area_total);

            viewHolder.tvOrder = (TextView) convertView.findViewById(R.id.tv_area_order);
            viewHolder.tvOrderTotal = (TextView) convertView.findViewById(R.id.tv_area_order_total);
            viewHolder.tvMineRewards = (TextView) convertView.findViewById(R.id.tv_mine_rewards);
            viewHolder.tvDetail= (TextView) convertView.findViewById(R.id.tv_show_detail);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvPackageMoney.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // The handler is set on every bind because the view may be recycled. At click time it
        // reads list.get(position) and passes that record's id as the "id" extra to
        // AreaRewardsOrderActivity.
        viewHolder.tvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, AreaRewardsOrderActivity.class);
                intent.putExtra("id",list.get(position).getId());
                context.startActivity(intent);
            }
        });
        viewHolder.tvTime.setText(list.get(position).getAddTimeStr());
        viewHolder.tvPackageMoney.setText(list.get(position).getAllAwardsStr());

        // The shipment amounts arrive as doubles and are formatted here, so 1500.0 shows as
        // "1500.00". The other money fields arrive as strings already formatted in the bean.
        viewHolder.tvMineYeJiTotal.setText(""+getDouble(list.get(position).getMyShipMentMoney()));
        viewHolder.tvAreaTotal.setText(""+getDouble(list.get(position).getAreaShipMentMoney()));

        viewHolder.tvOrderTotal.setText(list.get(position).getAreaOrderPriceStr());

        // The area and order labels put the record's city in front of a fixed Chinese suffix, so
        // each label names the city its figures belong to.
        viewHolder.tvArea.setText(list.get(position).getCity()+"总代理业绩");
        viewHolder.tvOrder.setText(list.get(position).getCity()+"订单总库存");
        viewHolder.tvMineRewards.setText(list.get(position).getRemark());
        return convertView;
    }
    /**
     * Uses the pattern "######0.00": at least one integer digit, exactly two decimals and
     * half-even rounding. For example, 0.125 gives "0.12" and 7 gives "7.00".
     */
    public String getDouble(double dou){
        DecimalFormat df = new DecimalFormat("######0.00");
        return "" + df.format(dou);
    }
    class ViewHolder {
        TextView tvTime,  tvPackageMoney;
        TextView  tvArea, tvAreaTotal, tvOrder, tvOrderTotal, tvMineYeJiTotal,tvMineRewards,tvDetail;
    }
}
