/*
 * Shows the payment-complete screen: it works out the order number, fetches a list of recommended
 * products from the server into a grid, and offers links back to the home screen or on to the
 * order's detail page. onCreate runs findViews, then initData, then initViews, so the
 * recommendation request is already sent when the click listeners are attached. payList is shared
 * between the response callback, which replaces it, and the grid click handler, which reads from
 * it by position.
 */
package com.first.youmishenghuo.home.activity.storeactivity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hadcn.davinci.DaVinci;
import cn.hadcn.davinci.http.OnDaVinciRequestListener;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.base.BaseActivity;
import com.first.youmishenghuo.constant.AppConstants;
import com.first.youmishenghuo.home.HomeActivity;
import com.first.youmishenghuo.home.activity.mineactivity.myorder.OrderDetailActivity;
import com.first.youmishenghuo.home.adapter.PayRecommendAdapter;
import com.first.youmishenghuo.home.bean.PayRecommendBean;
import com.first.youmishenghuo.utils.GsonImpl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 支付完成页面
 */
public class PaySuccessActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvHome;
    private TextView tvOrder;
    private GridView gridView;
    /**
     * Order number handed to the order detail page; initData sets it from mSpUtil or from the
     * launching intent.
     */
    private String orderNo = "";
    private LinearLayout llBottom;
    private PayRecommendAdapter payRecommendAdapter;
    /**
     * Backs the grid adapter. A non-empty response replaces it as a whole, so grid positions map
     * to the same entries the click handler reads.
     */
    private List<PayRecommendBean.ResultBean> payList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        findViews();
        initData(savedInstanceState);
        initViews(savedInstanceState);
    }

    @Override
    protected void findViews() {
        tvHome = (TextView) findViewById(R.id.tv_home);
        tvOrder = (TextView) findViewById(R.id.tv_order);
        gridView=(GridView)findViewById(R.id.gridview);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tvHome.setOnClickListener(this);
        tvOrder.setOnClickListener(this);
        getTitlebar().getBt_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow returns to HomeActivity with IS_HOME_FRAGMENT set to 1 and
                // "isShop" stored as true. FLAG_ACTIVITY_CLEAR_TOP finishes the activities above
                // an existing HomeActivity in the task.
                AppConstants.IS_HOME_FRAGMENT = 1;
                mSpUtil.put("isShop", true);
                Intent intent = new Intent(PaySuccessActivity.this, HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        /**
         * 推荐商品列表点击
         */
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(PaySuccessActivity.this,ProductDetailActivity.class);
                // position indexes payList, the same list given to the adapter, so the tapped
                // cell's product id is sent on as the "ProductId" extra.
                intent.putExtra("ProductId",payList.get(position).getProductId());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // When the "isWechatPay" extra is true, the order number is the value stored under
        // "orderNo" in mSpUtil. Otherwise it is the "orderNo" extra, which getStringExtra returns
        // as null when absent.
        if (getIntent().getBooleanExtra("isWechatPay", false)) {
            orderNo = mSpUtil.getString("orderNo", "");
        } else {
            orderNo = getIntent().getStringExtra("orderNo");
        }
        sendRequestRecommend();
    }

    /**
     * 获取推荐列表
     */
    public void sendRequestRecommend() {
        // The request body is an empty JSON object, so the endpoint gets no parameters.
        JSONObject object = new JSONObject();
        DaVinci.with(this).getHttpRequest().doPost("https://api.shop.example/Pay/ProductRecommend", object, new OnDaVinciRequestListener() {
            @Override
            public void onDaVinciRequestSuccess(String value) {
                Log.w("----pay2", value);
                try {
                    // Parsing and the view updates sit inside the try, so an exception here is
                    // only printed and the grid is left as it was.
                    PayRecommendBean payRecommendBean = GsonImpl.get().toObject(value, PayRecommendBean.class);
                    if (payRecommendBean.isIsSuccess()) {
                        if (payRecommendBean.getResult().size()==0) {         //为空时，隐藏推荐商品
                            // INVISIBLE hides the recommendation section but keeps its space in
                            // the layout.
                            llBottom.setVisibility(View.INVISIBLE);
                        } else {
                            payList = payRecommendBean.getResult();
                            llBottom.setVisibility(View.VISIBLE);
                            payRecommendAdapter = new PayRecommendAdapter(payList, PaySuccessActivity.this);
                            gridView.setAdapter(payRecommendAdapter);
                        }
                    } else {
                        Toast.makeText(PaySuccessActivity.this, payRecommendBean.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDaVinciRequestFailed(String message) {
                // A network failure only shows a toast; the bottom section keeps its current
                // visibility and the grid its current content.
                Toast.makeText(PaySuccessActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected String initTitleCenterString() {
        return "支付完成";
    }

    @Override
    protected View initTitleRightButton() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_home:
                // Unlike the back arrow, this sets IS_HOME rather than IS_HOME_FRAGMENT and does
                // not write "isShop".
                AppConstants.IS_HOME = 1;
                Intent intent = new Intent(PaySuccessActivity.this, HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.tv_order:
                Intent intent1 = new Intent(PaySuccessActivity.this, OrderDetailActivity.class);
                intent1.putExtra("orderNo", orderNo);
                startActivity(intent1);
                break;
        }
    }
}
