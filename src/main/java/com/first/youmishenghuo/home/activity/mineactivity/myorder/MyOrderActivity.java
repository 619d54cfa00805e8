/*
 * Shows the user's orders under seven filter tabs with paged loading, and lets the user cancel an
 * order or confirm receipt from a row. Every list load goes through sendRequestOrderList, which
 * posts the current type filter and page number. Its tag decides whether the result replaces the
 * list (first load, pull refresh) or is appended (load more); a Handler message then rebuilds or
 * notifies the adapter. Tab changes, onResume and pull refresh reset the page to 1, load more
 * advances it, and a failed load more steps it back. Cancel and confirm post their own requests
 * and, on success, start a pull refresh.
 */
package com.first.youmishenghuo.home.activity.mineactivity.myorder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.hadcn.davinci.DaVinci;
import cn.hadcn.davinci.http.OnDaVinciRequestListener;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.base.BaseActivity;
import com.first.youmishenghuo.home.adapter.OrderInfoAdapter;
import com.first.youmishenghuo.home.bean.OrderListBean;
import com.first.youmishenghuo.utils.GsonImpl;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderActivity extends BaseActivity implements OrderInfoAdapter.OnCancelClickListener {

    /**
     * Page number sent as PageIndex, starting at 1. Load more raises it; refresh, tab change and
     * onResume reset it to 1.
     */
    private int index = 1;
    /**
     * Server filter sent as Type, set from the selected tab in changeTitle, with -1 for the all
     * tab. onCancelClick also branches on it.
     */
    private int type = -1;
    /**
     * Position of the highlighted tab; changeTitle compares against it to skip re-selecting the
     * same tab. It starts at 0, so tab 0 counts as selected at start.
     */
    private int tempIndex = 0;
    /**
     * 头部title
     */
    private LinearLayout llTitles[] = new LinearLayout[7];
    /**
     * The three arrays are parallel and indexed by tab position 0..6, matching the layout's
     * title1..title7, text1..text7 and line1..line7 views.
     */
    private TextView tvTitles[] = new TextView[7];
    private View lines[] = new View[7];

    private SmartRefreshLayout refreshLayoutOrder;
    private ListView lvOrder;

    private OrderInfoAdapter orderInfoAdapter;
    LinearLayout ll_no_order;
    /**
     * Rows currently shown. First load and refresh replace this reference, load more appends to
     * it, and row positions from the list and adapter index into it.
     */
    List<OrderListBean.ResultBean.ResultListBean> dataList = new ArrayList<>();

    /**
     * Message 1 follows a first load and message 2 a pull refresh; both build a new adapter around
     * the current dataList because those paths replaced the list object, and 2 also ends the
     * refresh animation. Message 3 follows load more, where rows were added to the existing list,
     * so notifying the adapter is enough before the load-more animation ends.
     */
    Handler handlers = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    orderInfoAdapter = new OrderInfoAdapter(dataList, MyOrderActivity.this, MyOrderActivity.this);
                    orderInfoAdapter.setOnCancelClickListener(MyOrderActivity.this);
                    lvOrder.setAdapter(orderInfoAdapter);
                    break;
                case 2:
                    orderInfoAdapter = new OrderInfoAdapter(dataList, MyOrderActivity.this, MyOrderActivity.this);
                    orderInfoAdapter.setOnCancelClickListener(MyOrderActivity.this);
                    lvOrder.setAdapter(orderInfoAdapter);
                    refreshLayoutOrder.finishRefresh();
                    break;
                case 3:
                    orderInfoAdapter.notifyDataSetChanged();
                    refreshLayoutOrder.finishLoadmore();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        findViews();
        initData(savedInstanceState);
        initViews(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 with tag 0 each time the screen comes to the front. Because initData
        // sends nothing and changeTitle skips tab 0, this is what loads the default tab on first
        // start.
        index = 1;
        sendRequestOrderList(0);
    }

    @Override
    protected void findViews() {
        lvOrder = (ListView) findViewById(R.id.lv_order);
        //头部
        lines[0] = (View) findViewById(R.id.v_line1);
        lines[1] = (View) findViewById(R.id.v_line2);
        lines[2] = (View) findViewById(R.id.v_line3);
        lines[3] = (View) findViewById(R.id.v_line4);
        lines[4] = (View) findViewById(R.id.v_line5);
        lines[5] = (View) findViewById(R.id.v_line6);
        lines[6] = (View) findViewById(R.id.v_line7);

        tvTitles[0] = (TextView) findViewById(R.id.tv_text1);
        tvTitles[1] = (TextView) findViewById(R.id.tv_text2);
        tvTitles[2] = (TextView) findViewById(R.id.tv_text3);
        tvTitles[3] = (TextView) findViewById(R.id.tv_text4);
        tvTitles[4] = (TextView) findViewById(R.id.tv_text5);
        tvTitles[5] = (TextView) findViewById(R.id.tv_text6);
        tvTitles[6] = (TextView) findViewById(R.id.tv_text7);

        llTitles[0] = (LinearLayout) findViewById(R.id.ll_title1);
        llTitles[1] = (LinearLayout) findViewById(R.id.ll_title2);
        llTitles[2] = (LinearLayout) findViewById(R.id.ll_title3);
        llTitles[3] = (LinearLayout) findViewById(R.id.ll_title4);
        llTitles[4] = (LinearLayout) findViewById(R.id.ll_title5);
        llTitles[5] = (LinearLayout) findViewById(R.id.ll_title6);
        llTitles[6] = (LinearLayout) findViewById(R.id.ll_title7);

        refreshLayoutOrder = (SmartRefreshLayout) findViewById(R.id.refresh_order);
        // Empty-state view, swapped with the refresh layout by the size check after each
        // successful list load.
        ll_no_order = (LinearLayout) findViewById(R.id.ll_no_order);

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        refreshLayoutOrder.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull refresh restarts at page 1 with tag 1, so the result replaces the list.
                index = 1;
                sendRequestOrderList(1);
            }
        });
        refreshLayoutOrder.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Advances the page before requesting. finishFailedLoad undoes this if the request
                // fails, e.g. index 3 goes back to 2, so the next pull asks for page 3 again.
                index++;
                sendRequestOrderList(2);
            }
        });
        lvOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyOrderActivity.this, OrderDetailActivity.class);
                intent.putExtra("orderNo", dataList.get(position).getOrderNo());
                startActivity(intent);
            }
        });
        //点击title
        int intType = getIntent().getIntExtra("type", 0);
        changeTitle(intType);
        for (int i = 0; i < llTitles.length; i++) {
            // Each tab stores its own position as its tag, so the click listener can recover which
            // tab was tapped.
            llTitles[i].setTag(i);
            llTitles[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeTitle((Integer) v.getTag());
                }
            });
        }
    }

    /**
     * The parameter is a tab position and shadows the page field, hence this.index below. Example:
     * tapping tab 3 while tab 0 is selected turns tab 3 red and tab 0 grey, sets type to 1, resets
     * the page to 1 and loads with tag 0. A position outside 0..6 fails on the array access.
     */
    private void changeTitle(int index) {
        if (index != tempIndex) {
            tvTitles[index].setTextColor(getResources().getColor(R.color.main_red));
            tvTitles[tempIndex].setTextColor(getResources().getColor(R.color.c_999999));
            lines[index].setBackgroundColor(getResources().getColor(R.color.main_red));
            lines[tempIndex].setBackgroundColor(getResources().getColor(R.color.white));
            tempIndex = index;
            // Maps tab position to server type: 0→-1, 1→6, 2→0, 3→1, 4→2, 5→4, 6→5; no tab sends
            // type 3.
            switch (index) {
                case 0:
                    type = -1;
                    break;
                case 1:
                    type = 6;
                    break;
                case 2:
                    type = 0;
                    break;
                case 3:
                    type = 1;
                    break;
                case 4:
                    type = 2;
                    break;
                case 5:
                    type = 4;
                    break;
                case 6:
                    type = 5;
                    break;
            }
            this.index = 1;
            sendRequestOrderList(0);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected String initTitleCenterString() {
        return "我的订单";
    }

    @Override
    protected View initTitleRightButton() {
        return null;
    }

    /**
     * 0 首次加载 1 下拉刷新 2上拉加载
     */
    public void sendRequestOrderList(int tag) {
        // Sends the current type and page with a fixed page size of 10, so page 3 asks for the
        // third block of ten.
        JSONObject map = new JSONObject();
        try {
            map.put("Type", type);
            map.put("PageIndex", index);
            map.put("PageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The loading dialog appears only for page 1, so load more runs without it.
        if (index == 1) {
            mLDialog.show();
        }
        DaVinci.with(this).getHttpRequest()
                .doPost("https://shop.example/V1/Order/GetMyOrderList", map, new OnDaVinciRequestListener() {
                    @Override
                    public void onDaVinciRequestSuccess(String response) {
                        try {
                            OrderListBean orderListBean = GsonImpl.get().toObject(response, OrderListBean.class);
                            // On success the tag decides how the list changes. The empty check
                            // after the switch then uses the resulting dataList, so an empty first
                            // page hides the refresh layout and shows ll_no_order.
                            if (orderListBean.isIsSuccess()) {
                                switch (tag) {
                                    case 0:
                                        dataList.clear();
                                        // The old list is emptied before the reference is swapped
                                        // for the server's list; message 1 then wraps the new list
                                        // in a new adapter.
                                        dataList = orderListBean.getResult().getResultList();
                                        handlers.sendEmptyMessage(1);
                                        break;
                                    case 1:
                                        dataList.clear();
                                        dataList = orderListBean.getResult().getResultList();
                                        handlers.sendEmptyMessage(2);
                                        break;
                                    case 2:
                                        // An empty page raises a prompt but still goes through the
                                        // append and message 3, which ends the load-more
                                        // animation.
                                        if (orderListBean.getResult().getResultList().size() == 0) {
                                            Toast.makeText(MyOrderActivity.this,"暂无更多订单信息...", Toast.LENGTH_SHORT).show();
                                        }
                                        // Appended in place, so the existing adapter picks the
                                        // rows up when message 3 notifies it.
                                        dataList.addAll(orderListBean.getResult().getResultList());
                                        handlers.sendEmptyMessage(3);
                                        break;
                                }
                                if (dataList.size() == 0) {
                                    ll_no_order.setVisibility(View.VISIBLE);
                                    refreshLayoutOrder.setVisibility(View.GONE);
                                } else {
                                    ll_no_order.setVisibility(View.GONE);
                                    refreshLayoutOrder.setVisibility(View.VISIBLE);
                                }
                            } else {
                                Toast.makeText(MyOrderActivity.this, orderListBean.getMessage(), Toast.LENGTH_SHORT).show();
                                // A refusal is handled like a failed request: the refresh or
                                // load-more animation ends, and load more rolls back its page.
                                finishFailedLoad(tag);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The dialog is dismissed after every success callback, whatever the
                        // outcome, including when parsing threw.
                        if (mLDialog != null && mLDialog.isShowing()) {
                            mLDialog.dismiss();
                        }
                        Log.w("----order",response);
                    }

                    @Override
                    public void onDaVinciRequestFailed(String s) {
                        if (mLDialog != null && mLDialog.isShowing()) {
                            mLDialog.dismiss();
                        }
                        Toast.makeText(MyOrderActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
                        finishFailedLoad(tag);
                    }
                });
    }

    /**
     * Tag 0 needs no cleanup beyond the dialog. Tag 1 ends the refresh animation, and tag 2 also
     * decrements index to undo the increment from onLoadmore.
     */
    private void finishFailedLoad(int tag) {
        if (tag == 1) {
            refreshLayoutOrder.finishRefresh();
        } else if (tag == 2) {
            index--;
            refreshLayoutOrder.finishLoadmore();
        }
    }

    /**
     * Confirmation for cancelling the order at pos. The positive button shows the loading dialog
     * and sends the cancel with types 1, which selects the completed-cancel toast on success.
     */
    private void dialogShow(final int pos, final int types) {
        View v = LayoutInflater.from(this).inflate(R.layout.cancel_reason_dialog, null);
        final EditText etReason = (EditText) v.findViewById(R.id.et_reason);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("是否要取消订单?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mLDialog.show();
                        sendRequestOrderCancel(pos, etReason.getText().toString(), types);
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
     * Asks for a reason inside the dialog and sends the cancel with types 2, whose success toast
     * says the request awaits review. An empty reason only shows a prompt and sends nothing, and
     * no loading dialog is opened on this path.
     */
    private void dialogShow2(final int pos, final int types) {
        View v = LayoutInflater.from(this).inflate(R.layout.cancel_reason_dialog, null);
        final EditText etReason = (EditText) v.findViewById(R.id.et_reason);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请填写原因")
                .setView(v)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (TextUtils.isEmpty(etReason.getText().toString())) {
                            Toast.makeText(MyOrderActivity.this, "请填写原因", Toast.LENGTH_SHORT).show();
                        } else {
                            sendRequestOrderCancel(pos, etReason.getText().toString(), types);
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
     * pos indexes dataList for the order number, so it must still match the row that was tapped.
     * type only picks the success toast: 1 for a direct cancel, 2 for an application, and any
     * other value shows none. On success, autoRefresh(100) starts a pull refresh after 100 ms,
     * which reloads page 1 through onRefresh.
     */
    public void sendRequestOrderCancel(int pos, String reason, final int type) {
        JSONObject map = new JSONObject();
        try {
            map.put("OrderNo", dataList.get(pos).getOrderNo());
            map.put("CancelReason", reason);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DaVinci.with(this).getHttpRequest()
                .doPost("https://shop.example/V1/Order/OrderApplyCancel", map, new OnDaVinciRequestListener() {
                    @Override
                    public void onDaVinciRequestSuccess(String response) {
                        try {
                            Log.w("----order", response);
                            JSONObject object = new JSONObject(response);
                            // Checking has first sends a body without isSuccess to the message
                            // branch rather than letting getBoolean throw.
                            if (object.has("isSuccess") && object.getBoolean("isSuccess")) {
                                switch (type) {
                                    case 1:
                                        Toast.makeText(MyOrderActivity.this, "订单取消成功", Toast.LENGTH_SHORT).show();
                                        break;
                                    case 2:
                                        Toast.makeText(MyOrderActivity.this, "申请取消成功，请耐心等待审核", Toast.LENGTH_SHORT).show();
                                        break;
                                }
                                refreshLayoutOrder.autoRefresh(100);
                            } else {
                                Toast.makeText(MyOrderActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (mLDialog != null && mLDialog.isShowing()) {
                            mLDialog.dismiss();
                        }
                    }

                    @Override
                    public void onDaVinciRequestFailed(String s) {
                        if (mLDialog != null && mLDialog.isShowing()) {
                            mLDialog.dismiss();
                        }
                        Toast.makeText(MyOrderActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * Posts the order number at pos to the confirm-receipt endpoint; success shows a toast and
     * starts a delayed pull refresh, as the cancel flow does. No loading dialog is opened here, so
     * the dismiss checks act only if one is already showing.
     */
    public void sendRequestOrderSure(int pos) {
        JSONObject map = new JSONObject();
        try {
            map.put("OrderNo", dataList.get(pos).getOrderNo());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DaVinci.with(this).getHttpRequest()
                .doPost("https://shop.example/V1/Order/OrderComfirmReceipt", map, new OnDaVinciRequestListener() {
                    @Override
                    public void onDaVinciRequestSuccess(String response) {
                        try {
                            Log.w("----order", response);
                            JSONObject object = new JSONObject(response);
                            if (object.has("isSuccess") && object.getBoolean("isSuccess")) {
                                Toast.makeText(MyOrderActivity.this, "订单确认成功", Toast.LENGTH_SHORT).show();
                                refreshLayoutOrder.autoRefresh(100);
                            } else {
                                Toast.makeText(MyOrderActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (mLDialog != null && mLDialog.isShowing()) {
                            mLDialog.dismiss();
                        }
                    }

                    @Override
                    public void onDaVinciRequestFailed(String s) {
                        if (mLDialog != null && mLDialog.isShowing()) {
                            mLDialog.dismiss();
                        }
                        Toast.makeText(MyOrderActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Yes/no confirmation; only the positive button sends the confirm request for pos.
     */
    private void sureDialogShow(final int pos) {
        View v = LayoutInflater.from(this).inflate(R.layout.cancel_reason_dialog, null);
        final EditText etReason = (EditText) v.findViewById(R.id.et_reason);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("是否确认收货")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendRequestOrderSure(pos);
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
     * What cancel does depends on the tab's type: 6 (pending payment) cancels after a
     * confirmation, and 0 (awaiting receipt, per the labels) asks for a reason first. On the all
     * tab, the row's own order state chooses between the two. Any other type or state does
     * nothing.
     */
    @Override
    public void onCancelClick(int pos) {
        switch (type) {
            case 6://待付款(取消订单)
                dialogShow(pos, 1);
                break;
            case 0: //待收货(申请取消)
                dialogShow2(pos, 2);
                break;
            case -1://全部
                switch (dataList.get(pos).getOrderState()) {
                    case 6://待付款(取消订单)
                        dialogShow(pos, 1);
                        break;
                    case 0://待收货(申请取消)
                        dialogShow2(pos, 2);
                        break;
                }
                break;
        }
    }

    @Override
    public void onSureClick(int pos) {
        sureDialogShow(pos);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case 1:
                sendRequestOrderList(1);
                break;
        }
    }
}
