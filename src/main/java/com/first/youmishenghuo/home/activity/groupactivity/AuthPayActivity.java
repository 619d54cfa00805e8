/*
 * Shows the member's authorization or upgrade details and takes payment for them through Alipay or
 * WeChat. The "message" intent extra sets the mode: when it is empty the authorization endpoints
 * are used, and when it is set the upgrade endpoints are used, a top banner is shown and the back
 * link simply finishes. Tapping pay calls sendRequestAuthPay, which creates an order and passes
 * its channelNo to sendRequestPay. sendRequestPay fetches the payment parameters and either runs
 * payV2, which reports back through mHandler, or hands a PayReq to the WeChat SDK. infoBean,
 * loaded by doRequestInfo, must be present and successful before paying or cancelling, and the
 * base class's mLDialog is shown before the pay and cancel requests and dismissed in their
 * callbacks.
 */
package com.first.youmishenghuo.home.activity.groupactivity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.hadcn.davinci.DaVinci;
import cn.hadcn.davinci.http.OnDaVinciRequestListener;

import com.alipay.sdk.app.PayTask;
import com.facebook.drawee.view.SimpleDraweeView;
import com.first.youmishenghuo.MyApplication;
import com.first.youmishenghuo.R;
import com.first.youmishenghuo.base.BaseActivity;
import com.first.youmishenghuo.home.HomeActivity;
import com.first.youmishenghuo.home.bean.AuthToPayMemberInfoBean;
import com.first.youmishenghuo.home.bean.WechatPayBean;
import com.first.youmishenghuo.login.LoginActivity;
import com.first.youmishenghuo.utils.DimensionConversionUtil;
import com.first.youmishenghuo.utils.GsonImpl;
import com.first.youmishenghuo.utils.L;
import com.first.youmishenghuo.utils.PayResult;
import com.first.youmishenghuo.utils.SpUtil;
import com.first.youmishenghuo.utils.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that a single onClick handles both payment radio buttons, the
 * back link and the pay button.
 */
public class AuthPayActivity extends BaseActivity implements View.OnClickListener {


    /**
     * rb1 selects Alipay and rb2 selects WeChat; sendRequestPay reads rb1's checked state to pick
     * the SDK.
     */
    private RadioButton rb1,rb2;
    private TextView tvName,tvPhone,tvAddress,tvLevel,tvLevel2,tvIdCard,tvPay,tvWxnum,tv_level,tvLast,tv_group_name,tv_re_name,tv_re_name1;
    private SimpleDraweeView ivCard;
    /**
     * payType is read only by the pay-button check for an installed WeChat app, and onClick keeps
     * it in step with payType2.
     */
    private int payType = 2;//1是支付宝，2是微信
    /**
     * payType2 is the value sent as "PayType" in both the order request and the pay-parameter
     * request.
     */
    private int payType2 = 4;//1是支付宝，4是微信
    private LinearLayout llPayChose,ll_group_name,llCard,llCardImage,ll_top;
    /**
     * infoBean stays null until doRequestInfo gets a non-empty response; onClick treats null, or
     * isIsSuccess() false, as a data error and blocks paying and cancelling.
     */
    AuthToPayMemberInfoBean infoBean;
    /**
     * SDK_PAY_FLAG is the Message.what that payV2 sets and the only case mHandler acts on.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * orderInfo holds the "result" string of the pay-parameter response, which is the argument
     * handed to Alipay.
     */
    String orderInfo;

