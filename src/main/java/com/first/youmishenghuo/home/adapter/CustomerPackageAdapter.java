/*
 * Lists reward-package orders, showing order number, name, completion time, order price and award
 * money, with the award money appearing in two views. An icon next to each row is picked from the
 * record's recommend level: the exact string "直推" gets recommend1 and every other level gets
 * recommend2. Rows are reused through a ViewHolder kept as the view's tag, so each bind resets the
 * typeface, the texts and the icon.
 */
package com.first.youmishenghuo.home.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.home.activity.mineactivity.commission.bean.CustomerPackageBean;

import java.util.ArrayList;

public class CustomerPackageAdapter  extends BaseAdapter{

    /**
     * The empty default is replaced by the constructor's list, which the adapter reads directly
     * without copying.
     */
    private ArrayList<CustomerPackageBean.ResultBean.ResultListBean> list = new ArrayList<>();
    private Context context;


    public CustomerPackageAdapter(ArrayList<CustomerPackageBean.ResultBean.ResultListBean> list, Context context){
        this.list = list;
        this.context = context;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable if the list changes.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder ;
        if (view ==null){
            view = LayoutInflater.from(context).inflate(R.layout.item_customer_package,null);
            viewHolder = new ViewHolder();
            viewHolder.tvPackageMoney = (TextView) view.findViewById(R.id.tv_package_money);
            viewHolder.tvOrderNum = (TextView) view.findViewById(R.id.tv_order_num);
            viewHolder.tvName = (TextView) view.findViewById(R.id.tv_payorder_name);
            viewHolder.tvTime = (TextView) view.findViewById(R.id.tv_time);
            viewHolder.tvMoney1 = (TextView) view.findViewById(R.id.tv_money);
            viewHolder.tvMoney2 = (TextView) view.findViewById(R.id.tv_rewards_money);
            viewHolder.ivway = (ImageView) view.findViewById(R.id.iv_way);
            view.setTag(viewHolder);

        }else {
            viewHolder = (ViewHolder) view.getTag();
        }


        // The package money view is set to bold on every bind, not only when the row is first
        // inflated.
        viewHolder.tvPackageMoney.setTypeface(Typeface.defaultFromStyle( Typeface.BOLD));

        viewHolder.tvOrderNum.setText(list.get(i).getOrderNo());
        // The award money string fills both the package money view and the rewards money view.
        viewHolder.tvPackageMoney.setText(list.get(i).getAwardMoneyStr());
        viewHolder.tvName.setText(list.get(i).getName());
        viewHolder.tvTime.setText(list.get(i).getCompleteTime());
        viewHolder.tvMoney1.setText(list.get(i).getOrderPriceStr());
        viewHolder.tvMoney2.setText(list.get(i).getAwardMoneyStr());

        // Comparison is exact and case-sensitive, so any other spelling or extra whitespace falls
        // into the recommend2 branch. Both branches set the background, so a recycled row never
        // keeps another record's icon.
        if (list.get(i).getRecommandLevel().equals("直推")){
            viewHolder.ivway.setBackground(context.getResources().getDrawable(R.mipmap.recommend1));

        }else{
            viewHolder.ivway.setBackground(context.getResources().getDrawable(R.mipmap.recommend2));

        }

        return view;
    }

    /**
     * Caches the icon and the six text views, looked up once per inflated row.
     */
    class ViewHolder{

        ImageView ivway;
        TextView tvPackageMoney;
        TextView tvOrderNum;
        TextView tvName;
        TextView tvTime;
        TextView tvMoney1;
        TextView tvMoney2;

    }


}
