/*
 * Shows one order's details, loaded by the "orderNo" intent extra, and lets the user act on it:
 * cancel or apply to cancel, pay, confirm receipt, view delivery tracking or write comments.
 * sendRequestOrderDetail posts the order number and parses the reply into orderDetailBean. It sets
 * orderType from the order state and picks which of the three action buttons show and what they
 * say. onClick then switches on that same orderType to decide what each button does. Each action
 * that changes the order (cancel, confirm receipt, a result from the comment screen) ends by
 * calling sendRequestOrderDetail again, so buttons and fields follow the new state. The inherited
 * loading dialog mLDialog is shown before each request and dismissed in the callbacks.
 */
package com.first.youmishenghuo.home.activity.mineactivity.myorder;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hadcn.davinci.DaVinci;
import cn.hadcn.davinci.http.OnDaVinciRequestListener;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.base.BaseActivity;
import com.first.youmishenghuo.home.activity.storeactivity.PayActivity;
import com.first.youmishenghuo.home.activity.storeactivity.ProductDetailActivity;
import com.first.youmishenghuo.home.adapter.OrderDetailItemAdapter;
import com.first.youmishenghuo.home.adapter.OrderMessageAdapter;
import com.first.youmishenghuo.home.bean.OrderDetailBean;
import com.first.youmishenghuo.home.bean.OrderListBean;
import com.first.youmishenghuo.utils.GsonImpl;
import com.first.youmishenghuo.widget.MyListView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order detail screen. mLDialog and getDouble are not declared here and come from BaseActivity,
 * and the class is itself the click listener for the three action buttons.
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the "index" extra in findViews. The value 1 hides the whole action bar llCtrl, so
     * the three buttons cannot be reached whatever the order state sets on them; any other value,
     * including the default 0 when the extra is missing, leaves the bar as the layout has it.
     */
    private int index;
    private MyListView myListView, lv_order_message;
    private LinearLayout llCtrl,ll_cancel_time,ll_pay_time,ll_pay_way,llPostWay,llPostTime,llOrderNumber;
    private OrderDetailItemAdapter orderItemAdapter;
    /**
     * Server order state from the last successful detail reply, which onClick dispatches on. It
     * starts at 0, so a tap before the first reply is handled as for an unpaid order. It is
     * separate from the "orderType" intent extra, which only feeds the item adapter.
     */
    private int orderType = 0;
    /**
     * Last parsed detail reply; onClick for tvBtn3 in states 1 and 2 reads the first order line's
     * product id from it.
     */
    private OrderDetailBean orderDetailBean;
    private TextView tvOrderState,tvOrderType,tvOrderNo,tvClip,tvName,tvPhone,tvAddress,tvOrderTime,
        tvPayTime,tvPayWay,tvBtn1,tvBtn2,tvTotal,tv_cancel_time,tvPostTime,tvPostWay,tvOrderNumber,tvBtn3;
    OrderListBean.ResultBean.ResultListBean dataList = new OrderListBean.ResultBean.ResultListBean();

    /**
     * findViews must run before initData and initViews because the detail reply handler and the
     * listeners both use the view fields it fills.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        mLDialog.show();
        findViews();
        initData(savedInstanceState);
        initViews(savedInstanceState);
    }

    @Override
    protected void findViews() {
        index = getIntent().getIntExtra("index", 0);
        llCtrl = (LinearLayout) findViewById(R.id.ll_ctrl);
        if (index == 1) {
            llCtrl.setVisibility(View.GONE);
        }
        ll_cancel_time=(LinearLayout)findViewById(R.id.ll_cancel_time);
        tv_cancel_time=(TextView)findViewById(R.id.tv_cancel_time);
        myListView = (MyListView) findViewById(R.id.lv_order_detail);
        lv_order_message=(MyListView)findViewById(R.id.lv_order_message);
        tvOrderState = (TextView) findViewById(R.id.tv_order_state);
        tvOrderType=(TextView)findViewById(R.id.tv_order_type);
        tvOrderNo=(TextView)findViewById(R.id.tv_order_no);
        tvClip=(TextView)findViewById(R.id.tv_clip);
        tvName=(TextView)findViewById(R.id.tv_name);
        tvPhone=(TextView)findViewById(R.id.tv_phone);
        tvAddress=(TextView)findViewById(R.id.tv_address);
        tvOrderTime=(TextView)findViewById(R.id.tv_order_time);
        tvPayTime=(TextView)findViewById(R.id.tv_pay_time);
        tvPayWay=(TextView)findViewById(R.id.tv_pay_way);
        tvPostTime=(TextView)findViewById(R.id.tv_fahuo_time);
        tvPostWay=(TextView)findViewById(R.id.tv_post_way);
        tvOrderNumber=(TextView)findViewById(R.id.tv_order_number);
        ll_pay_way=(LinearLayout)findViewById(R.id.ll_pay_way);
        ll_pay_time=(LinearLayout)findViewById(R.id.ll_pay_time);
        llPostTime=(LinearLayout)findViewById(R.id.ll_fahuo_time);
        llPostWay=(LinearLayout)findViewById(R.id.ll_post_way);
        llOrderNumber=(LinearLayout)findViewById(R.id.ll_order_number);
        tvBtn1=(TextView)findViewById(R.id.tv_btn1);
        tvBtn2=(TextView)findViewById(R.id.tv_btn2);
        tvTotal=(TextView)findViewById(R.id.tv_total);
        tvBtn3=(TextView)findViewById(R.id.tv_btn3);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The item list is made inert (not focusable, clickable, pressed or enabled), so it only
        // displays the ordered products.
        myListView.setFocusable(false);
        myListView.setClickable(false);
        myListView.setPressed(false);
        myListView.setEnabled(false);
        tvBtn1.setOnClickListener(this);
        tvBtn2.setOnClickListener(this);
        tvBtn3.setOnClickListener(this);
        // Copies whatever tvOrderNo shows at tap time, which is the server's order number once a
        // detail reply has filled it.
        tvClip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setText(tvOrderNo.getText());
                Toast.makeText(OrderDetailActivity.this, "复制成功", Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Yes/no confirmation for a direct cancel, opened from state 6 with tag 1. The dialog shows
     * only a title and two buttons, and confirming shows the loading dialog and sends the text
     * read from the inflated etReason field. Unlike dialogShow2, no reason is checked here.
     */
    private void dialogShow(final int tag){
        View v=LayoutInflater.from(this).inflate(R.layout.cancel_reason_dialog,null);
        final EditText etReason=(EditText)v.findViewById(R.id.et_reason);
        //自定义AlertDialog
        AlertDialog.Builder builder=new AlertDialog.Builder(OrderDetailActivity.this);
        builder.setTitle("是否要取消订单")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //用户点击确定后要执行的逻辑代码
                        mLDialog.show();
                        sendRequestOrderCancel(etReason.getText().toString(),tag);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create();
                builder.show();
    }
    /**
     * Cancel-application dialog, opened from state 0 with tag 2. Here the reason layout is the
     * dialog's view. An empty reason only shows a toast and sends nothing, but the positive button
     * still closes the dialog as AlertDialog buttons do, so the user must tap the action again.
     */
    private void dialogShow2(final int tag){
        View v=LayoutInflater.from(this).inflate(R.layout.cancel_reason_dialog,null);
        final EditText etReason=(EditText)v.findViewById(R.id.et_reason);
        //自定义AlertDialog
        AlertDialog.Builder builder=new AlertDialog.Builder(OrderDetailActivity.this);
        builder.setTitle("请填写原因")
                .setView(v)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //用户点击确定后要执行的逻辑代码
                        if(TextUtils.isEmpty(etReason.getText().toString())){
                            Toast.makeText(OrderDetailActivity.this,"请填写原因",Toast.LENGTH_SHORT).show();
                        }else {
                            mLDialog.show();
                            sendRequestOrderCancel(etReason.getText().toString(),tag);
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create();
        builder.show();
    }
    /**
     * Posts the order number and reason to the cancel endpoint. tag records which flow started it:
     * 1 for a direct cancel from state 6, 2 for a cancel application from state 0. A JSONException
     * while building the body is only printed, and the request is still sent with whatever fields
     * were set.
     */
    public void sendRequestOrderCancel(String reason,final int tag) {
        JSONObject map = new JSONObject();
        try {
            // The order number always comes from the launching intent, not from orderDetailBean,
            // so this works even if no detail reply has been parsed.
            map.put("OrderNo", getIntent().getStringExtra("orderNo"));
            map.put("CancelReason",reason);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DaVinci.with(this).getHttpRequest().doPost("https://api.orders.example/V1/Order/OrderApplyCancel", map
                , new OnDaVinciRequestListener() {
                    @Override
                    public void onDaVinciRequestSuccess(String response) {
                        try {
                            Log.w("----order", response);
                            JSONObject object = new JSONObject(response);
                            // Success needs isSuccess to be present and true, and a missing field
                            // counts as failure. In the failure branch a missing "message" makes
                            // getString throw into the catch, which only dismisses the dialog.
                            if(object.has("isSuccess") && object.getBoolean("isSuccess")){
                                // The buttons for the finished action are hidden at once, before
                                // the refresh sets them from the new state. Tag 1 hides tvBtn2 and
                                // tvBtn3 (cancel and pay), tag 2 hides tvBtn3 (apply to cancel).
                                // Any other tag skips the hiding but still refreshes.
                                switch (tag){
                                    case 1:
                                        tvBtn2.setVisibility(View.GONE);
                                        tvBtn3.setVisibility(View.GONE);
                                        Toast.makeText(OrderDetailActivity.this,"订单取消成功",Toast.LENGTH_SHORT).show();
                                        break;
                                    case 2:
                                        tvBtn3.setVisibility(View.GONE);
                                        Toast.makeText(OrderDetailActivity.this,"申请取消成功，请耐心等待审核",Toast.LENGTH_SHORT).show();
                                        break;
                                }
                                // The loading dialog stays up across the refresh, and
                                // sendRequestOrderDetail's callback dismisses it.
                                mLDialog.show();
                                sendRequestOrderDetail();
                            }else {
                                // Without this the dialog shown when the user confirmed would stay
                                // on screen after a rejected cancel.
                                if (mLDialog != null && mLDialog.isShowing()) {
                                    mLDialog.dismiss();
                                }
                                Toast.makeText(OrderDetailActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (mLDialog != null && mLDialog.isShowing()) {
                                mLDialog.dismiss();
                            }

                        }

                    }

                    @Override
                    public void onDaVinciRequestFailed(String s) {
                        if (mLDialog != null && mLDialog.isShowing()) {
                            mLDialog.dismiss();
                        }
                        Toast.makeText(OrderDetailActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
                    }
                });
    }
    /**
     * Posts the order number to the confirm-receipt endpoint. It is reached only through
     * sureDialogShow, which tvBtn2 opens in state 1.
     */
    public void sendRequestOrderSure() {
        JSONObject map = new JSONObject();
        try {
            map.put("OrderNo", getIntent().getStringExtra("orderNo"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        DaVinci.with(this).getHttpRequest().doPost("https://api.orders.example/V1/Order/OrderComfirmReceipt", map
                , new OnDaVinciRequestListener() {
                    @Override
                    public void onDaVinciRequestSuccess(String response) {
                        try {
                            Log.w("----order", response);
                            JSONObject object = new JSONObject(response);
                            if(object.has("isSuccess") && object.getBoolean("isSuccess")){
                                Toast.makeText(OrderDetailActivity.this,"订单确认成功",Toast.LENGTH_SHORT).show();
                                mLDialog.show();
                                sendRequestOrderDetail();
                            }else {
                                Toast.makeText(OrderDetailActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // This dismissal runs on every path, including success just after the
                        // refresh was started and the dialog re-shown. The dialog therefore closes
                        // here, and the refresh's own callback finds it not showing.
                        if (mLDialog != null && mLDialog.isShowing()) {
                            mLDialog.dismiss();
                        }
                    }

                    @Override
                    public void onDaVinciRequestFailed(String s) {
                        if (mLDialog != null && mLDialog.isShowing()) {
                            mLDialog.dismiss();
                        }
                        Toast.makeText(OrderDetailActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
                    }
                });
    }
    /**
     * Confirm-receipt question. Confirming shows the loading dialog and posts through
     * sendRequestOrderSure; cancelling does nothing.
     */
    private void sureDialogShow(){
        View v=LayoutInflater.from(this).inflate(R.layout.cancel_reason_dialog,null);
        //自定义AlertDialog
        AlertDialog.Builder builder=new AlertDialog.Builder(OrderDetailActivity.this);
        builder.setTitle("是否确认收货")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //用户点击确定后要执行的逻辑代码
                        mLDialog.show();
                        sendRequestOrderSure();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create();
        builder.show();
    }
    /**
     * The first detail fetch; its reply dismisses the dialog shown in onCreate.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        sendRequestOrderDetail();
    }

    /**
     * Fetches the full order by the "orderNo" extra and redraws the screen from it. Rows this
     * method only ever makes visible (cancel time, send time, express company, express number) are
     * not hidden again by a later refresh.
     */
    public void sendRequestOrderDetail() {
        JSONObject map = new JSONObject();
        try {
            map.put("OrderNo", getIntent().getStringExtra("orderNo"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.w("----order",getIntent().getStringExtra("orderNo"));
        DaVinci.with(this).getHttpRequest().doPost("https://api.orders.example/V1/Order/GetOrderDetailsInfoByOrderNo", map
                , new OnDaVinciRequestListener() {
                    @Override
                    public void onDaVinciRequestSuccess(String response) {
                        try {
                            // An exception anywhere below, for example a null result or a null
                            // type label, is printed and the remaining views keep their old
                            // content. The dialog is still dismissed after the try.
                            orderDetailBean = GsonImpl.get().toObject(response, OrderDetailBean.class);
                            if (orderDetailBean.isIsSuccess()) {
                                // orderType is set before the switch so onClick follows the new
                                // state. States with no case (7, 9 and above, negatives) leave the
                                // three buttons as they were.
                                orderType = orderDetailBean.getResult().getOrderState();
                                switch (orderDetailBean.getResult().getOrderState()){
                                    case 0://未支付
                                        tvBtn1.setVisibility(View.GONE);
                                        tvBtn2.setVisibility(View.GONE);
                                        // Unpaid orders with either of the two type labels
                                        // compared here (authorisation and upgrade orders) get no
                                        // apply-cancel button. Every other unpaid order gets
                                        // tvBtn3 labelled for a cancel application, which onClick
                                        // maps to dialogShow2(2).
                                        if(orderDetailBean.getResult().getOrderTypeStr().equals("授权单")||orderDetailBean.getResult().getOrderTypeStr().equals("升级单")){
                                            tvBtn3.setVisibility(View.GONE);
                                        }else {
                                            tvBtn3.setVisibility(View.VISIBLE);
                                            tvBtn3.setText("申请取消");
                                        }
                                        break;
                                    // onClick maps tvBtn1 to tracking and tvBtn2 to confirming
                                    // receipt, both keyed on orderType 1.
                                    case 1://已发货
                                        tvBtn1.setVisibility(View.VISIBLE);
                                        tvBtn2.setVisibility(View.VISIBLE);
                                        tvBtn3.setVisibility(View.GONE);
                                        tvBtn1.setText("查看物流");
                                        tvBtn2.setText("确认收货");
                                        break;
                                    case 2://已取货
                                        tvBtn1.setVisibility(View.VISIBLE);
                                        tvBtn2.setVisibility(View.VISIBLE);
                                        tvBtn3.setVisibility(View.GONE);
                                        tvBtn1.setText("查看物流");
                                        // Button 2's state-2 action opens the comment screen.
                                        tvBtn2.setText("发起评论");
                                        break;
                                    case 3://已评完成
                                        tvBtn1.setVisibility(View.GONE);
                                        tvBtn2.setVisibility(View.GONE);
                                        tvBtn3.setVisibility(View.GONE);
                                        break;
                                    case 4://退款
                                        tvBtn1.setVisibility(View.GONE);
                                        tvBtn2.setVisibility(View.GONE);
                                        tvBtn3.setVisibility(View.GONE);
                                        break;
                                    case 5:
                                        tvBtn1.setVisibility(View.GONE);
                                        tvBtn2.setVisibility(View.GONE);
                                        tvBtn3.setVisibility(View.GONE);
                                        // Only the cancelled-order state shows the cancel time
                                        // row.
                                        ll_cancel_time.setVisibility(View.VISIBLE);
                                        tv_cancel_time.setText(orderDetailBean.getResult().getCancelTime());
                                        break;
                                    // onClick maps tvBtn2 to a direct cancel (dialogShow(1)) and
                                    // tvBtn3 to PayActivity. The pay rows hidden here are set
                                    // again by the pay-time and pay-way checks after the switch,
                                    // so they stay hidden only when those fields are empty or hold
                                    // the placeholder time.
                                    case 6:
                                        tvBtn1.setVisibility(View.GONE);
                                        tvBtn2.setVisibility(View.VISIBLE);
                                        tvBtn3.setVisibility(View.VISIBLE);
                                        tvBtn2.setText("取消订单");
                                        tvBtn3.setText("付款");
                                        ll_pay_way.setVisibility(View.GONE);
                                        ll_pay_time.setVisibility(View.GONE);

                                        break;
                                    case 8:
                                        tvBtn1.setVisibility(View.GONE);
                                        tvBtn2.setVisibility(View.GONE);
                                        tvBtn3.setVisibility(View.GONE);
                                        break;
                                }
                                tvOrderState.setText(orderDetailBean.getResult().getOrderStateStr());
                                tvOrderType.setText("订单类型："+orderDetailBean.getResult().getOrderTypeStr());
                                OrderMessageAdapter messageAdapter=new OrderMessageAdapter(OrderDetailActivity.this,orderDetailBean.getResult().getOrderRecordList());
                                lv_order_message.setAdapter(messageAdapter);
                                // The adapter flag comes from the "orderType" intent extra, not
                                // the server state. An extra of 0 or 1, or none, gives true; 2 or
                                // more gives false.
                                orderItemAdapter = new OrderDetailItemAdapter(orderDetailBean.getResult(),OrderDetailActivity.this
                                        , getIntent().getIntExtra("orderType", 0) > 1 ? false : true);

                                myListView.setAdapter(orderItemAdapter);
                                tvOrderNo.setText(orderDetailBean.getResult().getOrderNo());
                                tvName.setText(orderDetailBean.getResult().getReceiveName());
                                tvPhone.setText(orderDetailBean.getResult().getReceivePhone());
                                // The four address parts are joined with no separator, and a null
                                // part appears as the text "null" through Java string
                                // concatenation.
                                tvAddress.setText(orderDetailBean.getResult().getReceiveProvince()+orderDetailBean.getResult().getReceiveCity()
                                        +orderDetailBean.getResult().getReceiveArea()+orderDetailBean.getResult().getReceiveAddress());
                                tvOrderTime.setText(orderDetailBean.getResult().getAddTime());
                                // A pay time equal to the fixed placeholder timestamp compared
                                // here counts as unpaid, just like an empty one, and hides the
                                // row. The send-time check below uses the same placeholder.
                                if(TextUtils.isEmpty(orderDetailBean.getResult().getPayTime())||orderDetailBean.getResult().getPayTime().equals("2000-01-01 00:00:00")){
                                    tvPayTime.setText("");
                                    ll_pay_time.setVisibility(View.GONE);
                                }else {
                                    ll_pay_time.setVisibility(View.VISIBLE);
                                    tvPayTime.setText(orderDetailBean.getResult().getPayTime());
                                }
                                if(TextUtils.isEmpty(orderDetailBean.getResult().getPayTypeStr())){
                                    ll_pay_way.setVisibility(View.GONE);
                                }else {
                                    ll_pay_way.setVisibility(View.VISIBLE);
                                    tvPayWay.setText(orderDetailBean.getResult().getPayTypeStr());
                                }
                                if(!TextUtils.isEmpty(orderDetailBean.getResult().getSendTime())&&!orderDetailBean.getResult().getSendTime()
                                        .equals("2000-01-01 00:00:00")){
                                    tvPostTime.setText(orderDetailBean.getResult().getSendTime());
                                    llPostTime.setVisibility(View.VISIBLE);
                                }
                                if(!TextUtils.isEmpty(orderDetailBean.getResult().getExpressValue())){
                                    tvPostWay.setText(orderDetailBean.getResult().getExpressValue());
                                    llPostWay.setVisibility(View.VISIBLE);
                                }
                                if(!TextUtils.isEmpty(orderDetailBean.getResult().getExpressNo())){
                                    tvOrderNumber.setText(orderDetailBean.getResult().getExpressNo());
                                    llOrderNumber.setVisibility(View.VISIBLE);
                                }
                                tvTotal.setText(getDouble(orderDetailBean.getResult().getOrderPrice() ));

                            } else {
                                // When isSuccess is false the server message is shown and the
                                // views keep their previous content.
                                Toast.makeText(OrderDetailActivity.this, orderDetailBean.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs whether parsing succeeded or threw. It closes the dialog left
                        // showing by the cancel, confirm and comment-result flows before their
                        // refresh.
                        if (mLDialog != null && mLDialog.isShowing()) {
                            mLDialog.dismiss();
                        }
                        Log.w("----order",response);
                    }

                    // A failed request only dismisses the dialog and shows the connection toast;
                    // the screen keeps its previous state.
                    @Override
                    public void onDaVinciRequestFailed(String s) {
                        if (mLDialog != null && mLDialog.isShowing()) {
                            mLDialog.dismiss();
                        }
                        Toast.makeText(OrderDetailActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected String initTitleCenterString() {
        return "订单详情";
    }

    @Override
    protected View initTitleRightButton() {
        return null;
    }

    /**
     * Each button's action depends on orderType, matching the labels set in
     * sendRequestOrderDetail. A state with no case for the tapped button does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_btn1:
                // Opens ExpressActivity with the order number in states 1 and 2, the only states
                // where tvBtn1 is made visible.
                switch (orderType){
                    case 1:

                        Intent intent1 = new Intent(this, ExpressActivity.class);
                        intent1.putExtra("orderNo", getIntent().getStringExtra("orderNo"));
                        startActivity(intent1);
                        break;
                    case 2:
                        Intent intent2 = new Intent(this, ExpressActivity.class);
                        intent2.putExtra("orderNo", getIntent().getStringExtra("orderNo"));
                        startActivity(intent2);
                        break;
                }
                break;
            case R.id.tv_btn2:
                // State 1 asks to confirm receipt. State 2 opens GoodsCommentActivity with request
                // code 2 and orderForm 2, and its result arrives in onActivityResult. State 6 asks
                // to cancel with tag 1.
                switch (orderType){
                    case 1:
                        sureDialogShow();
                        break;
                    case 2:
                        Intent intent = new Intent(this, GoodsCommentActivity.class);
                        intent.putExtra("orderNo", getIntent().getStringExtra("orderNo"));
                        intent.putExtra("orderForm",2);
                        startActivityForResult(intent, 2);
                        break;
                    case 6:
                        dialogShow(1);
                        break;
                }
                break;
            case R.id.tv_btn3:
                // State 0 opens the cancel-application dialog with tag 2 and state 6 opens
                // PayActivity. States 1 and 2 open the product at index 0 of the order details,
                // which throws if that list is empty.
                switch (orderType){
                    case 0:
                        dialogShow2(2);
                        break;
                    case 1:
                        Intent intent1 = new Intent(this, ProductDetailActivity.class);
                        intent1.putExtra("ProductId", orderDetailBean.getResult().getOrderDetails().get(0).getProductId());
                        startActivity(intent1);
                        break;
                    case 2:
                        Intent intent2 = new Intent(this, ProductDetailActivity.class);
                        intent2.putExtra("ProductId", orderDetailBean.getResult().getOrderDetails().get(0).getProductId());
                        startActivity(intent2);
                        break;
                    case 6:
                        Intent intent = new Intent(this, PayActivity.class);
                        intent.putExtra("orderNo", getIntent().getStringExtra("orderNo"));
                        startActivity(intent);
                        break;
                }
                break;
        }
    }

    /**
     * Only resultCode is checked, not requestCode. Results 1 and 2 both show the loading dialog
     * and fetch the details again, and the fetch's reply dismisses the dialog.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The comment screen opened from here answers 2 (orderForm 2) once the comments are sent,
        // so the detail is re-fetched. Any other result leaves the screen unchanged.
        switch (resultCode) {
            case 1://全部已评论成功刷新数据
            case 2:
                mLDialog.show();
                sendRequestOrderDetail();
                break;
            default:
                break;
        }
    }
}
