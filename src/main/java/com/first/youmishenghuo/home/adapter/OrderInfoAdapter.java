/*
 * Backs the list of orders. Each row shows the order number with its type label, the time the
 * order was placed, the total price, the state text, a nested list of the order's goods built by
 * OrderItemAdapter, and up to three action buttons whose visibility and labels depend on the
 * order's integer state. A tap on a button reads the row position from the button's tag, then
 * checks the order's current state. It then either passes that position to the registered
 * OnCancelClickListener or starts another screen with the order number. setOnCancelClickListener
 * must be called before any cancel, apply-to-cancel or confirm-receipt button can be tapped.
 */
package com.first.youmishenghuo.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.home.activity.mineactivity.myorder.ExpressActivity;
import com.first.youmishenghuo.home.activity.mineactivity.myorder.GoodsCommentActivity;
import com.first.youmishenghuo.home.activity.mineactivity.myorder.MyOrderActivity;
import com.first.youmishenghuo.home.activity.storeactivity.PayActivity;
import com.first.youmishenghuo.home.bean.OrderListBean;
import com.first.youmishenghuo.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

public class OrderInfoAdapter extends BaseAdapter {
    /**
     * The constructor replaces this empty list with the caller's list by reference, so later
     * changes the caller makes to that list are read by getCount, getView and the click handlers.
     */
    List<OrderListBean.ResultBean.ResultListBean> dataList = new ArrayList<>();
    Context context;
    OnCancelClickListener onCancelClickListener;
    /**
     * Used only to start the comment screen for a result, so that the result returns to this
     * activity; every other screen is started through context.
     */
    MyOrderActivity orderActivity;

    public OrderInfoAdapter(List<OrderListBean.ResultBean.ResultListBean> dataList, Context context, MyOrderActivity orderActivity) {
        this.dataList = dataList;
        this.context = context;
        this.orderActivity = orderActivity;
    }

