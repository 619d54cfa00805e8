/*
 * Lets the user type a recharge amount, pick one of two payment channels and pay for it. Startup
 * fetches the unit price for the label, and a text watcher copies the amount into tvTotal, which
 * is what gets sent. Tapping tvCharge calls sendRequestAuthPay, which posts the amount and payType
 * to ApplyRecharge and passes the returned channelNo to sendRequestPay. That posts payType2 to
 * GeneratePayParam and then either runs the Alipay SDK on a worker thread, whose result reaches
 * mHandler, or sends a WeChat PayReq. The radio group sets payType and payType2 together, and
 * isCanOther blocks a second order while one is in flight.
 */
package com.first.youmishenghuo.home.activity.mineactivity.commission;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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
import com.first.youmishenghuo.home.bean.JmStockBean;
import com.first.youmishenghuo.home.bean.WechatPayBean;
import com.first.youmishenghuo.utils.AppManager;
import com.first.youmishenghuo.utils.GsonImpl;
import com.first.youmishenghuo.utils.PayResult;
import com.first.youmishenghuo.utils.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 余额充值
 */
public class BalanceRechargeActivity extends BaseActivity {

    private  EditText etCount;
    private TextView tvPre;
    private TextView tvTotal;
    /**
     * Unit price parsed from the GetPricePerStock reply; stays 0.00 until a successful reply
     * arrives.
     */
    private double preStock=0.00;
    private RadioGroup rg;
    private RadioButton rb1;
    private RadioButton rb2;
    /**
     * Selects the channel: 2 takes the WeChat path and needs WeChat installed, 1 takes the Alipay
     * path; it is also sent as PayType to ApplyRecharge.
     */
    private int payType=2;
    /**
     * Sent as PayType to GeneratePayParam and paired with payType (2 goes with 4, 1 goes with 1);
     * the defaults equal what the rb1 branch sets.
     */
    private int payType2=4;
    /**
     * Shown only while the amount field has text.
     */
    private LinearLayout llCashiTip;
    private TextView tvCharge;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_recharge);
        AppManager.getAppManager().addActivity(this);
        // Views must be bound first because initViews and the price callback use these fields; the
        // price request starts before the listeners are attached.
        findViews();
        initData(savedInstanceState);
        initViews(savedInstanceState);
    }

    @Override
    protected void findViews() {
        etCount = (EditText) findViewById(R.id.et_jm);
        tvPre = (TextView) findViewById(R.id.tv_jmpre);
        tvTotal = (TextView) findViewById(R.id.tv_total);
        rg = (RadioGroup) findViewById(R.id.rg);
        rb1 = (RadioButton) findViewById(R.id.rb1);
        rb2 = (RadioButton) findViewById(R.id.rb2);
        llCashiTip = (LinearLayout) findViewById(R.id.ll_cash_tip);
        tvCharge = (TextView) findViewById(R.id.tv_charge);

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        etCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // tvTotal mirrors the raw text without parsing, so typing "12.5" makes "12.5" the
                // Balance sent to the server.
                if(!TextUtils.isEmpty(editable.toString())){
                    llCashiTip.setVisibility(View.VISIBLE);
                    tvTotal.setText(etCount.getText().toString());
                }else{
                    // INVISIBLE rather than GONE keeps the tip's space in the layout when the
                    // field is cleared.
                    tvTotal.setText("0.00");
                    llCashiTip.setVisibility(View.INVISIBLE);
                }

            }
        });


        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // An unmatched id leaves both pay types at their previous values.
                    switch (checkedId){
                        case R.id.rb1:
                            payType=2;
                            payType2=4;
                            break;
                        case R.id.rb2:
                            payType=1;
                            payType2=1;
                            break;
                    }

            }
        });

        tvCharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(etCount.getText().toString())){
                    // Only the WeChat path checks for the installed app; the Alipay path goes
                    // straight to the request.
                    if(payType==2&&!MyApplication.api.isWXAppInstalled()) {
                        Toast.makeText(BalanceRechargeActivity.this, "请先安装微信", Toast.LENGTH_SHORT).show();
                    }else{

                        sendRequestAuthPay();
                    }
                }else{
                    Toast.makeText(BalanceRechargeActivity.this, "请输入您要充值的金额", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        sendRequestGetPerStock();
    }

    @Override
    protected String initTitleCenterString() {
        return "余额充值";
    }

    @Override
    protected View initTitleRightButton() {
        return null;
    }

    private static final int SDK_PAY_FLAG = 1;
    /**
     * The handler is created while the activity is constructed on the main thread, so
     * handleMessage runs there and may show toasts and call finish.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(BalanceRechargeActivity.this,"充值成功",Toast.LENGTH_SHORT).show();
                        // When the caller passed clickFrom 1, result code 2 is set before
                        // finishing; an absent extra reads as 0 and the screen just closes.
                        if(getIntent().getIntExtra("clickFrom",0)==1){
                            Intent intent = new Intent();
                            setResult(2,intent);
                            finish();
                        }else {
                            finish();
                        }
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(BalanceRechargeActivity.this,"支付失败",Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        };
    };

    /**
     * 支付宝支付业务
     */
    public void payV2(String orderInfo) {
        /**
         * orderInfo的获取必须来自服务端；
         */
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // PayTask.payV2 blocks until the Alipay flow ends, which is why it runs on its own
                // thread and hands the result map back through mHandler under SDK_PAY_FLAG.
                PayTask alipay = new PayTask(BalanceRechargeActivity.this);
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

    public void wechatPay(String orderInfo){
        // Copies the clickFrom extra (1, or otherwise 0) into mSpUtil under the same key before
        // control leaves for WeChat.
        if(getIntent().getIntExtra("clickFrom",0)==1){
            mSpUtil.put("clickFrom",1);
        }else{
            mSpUtil.put("clickFrom",0);
        }
        // orderInfo here is the whole GeneratePayParam reply; every PayReq field below comes from
        // its result object.
        WechatPayBean wechatPayBean = GsonImpl.get().toObject(orderInfo, WechatPayBean.class);

        IWXAPI api = WXAPIFactory.createWXAPI(this, MyApplication.APP_ID);
        // The app id must be registered with the API object before sendReq.
        api.registerApp(MyApplication.APP_ID);

        PayReq request = new PayReq();
        request.appId =wechatPayBean.getResult().getAppid();
        request.partnerId = wechatPayBean.getResult().getPartnerid();
        request.prepayId= wechatPayBean.getResult().getPrepayid();
        // Fixed value required by WeChat app payment rather than one from the server.
        request.packageValue = "Sign=WXPay";
        request.nonceStr= wechatPayBean.getResult().getNoncestr();
        request.timeStamp= wechatPayBean.getResult().getTimestamp();
        request.sign= wechatPayBean.getResult().getSign();

        api.sendReq(request);

    }

    /**
     * False from the start of an ApplyRecharge request until either of its callbacks runs, so
     * repeated taps cannot open a second order meanwhile.
     */
    private  boolean isCanOther=true;
    public void sendRequestAuthPay(){
        mLDialog.show();
        if(!isCanOther){
            ToastUtil.showToast("请等待当前操作完成");
            return;
        }else{
            isCanOther=false;
        }
        JSONObject params = new JSONObject();
        try {
            // Balance is whatever text tvTotal shows, which is the amount field's text or "0.00".
            params.put("Balance", tvTotal.getText().toString());
            params.put("PayType", payType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        DaVinci.with(this).getHttpRequest()
                .doPost("https://api.example/V1/MemberRecharge/ApplyRecharge", params, new OnDaVinciRequestListener() {
                    @Override
                    public void onDaVinciRequestSuccess(String response) {

                        // Reset before parsing, so a malformed reply cannot leave the button
                        // locked.
                        isCanOther=true;

                        Log.w("----pay",response);
                        // Any reply whose text contains "errorCode" anywhere takes this branch;
                        // the code is read but no message is shown.
                        if(response.contains("errorCode")){
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String errorCode = jsonObject.getString("errorCode");

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }else {
                            //success
                            try {
                                JSONObject obj = new JSONObject(response);
                                // On isSuccess the result's channelNo becomes the order number for
                                // sendRequestPay; otherwise the server's message is toasted.
                                if (obj.getBoolean("isSuccess")) {
                                    JSONObject result = obj.getJSONObject("result");
                                    String channelNo = result.getString("channelNo");
                                    sendRequestPay(channelNo);

                                } else {
                                    Toast.makeText(BalanceRechargeActivity.this, obj.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // The dialog closes once sendRequestPay has been started, so the second
                        // request runs without it.
                        if(mLDialog!=null&&mLDialog.isShowing()){
                            mLDialog.dismiss();
                        }
                    }

                    @Override
                    public void onDaVinciRequestFailed(String message) {
                        isCanOther=true;
                        if(mLDialog!=null&&mLDialog.isShowing()){
                            mLDialog.dismiss();
                        }
                        Toast.makeText(BalanceRechargeActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();

                    }
                });
    }

    /**
     * orderNo is the channelNo from ApplyRecharge; PayOrderType is always 1 here.
     */
    public void sendRequestPay(String orderNo){

        JSONObject params = new JSONObject();
        try {
            params.put("PayType", payType2);
            params.put("PayOrderType", 1);
            params.put("OrderNo", orderNo);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.w("----pay2",payType2+"");

        DaVinci.with(this).getHttpRequest()
                .doPost("https://api.example/Pay/GeneratePayParam", params, new OnDaVinciRequestListener() {
                    @Override
                    public void onDaVinciRequestSuccess(String response) {

                        Log.w("----pay2",response);

                        if(response.contains("errorCode")){
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String errorCode = jsonObject.getString("errorCode");

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }else {
                            //success
                            try {
                                JSONObject obj = new JSONObject(response);
                                if (obj.getBoolean("isSuccess")) {
                                    // Branches on payType, not payType2: 1 passes the result
                                    // string to Alipay, 2 passes the full reply to wechatPay, and
                                    // any other value does nothing.
                                    if(payType==1) {
                                        String orderInfo = obj.getString("result");
                                        payV2(orderInfo);
                                    }else if(payType==2){

                                        // payFrom 3 is stored before the WeChat handoff so it can
                                        // be read after control returns to the app.
                                        mSpUtil.put("payFrom",3);

                                        wechatPay(response);
                                    }
                                } else {
                                    Toast.makeText(BalanceRechargeActivity.this, obj.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onDaVinciRequestFailed(String message) {
                        Toast.makeText(BalanceRechargeActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();

                    }
                });
    }


    /**
     * 查询当前金米单价
     */
    public void sendRequestGetPerStock(){
        JSONObject params = new JSONObject();

        // Posts an empty JSON body.
        DaVinci.with(this).getHttpRequest()
                .doPost("https://api.example/V1/MemberRecharge/GetPricePerStock", params, new OnDaVinciRequestListener() {
                    @Override
                    public void onDaVinciRequestSuccess(String response) {
                        Log.w("----Count-----",response);
                        // The catch covers a null bean or result and a price string that is not a
                        // number; in those cases the price and label stay as they were.
                        try {
                            JmStockBean jmStockBean = GsonImpl.get().toObject(response, JmStockBean.class);
                            if(jmStockBean.isIsSuccess()){
                                preStock=Double.valueOf(jmStockBean.getResult().getPricePerStockStr());
                                // The label shows the server string as-is, e.g. a price "2.00"
                                // displays as "(2.00元=1金米)".
                                tvPre.setText("("+jmStockBean.getResult().getPricePerStockStr()+"元=1金米"+")");
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onDaVinciRequestFailed(String message) {
                        // Any exception raised while showing the toast is caught and only printed.
                        try {
                            Toast.makeText(BalanceRechargeActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }


    /**
     * Static flag checked on every resume; when true the screen reports success and closes.
     */
    public static boolean isPay=false;
    @Override
    protected void onResume() {
        super.onResume();
        if(isPay){
            Toast.makeText(BalanceRechargeActivity.this,"充值成功",Toast.LENGTH_SHORT).show();
            // Cleared before finishing so the next time this screen opens it does not repeat the
            // toast.
            isPay=false;
            // Unlike the Alipay branch, no result is set here before closing.
            finish();
        }
    }
}