    private static final int SELECT_PIC_BY_TACK_PHOTO = 1;  // 拍照
    private File imageFile; // 拍照图片文件
    private Uri imageUri;
    private String urlFront = "", url1 = "";
    /**
     * message is read in findViews before initData runs, so doRequestInfo and sendRequestAuthPay
     * see the final mode.
     */
    String message;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_auth_pay);
        // findViews has to run first, because it reads message and binds the views that
        // doRequestInfo's callback writes into.
        findViews();
        initData(savedInstanceState);
        initViews(savedInstanceState);

    }

    @Override
    protected void findViews() {
        tv_level = (TextView) findViewById(R.id.tv_level);
        ll_top = (LinearLayout) findViewById(R.id.ll_top);
        tvLast = (TextView) findViewById(R.id.tv_last);
        tvPay = (TextView) findViewById(R.id.tv_pay);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvLevel = (TextView) findViewById(R.id.tv_level1);
        tvLevel2 = (TextView) findViewById(R.id.tv_level2);
        tvIdCard = (TextView) findViewById(R.id.tv_idcard);
        tvWxnum = (TextView) findViewById(R.id.tv_wxnum);
        tv_group_name = (TextView) findViewById(R.id.tv_group_name);
        tv_re_name = (TextView) findViewById(R.id.tv_re_name);
        tv_re_name1 = (TextView) findViewById(R.id.tv_re_name1);

        ivCard = (SimpleDraweeView) findViewById(R.id.iv_idcard);

        rb1 = (RadioButton) findViewById(R.id.rb_auth_pay1);
        rb2 = (RadioButton) findViewById(R.id.rb_auth_pay2);


        llPayChose = (LinearLayout) findViewById(R.id.ll_pay_way);
        ll_group_name = (LinearLayout) findViewById(R.id.ll_group_name);
        llCard = (LinearLayout) findViewById(R.id.ll_card);
        llCardImage = (LinearLayout) findViewById(R.id.ll_card_image);

        // An absent extra gives null, which TextUtils.isEmpty treats the same as "", so it selects
        // authorization mode.
        message = getIntent().getStringExtra("message");
        if(TextUtils.isEmpty(message)){
            ll_top.setVisibility(View.GONE);
        }else{
            ll_top.setVisibility(View.VISIBLE);
            tv_level.setText(message);
            // In upgrade mode the link reads "previous step", and onClick makes it only finish
            // this screen.
            tvLast.setText("上一步");
        }




    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        tvLast.setOnClickListener(this);
        tvPay.setOnClickListener(this);
        rb1.setOnClickListener(this);
        rb2.setOnClickListener(this);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        doRequestInfo();

        // The title bar's left button quits the whole program through MyApplication.finishProgram
        // instead of returning to an earlier screen.
        getTitlebar().getBt_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.finishProgram();
            }
        });

    }

    /**
     * Posts an empty JSON body to the info endpoint that matches the mode, then fills the views
     * from the parsed AuthToPayMemberInfoBean.
     */
    private void doRequestInfo() {
        String url="";
        if(TextUtils.isEmpty(message)){
            url="https://api.payapp.example/V1/Member/GetAuthToPayMemberInfo";
        }else{
            url="https://api.payapp.example/V1/Member/GetUpToPayMemberInfo";
        }

        DaVinci.with(this).getHttpRequest().doPost(url, new JSONObject(),
                new OnDaVinciRequestListener() {
                    @Override
                    public void onDaVinciRequestSuccess(String response) {
                        if(TextUtils.isEmpty(response)){
                            ToastUtil.showToast("网络错误，请稍后再试");
                        }else{
                            L.e("------授权/升级资料-----" + response);
                            infoBean = GsonImpl.get().toObject(response, AuthToPayMemberInfoBean.class);

                            // A response whose result is null leaves every view unchanged, but
                            // infoBean is still assigned.
                            if(infoBean.getResult()!=null){
                                // The grade number is saved in SpUtil under "roleGradeNum" before
                                // the views are filled.
                                SpUtil.getInstance(AuthPayActivity.this).put("roleGradeNum",infoBean.getResult().getRoleGradeNum());
                                // Only grade 1 shows the region name, the ID card number and the
                                // card image; any other grade hides all three rows.
                                if(infoBean.getResult().getRoleGradeNum()==1){
                                    ll_group_name.setVisibility(View.VISIBLE);
                                    tv_group_name.setText(infoBean.getResult().getRegionName());
                                    llCard.setVisibility(View.VISIBLE);
                                    llCardImage.setVisibility(View.VISIBLE);
                                    tvIdCard.setText(infoBean.getResult().getCardID());
                                    // The server returns a relative path, and the image host
                                    // prefix is chosen by whether it contains "/Upload/MZY". For
                                    // example, "/Upload/MZY/a.jpg" gets the first prefix and
                                    // "/img/a.jpg" gets the second.
                                    if(infoBean.getResult().getCardPicUrl().contains("/Upload/MZY")){

                                        DimensionConversionUtil.displayImage(AuthPayActivity.this, "http://img.payapp.example/mzy" + infoBean.getResult().getCardPicUrl(), ivCard, 100,100);
                                    }else{

                                        DimensionConversionUtil.displayImage(AuthPayActivity.this, "http://img.payapp.example/youmi" + infoBean.getResult().getCardPicUrl(), ivCard, 100,100);
                                    }
                                }else{
                                    ll_group_name.setVisibility(View.GONE);
                                    llCard.setVisibility(View.GONE);
                                    llCardImage.setVisibility(View.GONE);
                                }

                                tvName.setText(infoBean.getResult().getName());
                                tvPhone.setText(infoBean.getResult().getPhone());
                                tvWxnum.setText(infoBean.getResult().getWeixinId());
                                // The four address parts are joined with no separator, so "A" +
                                // "B" + "C" + "12 Road" is displayed as "ABC12 Road".
                                tvAddress.setText(infoBean.getResult().getProvince() +
                                        infoBean.getResult().getCity() +
                                        infoBean.getResult().getArea() +
                                        infoBean.getResult().getAddress());
                                tv_re_name.setText(infoBean.getResult().getRecommandName());
                                // isRecommand decides whether tv_re_name is labelled as the
                                // recommender's name or the superior's name.
                                if(infoBean.getResult().isRecommand()){
                                    tv_re_name1.setText("推荐人姓名：");
                                }else{
                                    tv_re_name1.setText("上级姓名：");
                                }
                                tvLevel.setText(infoBean.getResult().getRoleName());
                                // The balance string is wrapped as "(充值" + value + ")", so a value
                                // of "500" is shown as "(充值500)".
                                tvLevel2.setText("(充值"+infoBean.getResult().getAuthRechargeBalanceStr()+")");
                            }
                        }
                    }
                    @Override
                    public void onDaVinciRequestFailed(String error) {
                        // A failure is announced only when the error string is empty; a non-empty
                        // error shows nothing.
                        if (TextUtils.isEmpty(error)) {
                            ToastUtil.showToast("网络错误，请稍后再试");
                        }
                    }
                });
    }

    // 关闭加载对话框
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Dismisses the loading dialog whatever the message's what value.
            if (mLDialog.isShowing()) {
                mLDialog.dismiss();
            }
        }
    };

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the activity, the
     * main thread, so the toasts and startActivity calls below run on the UI thread even though
     * payV2 posts from a worker thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(AuthPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // On success AuthResultActivity is opened and this activity is not
                        // finished, so it stays on the back stack.
                        startActivity(new Intent(AuthPayActivity.this,AuthResultActivity.class));

                    } else {
                        Toast.makeText(AuthPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }

                default:
                    break;
            }
        };
    };
    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread, and the result
     * map goes back to the UI thread as an SDK_PAY_FLAG message to mHandler.
     */
    public void payV2(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(AuthPayActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Takes the whole pay-parameter response, not just its "result" field, because WechatPayBean
     * contains the result wrapper; each PayReq field is copied from that result.
     */
    public void wechatPay(String orderInfo){
        final WechatPayBean wechatPayBean= GsonImpl.get().toObject(orderInfo,WechatPayBean.class);

        IWXAPI api = WXAPIFactory.createWXAPI(this, MyApplication.APP_ID);
        // The app is registered with the WeChat SDK under MyApplication.APP_ID before the request
        // is sent.
        api.registerApp(MyApplication.APP_ID);

        PayReq request = new PayReq();

        request.appId = wechatPayBean.getResult().getAppid();
        request.partnerId =wechatPayBean.getResult().getPartnerid();
        request.prepayId= wechatPayBean.getResult().getPrepayid();
        // packageValue is the fixed "Sign=WXPay" value that the WeChat SDK expects for app
        // payments; the other fields come from the server.
        request.packageValue = "Sign=WXPay";
        request.nonceStr= wechatPayBean.getResult().getNoncestr();
        request.timeStamp= wechatPayBean.getResult().getTimestamp();
        request.sign= wechatPayBean.getResult().getSign();
        api.sendReq(request);
    }

    public void sendRequestAuthPay(){
        JSONObject params = new JSONObject();
        try {
            // payType2 is 1 for Alipay or 4 for WeChat, depending on the last radio button tapped.
            params.put("PayType", payType2);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url="";
        if(TextUtils.isEmpty(message)){
            url="https://api.payapp.example/V1/Member/AuthToPayMoney";
        }else{
            url="https://api.payapp.example/V1/Member/UpToPayMoney";
        }

        DaVinci.with(this).getHttpRequest()
                .doPost(url, params, new OnDaVinciRequestListener() {
                    @Override
                    public void onDaVinciRequestSuccess(String response) {
                        Log.w("----pay", response);
                        // Any response containing the text "errorCode" is treated as an error: code
                        // 10000003 asks to sign in again, as the cancel request does, and any other
                        // shows the message. Only a response without it goes on to read isSuccess
                        // and channelNo.
                        if (response.contains("errorCode")) {
                            String errorCode = null;
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                errorCode = jsonObject.getString("errorCode");
                                if (errorCode.equals("10000003")) {
                                    Toast.makeText(AuthPayActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
                                    // loginType 2 is saved before LoginActivity opens; this screen
                                    // is not finished.
                                    SpUtil.getInstance(AuthPayActivity.this).put("loginType", 2);
                                    Intent intent = new Intent(AuthPayActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(AuthPayActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // getBoolean and getJSONObject throw JSONException when a key is
                                // missing, and that is only printed, so the user sees no message
                                // in that case.
                                if (jsonObject.getBoolean("isSuccess")) {
                                    JSONObject object = jsonObject.getJSONObject("result");
                                    //获取订单号，判断是否成功
                                    String channelNo = object.getString("channelNo");

                                    // The channelNo from the order result is the order number used
                                    // to ask for payment parameters.
                                    sendRequestPay(channelNo);
                                } else {
                                    Toast.makeText(AuthPayActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // The dismissal comes after both branches, so the dialog closes for
                        // errors, JSON failures and success alike; on success this happens while
                        // sendRequestPay is still in flight.
                        if (mLDialog != null && mLDialog.isShowing()) {
                            mLDialog.dismiss();
                        }
                    }

                    @Override
                    public void onDaVinciRequestFailed(String error) {
                        if (mLDialog != null && mLDialog.isShowing()) {
                            mLDialog.dismiss();
                        }
                        Toast.makeText(AuthPayActivity.this,R.string.toast_error_connect,Toast.LENGTH_SHORT).show();
                    }
                });
    }
    /**
     * Saves orderNo in the application-wide MyApplication.channelNo field before requesting
     * parameters, then posts PayType, a fixed PayOrderType of 1, and the order number.
     */
    public void sendRequestPay(String orderNo) {

        MyApplication.getApp().channelNo=orderNo;

        JSONObject params = new JSONObject();
        try {
            params.put("PayType", payType2);
            params.put("PayOrderType", 1);
            params.put("OrderNo", orderNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        DaVinci.with(this).getHttpRequest()
                .doPost("https://api.payapp.example/Pay/GeneratePayParam", params, new OnDaVinciRequestListener() {
                    @Override
                    public void onDaVinciRequestSuccess(String response) {
                        // In this error branch the code is only parsed: no toast is shown, no
                        // sign-in screen opens, and neither SDK is started.
                        if (response.contains("errorCode")) {
                            String errorCode = null;
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                errorCode = jsonObject.getString("errorCode");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.getBoolean("isSuccess")) {
                                    orderInfo = jsonObject.getString("result");
                                    // The SDK is chosen by rb1's checked state rather than by
                                    // payType; the two agree only when the radio buttons were set
                                    // through onClick.
                                    if(rb1.isChecked()){
                                        payV2(orderInfo);
                                    }else{
                                        // payFrom is set to 2 in the shared preferences before the
                                        // WeChat request is handed off.
                                        mSpUtil.put("payFrom",2);
                                        wechatPay(response);
                                    }
                                } else {
                                    Toast.makeText(AuthPayActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                    @Override
                    public void onDaVinciRequestFailed(String error) {
                        Toast.makeText(AuthPayActivity.this,R.string.toast_error_connect,Toast.LENGTH_SHORT).show();
                    }
                });
    }
    @Override
    protected String initTitleCenterString() {

        // Supplies the centred title text shown by BaseActivity's title bar.
        return "支付";
    }

    @Override
    protected View initTitleRightButton() {
        // Returning null means no right-hand title button.
        return null;
    }

    @Override
    public void onClick(View view) {
        // The radio cases only record the choice, while tv_last and tv_pay start network work.
        switch (view.getId()){
            case R.id.rb_auth_pay1:
                // Alipay uses 1 for both fields, so the WeChat-installed check on the pay button
                // is skipped.
                payType = 1;
                payType2 = 1;
                break;
            case R.id.rb_auth_pay2:

                payType = 2;
                payType2 = 4;
                break;
            case R.id.tv_last:
                // In upgrade mode the link just finishes. In authorization mode it needs loaded
                // info and then a confirmation dialog, whose positive button starts
                // doRequestCancelPay.
                if(!TextUtils.isEmpty(message)){
                    finish();
                }else{
                    if(infoBean==null||infoBean.isIsSuccess()==false){
                        Toast.makeText(AuthPayActivity.this, "数据错误", Toast.LENGTH_SHORT).show();
                    }else{
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                        alertDialog.setTitle("提示：");
                        alertDialog.setMessage("确认取消支付吗？");
                        alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                dialogInterface.dismiss();
                                doRequestCancelPay();
                            }
                        });
                        alertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                        alertDialog.show();
                    }
                }
                break;
            case R.id.tv_pay:
                // The checks run in order: WeChat must be installed when WeChat is chosen, then
                // infoBean must be loaded and successful, and only then is the dialog shown and
                // the order request sent.
                if (payType == 2 && !MyApplication.api.isWXAppInstalled()) {
                    Toast.makeText(this,"请先安装微信",Toast.LENGTH_SHORT).show();
                }else if(infoBean==null||infoBean.isIsSuccess()==false){
                    Toast.makeText(AuthPayActivity.this, "数据错误", Toast.LENGTH_SHORT).show();
                } else {
                    mLDialog.show();
                    sendRequestAuthPay();
                }
                break;

        }
    }
    /**
     * Posts an empty body to cancel the authorization payment. Success opens HomeActivity and
     * returns early; otherwise the server message is shown and the errorCode is checked for a
     * forced re-login.
     */
    private void doRequestCancelPay() {
        mLDialog.show();
        DaVinci.with(this).getHttpRequest()
                .doPost("https://api.payapp.example/V1/Member/CancelAuthPay", new JSONObject(), new OnDaVinciRequestListener() {
                    @Override
                    public void onDaVinciRequestSuccess(String response) {
                        mLDialog.dismiss();
                        L.e("---取消支付--" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.has("isSuccess")) {
                                if (jsonObject.getBoolean("isSuccess")) {
                                    ToastUtil.showToast("取消支付成功！");
                                    Intent intent = new Intent(AuthPayActivity.this, HomeActivity.class);
                                    // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an
                                    // existing HomeActivity in the task, including this one,
                                    // instead of stacking another copy.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    return;
                                } else {
                                    ToastUtil.showToast(jsonObject.getString("message"));
                                }
                            } else {
                                // If "message" is also missing, getString throws here, and the
                                // errorCode check below is skipped by the catch.
                                ToastUtil.showToast(jsonObject.getString("message"));
                            }
                            if (jsonObject.has("errorCode")) {
                                // The code "10000003" triggers the same re-login path used by
                                // sendRequestAuthPay.
                                if (jsonObject.getString("errorCode").equals("10000003")) {
                                    Toast.makeText(AuthPayActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
                                    SpUtil.getInstance(AuthPayActivity.this).put("loginType", 2);
                                    Intent intent = new Intent(AuthPayActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onDaVinciRequestFailed(String error) {
                        mLDialog.dismiss();
                        ToastUtil.showToast("网络错误，请稍后重试！");
                    }
                });
    }
    /**
     * Starts at 0, so the first back press is always far more than 1500 ms after it and only shows
     * the toast.
     */
    long mLastBackClick = 0;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                long currentBackClick = System.currentTimeMillis();
                // Two presses closer together than 1500 ms quit the program. Presses at t and
                // t+1200 quit, while a press at t+1600 shows the toast again and becomes the new
                // reference time.
                if (currentBackClick - mLastBackClick < 1500) {
                    MyApplication.finishProgram();
                } else {
                    mLastBackClick = currentBackClick;
                    Toast.makeText(MyApplication.getContext(), R.string.toast_back_one, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
        // Returning true consumes every key, so back never performs the default finish of this
        // activity.
        return true;
    }
}