    /**
     * The listener receives row positions for the cancel, apply-to-cancel and confirm-receipt
     * taps. It stays null until this method is called.
     */
    public void setOnCancelClickListener(OnCancelClickListener onCancelClickListener) {
        this.onCancelClickListener = onCancelClickListener;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows have no stable ids, so the position serves as the id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row inflates item_order and looks up its views once. Recycled rows get the cached
        // holder back from the view tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order, null);
            viewHolder = new ViewHolder();
            viewHolder.myListView = (MyListView) convertView.findViewById(R.id.lv_order_item);
            viewHolder.tvBtn1 = (TextView) convertView.findViewById(R.id.tv_btn1);
            viewHolder.tvBtn2 = (TextView) convertView.findViewById(R.id.tv_btn2);
            viewHolder.tvBtn3 = (TextView) convertView.findViewById(R.id.tv_btn3);
            viewHolder.tv_add_time = (TextView) convertView.findViewById(R.id.tv_add_time);

            viewHolder.tvOrderNo = (TextView) convertView.findViewById(R.id.tv_order_no);
            viewHolder.tvTotal = (TextView) convertView.findViewById(R.id.tv_total);
            viewHolder.tvDanwei1 = (TextView) convertView.findViewById(R.id.tv_danwei1);
            viewHolder.tvDanwei2 = (TextView) convertView.findViewById(R.id.tv_danwei2);
            viewHolder.tvOrderState = (TextView) convertView.findViewById(R.id.tv_order_state);
            viewHolder.tvOrderType = (TextView) convertView.findViewById(R.id.tv_order_type);
            // The nested goods list is turned off so that it does not take focus, presses or
            // clicks away from the outer order row.
            viewHolder.myListView.setFocusable(false);
            viewHolder.myListView.setClickable(false);
            viewHolder.myListView.setPressed(false);
            viewHolder.myListView.setEnabled(false);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // For example, order number A1 with the type string X is shown as "A1(X)".
        viewHolder.tvOrderNo.setText(dataList.get(position).getOrderNo() + "(" + dataList.get(position).getOrderTypeStr() + ")");
        viewHolder.tv_add_time.setText("下单时间：" + dataList.get(position).getAddTime());
        viewHolder.tvTotal.setText(dataList.get(position).getOrderPriceStr());
        // Each state case sets all three buttons, because a recycled row still carries the
        // visibility and labels it had for its previous order.
        switch (dataList.get(position).getOrderState()) {
            // State 0: buttons 1 and 2 are hidden, and a tap on button 3 goes to onCancelClick.
            case 0:
                viewHolder.tvBtn1.setVisibility(View.GONE);
                viewHolder.tvBtn2.setVisibility(View.GONE);
                //判断如果是升级单、授权单 不显示 申请取消
                if (dataList.get(position).getOrderTypeStr().equals("授权单") || dataList.get(position).getOrderTypeStr().equals("升级单")) {
                    viewHolder.tvBtn3.setVisibility(View.GONE);
                } else {
                    viewHolder.tvBtn3.setVisibility(View.VISIBLE);
                    viewHolder.tvBtn3.setText("申请取消");
                }
                break;
            // State 1: button 1 opens the express tracking screen, and button 2 sends the position
            // to onSureClick.
            case 1:
                viewHolder.tvBtn1.setVisibility(View.VISIBLE);
                viewHolder.tvBtn2.setVisibility(View.VISIBLE);
                viewHolder.tvBtn3.setVisibility(View.GONE);
                viewHolder.tvBtn1.setText("查看物流");
                viewHolder.tvBtn2.setText("确认收货");
                break;
            // State 2: button 1 opens express tracking, as it does in state 1.
            case 2:
                viewHolder.tvBtn1.setVisibility(View.VISIBLE);
                viewHolder.tvBtn2.setVisibility(View.VISIBLE);
                viewHolder.tvBtn3.setVisibility(View.GONE);
                viewHolder.tvBtn1.setText("查看物流");
                // Button 2 opens the comment screen in this state.
                viewHolder.tvBtn2.setText("发起评论");
                break;
            // States 3, 4, 5 and 8 show no action buttons.
            case 3:
                viewHolder.tvBtn1.setVisibility(View.GONE);
                viewHolder.tvBtn2.setVisibility(View.GONE);
                viewHolder.tvBtn3.setVisibility(View.GONE);
                break;
            case 4:
                viewHolder.tvBtn1.setVisibility(View.GONE);
                viewHolder.tvBtn2.setVisibility(View.GONE);
                viewHolder.tvBtn3.setVisibility(View.GONE);
                break;
            case 5:
                viewHolder.tvBtn1.setVisibility(View.GONE);
                viewHolder.tvBtn2.setVisibility(View.GONE);
                viewHolder.tvBtn3.setVisibility(View.GONE);
                break;
            // State 6: button 2 sends the position to onCancelClick, and button 3 opens the
            // payment screen.
            case 6:
                viewHolder.tvBtn1.setVisibility(View.GONE);
                viewHolder.tvBtn2.setVisibility(View.VISIBLE);
                viewHolder.tvBtn3.setVisibility(View.VISIBLE);
                viewHolder.tvBtn2.setText("取消订单");
                viewHolder.tvBtn3.setText("付款");
                break;
            case 8:
                viewHolder.tvBtn1.setVisibility(View.GONE);
                viewHolder.tvBtn2.setVisibility(View.GONE);
                viewHolder.tvBtn3.setVisibility(View.GONE);
                break;
        }
        viewHolder.tvOrderState.setText(dataList.get(position).getOrderStateStr());
        List<OrderListBean.ResultBean.ResultListBean.OrderDetailsBean> orderDetailsList = new ArrayList<>();
        orderDetailsList = dataList.get(position).getOrderDetails();
        // A fresh goods adapter is built on each bind and given the whole order bean, whose
        // getOrderDetails supplies the nested rows.
        viewHolder.myListView.setAdapter(new OrderItemAdapter(dataList.get(position), context));
        // Each button carries its row position in its tag. The handlers look up the order by that
        // position and check its state when the tap happens, not when the row was bound.
        viewHolder.tvBtn2.setTag(position);
        viewHolder.tvBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, a tap on the button tagged 3 while order 3 is in state 1 calls
                // onSureClick(3). In state 6 the same button calls onCancelClick(3). Any other
                // state does nothing.
                switch (dataList.get((Integer) v.getTag()).getOrderState()) {
                    case 1:
                        onCancelClickListener.onSureClick((Integer) v.getTag());
                        break;
                    case 2:
                        Intent intent = new Intent(context, GoodsCommentActivity.class);
                        intent.putExtra("orderNo", dataList.get((Integer) v.getTag()).getOrderNo());
                        // The comment screen gets the order number and orderForm 1. It is started
                        // with request code 1, so its result arrives in MyOrderActivity's
                        // onActivityResult.
                        intent.putExtra("orderForm", 1);
                        orderActivity.startActivityForResult(intent, 1);
                        break;
                    case 6://取消订单
                        onCancelClickListener.onCancelClick((Integer) v.getTag());
                        break;
                }
            }
        });
        viewHolder.tvBtn1.setTag(position);
        viewHolder.tvBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // States 1 and 2 both open ExpressActivity with the order number. In any other
                // state a tap does nothing.
                switch (dataList.get((Integer) v.getTag()).getOrderState()) {
                    case 1:
                        Intent intent1 = new Intent(context, ExpressActivity.class);
                        intent1.putExtra("orderNo", dataList.get((Integer) v.getTag()).getOrderNo());
                        context.startActivity(intent1);
                        break;
                    case 2:
                        Intent intent = new Intent(context, ExpressActivity.class);
                        intent.putExtra("orderNo", dataList.get((Integer) v.getTag()).getOrderNo());
                        context.startActivity(intent);
                        break;
                }

            }
        });


        viewHolder.tvBtn3.setTag(position);
        viewHolder.tvBtn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In state 0 the button stands for apply-to-cancel and goes to the listener. In
                // state 6 it stands for pay and opens PayActivity with the order number.
                switch (dataList.get((Integer) v.getTag()).getOrderState()) {
                    case 0:
                        onCancelClickListener.onCancelClick((Integer) v.getTag());
                        break;
                    case 6:
                        Intent intent = new Intent(context, PayActivity.class);
                        intent.putExtra("orderNo", dataList.get((Integer) v.getTag()).getOrderNo());
                        context.startActivity(intent);
                        break;
                }

            }
        });
        return convertView;
    }

    /**
     * Holds the row's views, which are looked up once when the row is inflated and then reused on
     * every bind.
     */
    class ViewHolder {
        private MyListView myListView;
        private TextView tvBtn1;
        private TextView tvBtn2;
        private TextView tvBtn3;

        private TextView tvOrderNo;//订单编号
        private TextView tvTotal;//订单总价
        private TextView tvDanwei1;//总金额小金米
        private TextView tvDanwei2;//邮费小金米
        private TextView tvPostMoney;//邮费
        private TextView tvOrderState;//订单状态
        private TextView tvOrderType;//订单类型
        private TextView tv_add_time;//下单时间
    }

    /**
     * Implemented by the host screen. Both callbacks receive the row's index in dataList, not an
     * order number, so the host resolves the order from its own copy of the list.
     */
    public interface OnCancelClickListener {
        void onCancelClick(int pos);

        void onSureClick(int pos);//确认收货
    }

}
