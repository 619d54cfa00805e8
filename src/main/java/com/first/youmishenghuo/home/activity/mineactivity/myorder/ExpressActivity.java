/*
 * Shows the logistics page for one order. The order number arrives as the "orderNo" intent extra
 * and is posted to the express-info endpoint. The response fills the header text views and two
 * lists: one of the order's goods and one of its tracking entries. onCreate binds the views before
 * initData starts the request, because the response callback writes straight into those views.
 * Nothing is filled until the request answers, and a failed call only raises a toast.
 */
package com.first.youmishenghuo.home.activity.mineactivity.myorder;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.hadcn.davinci.DaVinci;
import cn.hadcn.davinci.http.OnDaVinciRequestListener;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.base.BaseActivity;
import com.first.youmishenghuo.home.adapter.ExpressDetailAdapter;
import com.first.youmishenghuo.home.adapter.ExpressOrderItemAdapter;
import com.first.youmishenghuo.home.bean.ExpressBean;
import com.first.youmishenghuo.utils.GsonImpl;
import com.first.youmishenghuo.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpressActivity extends BaseActivity {

    /**
     * 共3件商品
     */
    private TextView tvTotalCount;

    /**
     * 订单金额
     */
    private TextView tvTotalMoney;

    /***
     * 快递单号
     */
    private TextView tvOrderNo;

    /**
     * 配送公司
     */
    private TextView tvCompany;

    /**
     * Made visible on a successful response; tvDanwei2 is hidden at the same step.
     */
    private TextView tvDanwei1;


    /**
     * 订单详情项
     */
    List<ExpressBean.ResultBean.OrderDetailsBean> dataList = new ArrayList<>();

    private TextView tvDanwei2;

    /**
     * 配送费用
     */
    private TextView tvPostMoney;

    /**
     * Filled with the result's add time.
     */
    private TextView tvTime;
    ExpressOrderItemAdapter orderItemAdapter;

    /**
     * Tracking entries from the latest successful response; each success replaces the list rather
     * than adding to it.
     */
    private List<ExpressBean.ResultBean.OrderExpressListBean> expressList = new ArrayList<>();

    /**
     * myListView shows the order's goods (lv_express_item) and expressListview shows the tracking
     * entries (express_list).
     */
    private MyListView myListView,expressListview;
    private ExpressDetailAdapter expressDetailAdapter;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express);
        // Views must be bound before initData, since the request it sends writes into them from
        // its callback; initViews is empty here, so calling it later changes nothing.
        findViews();
        initData(savedInstanceState);
        initViews(savedInstanceState);
    }

    @Override
    protected void findViews() {
        myListView = (MyListView) findViewById(R.id.lv_express_item);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvTotalCount = (TextView) findViewById(R.id.tv_goods_count);
        tvTotalMoney = (TextView ) findViewById(R.id.tv_total);
        tvOrderNo = (TextView) findViewById(R.id.tv_express_orderno);
        tvCompany = (TextView) findViewById(R.id.tv_express_company);

        tvDanwei1 = (TextView) findViewById(R.id.tv_danwei1);
        tvDanwei2 = (TextView) findViewById(R.id.tv_danwei2);
        tvPostMoney = (TextView) findViewById(R.id.tv_post_money);

        expressListview = (MyListView) findViewById(R.id.express_list);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
            sendRequestExoress();
    }

    @Override
    protected String initTitleCenterString() {
        return "物流详情";
    }

    @Override
    protected View initTitleRightButton() {
        return null;
    }

    public void sendRequestExoress() {
        JSONObject map = new JSONObject();
        try {
            map.put("OrderNo", getIntent().getStringExtra("orderNo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DaVinci.with(this).getHttpRequest()
                .doPost("https://shop.example/V1/Order/GetExpressInfo", map, new OnDaVinciRequestListener() {
                    @Override
                    public void onDaVinciRequestSuccess(String response) {
                        Log.w("----count", response);
                        try{
                            // The same body is parsed twice: into ExpressBean for the fields
                            // shown, and as a raw JSONObject to read isSuccess and, on refusal,
                            // message.
                            ExpressBean expressBean = GsonImpl.get().toObject(response, ExpressBean.class);
                            JSONObject object = new JSONObject(response);
                            boolean isSuccess = object.getBoolean("isSuccess");
                            if (isSuccess) {
                                tvTime.setText(expressBean.getResult().getAddTime());
                                // The count is the size of the order-details list, so three detail
                                // rows give "共3件商品".
                                tvTotalCount.setText("共"+expressBean.getResult().getOrderDetails().size()+"件商品");

                                tvDanwei2.setVisibility(View.GONE);
                                tvDanwei1.setVisibility(View.VISIBLE);

                                tvTotalMoney.setText(expressBean.getResult().getOrderPriceStr());

                                tvOrderNo.setText(expressBean.getResult().getExpressNo());
                                tvCompany.setText(expressBean.getResult().getExpressCompany());

                                // dataList takes the server's list object instead of being filled,
                                // so only the adapter built below sees the new rows.
                                dataList = expressBean.getResult().getOrderDetails();

                                if (expressBean != null ){
                                    expressList = expressBean.getResult().getOrderExpressList();
                                    // A new adapter is made each time rather than notifying an old
                                    // one, because expressList now points to a new list object.
                                    expressDetailAdapter = new ExpressDetailAdapter(expressList,ExpressActivity.this);
                                    expressListview.setAdapter(expressDetailAdapter);
                                }


                                orderItemAdapter = new ExpressOrderItemAdapter(dataList,ExpressActivity.this);
                                myListView.setAdapter(orderItemAdapter);

                            } else {
                                // On a server-side refusal the response's own message is shown,
                                // and the views keep whatever they held before.
                                Toast.makeText(ExpressActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onDaVinciRequestFailed(String s) {
                        // A transport failure shows only the generic connection toast; no view is
                        // changed.
                        Toast.makeText(ExpressActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
                    }
                });
    }

}
