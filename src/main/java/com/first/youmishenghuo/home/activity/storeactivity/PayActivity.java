/*
 * Shows an order's payment summary and pays it by WeChat, Alipay or member balance. initData
 * fetches order details for the orderNo intent extra; they fill the summary and decide whether the
 * balance option is shown. The radio group sets payType, which picks the client SDK, and payType2,
 * the channel code sent to the server. Tapping the pay row checks preconditions and runs two
 * chained requests, one for a channel order number and one for the pay parameters. Balance payment
 * finishes on the server, Alipay runs on a worker thread and reports to mHandler, and WeChat hands
 * a PayReq to the WeChat app.
 */
package com.first.youmishenghuo.home.activity.storeactivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.hadcn.davinci.DaVinci;
import cn.hadcn.davinci.http.OnDaVinciRequestListener;

import com.alipay.sdk.app.PayTask;
import com.first.youmishenghuo.MyApplication;
import com.first.youmishenghuo.R;
import com.first.youmishenghuo.base.BaseActivity;
import com.first.youmishenghuo.home.bean.AddressBean;
import com.first.youmishenghuo.home.bean.OrderPayInfo;
import com.first.youmishenghuo.home.bean.WechatPayBean;
import com.first.youmishenghuo.utils.GsonImpl;
import com.first.youmishenghuo.utils.L;
import com.first.youmishenghuo.utils.PayResult;
import com.first.youmishenghuo.utils.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message.what used for the Alipay result map that payV2 posts to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    LinearLayout llPay;
    RadioGroup radioGroup;
    /**
     * Filled by sendRequestOrderInfo; the balance check in onClick reads its total price and
     * member balance.
     */
    OrderPayInfo orderListBean;
    AddressBean.ResultBean resultBean;
    private TextView tvTotal, tvOrderNo, tvName, tvPhone, tvAddress, tvFuhao, tvPayMoney;
    /**
     * Order number from the intent; shown on screen and sent as OrderNo in the first pay request.
     */
    private String orderNo = "";
    private int payType = 2; //1为支付宝，2为微信
    /**
     * payType2 is the channel code sent to the server. The rb3 balance option sets it to 6 and
     * launches no SDK (payType 0).
     */
    private int payType2 = 4; //提交给服务端的支付渠道，6为余额支付
    private RadioButton rb3;


    /**
     * Created during field initialization on the main thread, so handleMessage runs there and can
     * show toasts and start activities for results sent from the Alipay worker thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the Map that PayTask.payV2 returned in payV2.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(PayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(PayActivity.this, PaySuccessActivity.class);
                        // The success page gets the intent's orderNo, not the channel order number
                        // the server returned.
                        intent.putExtra("orderNo", getIntent().getStringExtra("orderNo"));
                        startActivity(intent);
                    } else {
                        Toast.makeText(PayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        // findViews must run first, because initViews and the order-info callback started by
        // initData use the bound views.
        findViews();
        initData(savedInstanceState);
        initViews(savedInstanceState);
    }

    @Override
    protected String initTitleCenterString() {
        return "支付";
    }

    @Override
    protected View initTitleRightButton() {
        return null;
    }

    @Override
    protected void findViews() {
        tvTotal = (TextView) findViewById(R.id.tv_total);
        tvOrderNo = (TextView) findViewById(R.id.tv_order_num);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvFuhao = (TextView) findViewById(R.id.tv_fuhao);
        tvPayMoney = (TextView) findViewById(R.id.tv_pay_money);
        llPay = (LinearLayout) findViewById(R.id.ll_pay);
        radioGroup = (RadioGroup) findViewById(R.id.rg_pay);
        rb3 = (RadioButton) findViewById(R.id.rb3);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Taps on the pay row are handled by onClick in this class.
        llPay.setOnClickListener(this);
        tvTotal.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tvName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tvFuhao.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // rb1 maps to WeChat (2/4), rb2 to Alipay (1/1) and rb3 to balance (0/6).
                switch (i) {
                    case R.id.rb1:
                        payType = 2; //1为支付宝，2为微信
                        payType2 = 4;
                        break;
                    case R.id.rb2:
                        payType = 1; //1为支付宝，2为微信
                        payType2 = 1;
                        break;
                    // Balance sets payType to 0, which matches neither SDK branch, so the second
                    // pay response relies on payType2 being 6 for this case.
                    case R.id.rb3:
                        payType = 0;
                        payType2 = 6; //6为余额支付
                        break;
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        orderNo = getIntent().getStringExtra("orderNo");
        // orderNo must be assigned first because the request body reads the field.
        sendRequestOrderInfo(); //拿到订单号，请求得到订单的信息
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_pay: // 支付
                // WeChat installation is checked through MyApplication.api before any request; a
                // missing app stops here with a toast.
                if (payType == 2) {
                    if (!MyApplication.api.isWXAppInstalled()) {
                        Toast.makeText(this, "请先安装微信", Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
                if (payType2 == 6) {
                    // Requires the order info to be loaded. For example, a total of 120.5 against
                    // a balance of 100 is refused, while equal amounts pass because the test is
                    // strictly greater.
                    if (orderListBean.getResult().getAllPayPrice() > orderListBean.getResult().getMemberBalance()) {
                        ToastUtil.showToast("当前余额不足，请使用其他支付方式或充值");
                        break;
                    }
                }
                sendRequestPay(orderNo); //拿到orderNo,进行支付的申请
                break;

        }
    }

    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread, and the result
     * map returns to the main thread as an SDK_PAY_FLAG message.
     */
    public void payV2(final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PayActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public void wechatPay(String orderInfo) {
        // orderInfo is the whole GeneratePayParam response body; its result object supplies the
        // fields the WeChat request needs.
        WechatPayBean wechatPayBean = GsonImpl.get().toObject(orderInfo, WechatPayBean.class);
        // Saves the order number in mSpUtil under the key orderNo before the request hands control
        // to the WeChat app.
        mSpUtil.put("orderNo", orderNo);
        // The SDK client is created and registered with MyApplication.APP_ID, while the appId
        // inside the request comes from the server response.
        IWXAPI api = WXAPIFactory.createWXAPI(this, MyApplication.APP_ID);
        api.registerApp(MyApplication.APP_ID);
        PayReq request = new PayReq();
        request.appId = wechatPayBean.getResult().getAppid();
        request.partnerId = wechatPayBean.getResult().getPartnerid();
        request.prepayId = wechatPayBean.getResult().getPrepayid();
        // Fixed package value sent with every WeChat pay request; the other fields all come from
        // the server.
        request.packageValue = "Sign=WXPay";
        request.nonceStr = wechatPayBean.getResult().getNoncestr();
        request.timeStamp = wechatPayBean.getResult().getTimestamp();
        request.sign = wechatPayBean.getResult().getSign();
        // sendReq only hands the request over; this method receives no payment result.
        api.sendReq(request);
    }

    public void sendRequestPay(final String orderNo) {
        JSONObject head = new JSONObject();
        try {
            // First step: the server turns the order number and chosen channel into a channel
            // order number, returned as result.
            head.put("PayType", payType2);
            head.put("OrderNo", orderNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DaVinci.with(this).getHttpRequest()
                .doPost("https://service.shop.example/V1/Mall/OrderPayChannelNo", head, new OnDaVinciRequestListener() {
                    @Override
                    public void onDaVinciRequestSuccess(String s) {
                        if (!TextUtils.isEmpty(s)) {
                            L.e("-----发起支付-----" + s);
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                if (jsonObject.getBoolean("isSuccess")) {
                                    JSONObject params = new JSONObject();
                                    try {
                                        params.put("PayType", payType2);
                                        // The second step sends that returned number, not orderNo,
                                        // as OrderNo, with PayOrderType fixed at 1 and the same
                                        // payType2.
                                        params.put("PayOrderType", 1);
                                        params.put("OrderNo", jsonObject.getString("result"));

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    Log.w("----pay2", payType2 + "");
                                    DaVinci.with(PayActivity.this).getHttpRequest()
                                            .doPost("https://service.shop.example/Pay/GeneratePayParam", params, new OnDaVinciRequestListener() {
                                                @Override
                                                public void onDaVinciRequestSuccess(String s) {
                                                    Log.w("----pay2", s);
                                                    if (s.contains("errorCode")) {
                                                        try {
                                                            JSONObject jsonObject = new JSONObject(s);
                                                            String errorCode = jsonObject.getString("errorCode");
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    } else {
                                                        try {
                                                            JSONObject obj = new JSONObject(s);
                                                            if (obj.getBoolean("isSuccess")) {
                                                                // payType2 is tested before payType because balance
                                                                // leaves payType at 0; for example rb2 gives payType
                                                                // 1 and payType2 1, skips the balance branch and
                                                                // launches Alipay with the result string.
                                                                if (payType2 == 6) {
                                                                    Toast.makeText(PayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                                                                    Intent intent = new Intent(PayActivity.this, PaySuccessActivity.class);
                                                                    intent.putExtra("orderNo", getIntent().getStringExtra("orderNo"));
                                                                    startActivity(intent);
                                                                } else if (payType == 1) {
                                                                    String orderInfo = obj.getString("result");
                                                                    payV2(orderInfo);
                                                                } else if (payType == 2) {
                                                                    // Stores payFrom 0 in mSpUtil, then passes the whole
                                                                    // response body, not just result, to wechatPay.
                                                                    mSpUtil.put("payFrom", 0);
                                                                    wechatPay(s);
                                                                }
                                                            } else {
                                                                Toast.makeText(PayActivity.this, obj.getString("message"), Toast.LENGTH_SHORT).show();
                                                            }


                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }

                                                    }
                                                }

                                                @Override
                                                public void onDaVinciRequestFailed(String s) {
                                                    Toast.makeText(PayActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                } else {
                                    // A first-step response without isSuccess shows the server's
                                    // message and sends no second request.
                                    ToastUtil.showToast(jsonObject.getString("message"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onDaVinciRequestFailed(String s) {

                    }
                });

    }

    /**
     * 接口请求 查询订单详情
     */
    public void sendRequestOrderInfo() {
        // The body carries only OrderNo; the response is mapped by GsonImpl onto OrderPayInfo.
        JSONObject map = new JSONObject();
        try {
            map.put("OrderNo", orderNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DaVinci.with(this).getHttpRequest()
                .doPost("https://service.shop.example/V1/Mall/OrderPayInfo", map, new OnDaVinciRequestListener() {
                    @Override
                    public void onDaVinciRequestSuccess(String response) {
                        Log.w("----order", response);
                        try {
                            orderListBean = GsonImpl.get().toObject(response, OrderPayInfo.class);
                            if (orderListBean.isIsSuccess()) {
                                // The total and the pay amount both show AllPayPrice formatted
                                // through getDouble.
                                tvTotal.setText(getDouble(orderListBean.getResult().getAllPayPrice()) + "");
                                tvOrderNo.setText(orderNo);
                                tvName.setText(orderListBean.getResult().getReceiveName());
                                tvPhone.setText(orderListBean.getResult().getReceivePhone());
                                tvAddress.setText(orderListBean.getResult().getReceiveProvince() + " " + orderListBean.getResult().getReceiveCity() + " " + orderListBean.getResult().getReceiveArea()
                                        + " " + orderListBean.getResult().getReceiveAddress());
                                tvPayMoney.setText(getDouble(orderListBean.getResult().getAllPayPrice()) + "");
                                // MemberType 1 hides the balance option; any other type shows it
                                // with the current balance, and a balance of exactly 0 greys it
                                // out and disables it so it cannot be chosen.
                                if (orderListBean.getResult().getMemberType() == 1) {
                                    rb3.setVisibility(View.GONE);
                                } else {
                                    rb3.setText("使用余额（当前余额" + orderListBean.getResult().getMemberBalance() + "）");
                                    rb3.setVisibility(View.VISIBLE);
                                    if (orderListBean.getResult().getMemberBalance() == 0) {
                                        rb3.setBackgroundResource(R.color.line_bg);
                                        rb3.setClickable(false);
                                        rb3.setEnabled(false);
                                        rb3.setFocusable(false);
                                    }
                                }
                            } else {
                                Toast.makeText(PayActivity.this, orderListBean.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // mLDialog is dismissed in both the success and the failure callback.
                        if (mLDialog != null && mLDialog.isShowing()) {
                            mLDialog.dismiss();
                        }
                    }

                    @Override
                    public void onDaVinciRequestFailed(String s) {
                        if (mLDialog != null && mLDialog.isShowing()) {
                            mLDialog.dismiss();
                        }
                        Toast.makeText(PayActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Each time the activity stops, for instance after PaySuccessActivity starts, it finishes,
        // so going back does not show this payment screen again.
        finish();
    }
}
