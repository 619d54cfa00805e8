/*
 * Draws an order's record history as a vertical timeline. Each row shows the actor's name with
 * their role, a phone number, and the record time followed by its description. The first row gets
 * a green marker and all later rows get grey ones. The connecting lines above and below each
 * marker are hidden at the ends of the timeline, and rows alternate between two background
 * colours.
 */
package com.first.youmishenghuo.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.home.bean.OrderDetailBean;

import java.util.List;

public class OrderMessageAdapter extends BaseAdapter {

    private Context context;
    private List<OrderDetailBean.ResultBean.OrderRecordListBean> list;

    /**
     * The list is kept by reference, and its order decides which record is drawn first and marked
     * green.
     */
    public OrderMessageAdapter(Context context, List<OrderDetailBean.ResultBean.OrderRecordListBean> list) {
        this.context = context;
        this.list = list;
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
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_order_message, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.tv_phone = (TextView) view.findViewById(R.id.tv_phone);
            holder.tv_type = (TextView) view.findViewById(R.id.tv_type);
            holder.ivGuide = (ImageView) view.findViewById(R.id.iv_guide);
            holder.v_line1 = view.findViewById(R.id.v_line1);
            holder.v_line2 = view.findViewById(R.id.v_line2);
            holder.ll_father = (LinearLayout) view.findViewById(R.id.ll_father);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        OrderDetailBean.ResultBean.OrderRecordListBean bean = list.get(i);
        // For example, name N with role R is shown as "N(R)".
        holder.tv_name.setText(bean.getName() + "(" + bean.getRoleName() + ")");
        holder.tv_phone.setText(bean.getPhone());
        // The time and the record description are separated by four spaces.
        holder.tv_type.setText(bean.getAddTime() + "    " + bean.getOrderRecordTypeDepict());

        // Row 0 hides the line above its marker, so the timeline begins at that row.
        if (i == 0) {
            holder.v_line1.setVisibility(View.INVISIBLE);
            //第一个为绿色（当前状态）
            holder.ivGuide.setBackground(context.getResources().getDrawable(R.drawable.green_circle));
        } else {
            holder.v_line1.setVisibility(View.VISIBLE);
            //剩余为灰色
            holder.ivGuide.setBackground(context.getResources().getDrawable(R.drawable.gray_circle));
        }

        // Only the last row of a list with two or more records hides the line below its marker.
        // For example, with three records row 2 hides it. With a single record, row 0 hides its
        // upper line but keeps its lower one.
        if (i == list.size() - 1 && list.size() != 1) {
            holder.v_line2.setVisibility(View.INVISIBLE);
        } else {
            holder.v_line2.setVisibility(View.VISIBLE);
        }

        // Rows alternate backgrounds: rows 1, 3 and so on use the bg colour, and rows 0, 2 and so
        // on use white.
        if (i % 2 == 1) {
            holder.ll_father.setBackgroundResource(R.color.bg);
        } else {
            holder.ll_father.setBackgroundResource(R.color.white);
        }
        return view;
    }

    class ViewHolder {
        private View v_line1;
        private View v_line2;
        private LinearLayout ll_father;
        private ImageView ivGuide;
        private TextView tv_name;
        private TextView tv_phone;
        private TextView tv_type;
    }
}
