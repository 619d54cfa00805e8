/*
 * Login screen with three entry paths: phone number plus verification code, WeChat authorization,
 * and a direct entry that records USER_LOGIN_WAY 1 and requests the brand list. Clicks go to a
 * LoginRequest helper. The public doLogin, doBrandList and doIntent methods are not called inside
 * this class and act as entry points for the follow-up steps. The WeChat path leaves the app for
 * the auth request. onResume then reads WXEntryActivity's static resp and the code saved in
 * SpUtil, and chains the token exchange, token refresh, profile fetch and a server login. When
 * loginType is 2, the screen closes itself through the handler with result code 1 instead of
 * opening HomeActivity.
 */
package com.first.youmishenghuo.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hadcn.davinci.DaVinci;
import cn.hadcn.davinci.http.OnDaVinciRequestListener;

import com.first.youmishenghuo.MyApplication;
import com.first.youmishenghuo.R;
import com.first.youmishenghuo.constant.AppConstants;
import com.first.youmishenghuo.home.HomeActivity;
import com.first.youmishenghuo.home.activity.groupactivity.AuthPayActivity;
import com.first.youmishenghuo.home.activity.groupactivity.AuthResultActivity;
import com.first.youmishenghuo.home.activity.storeactivity.AgentSubmitOrderActivity;
import com.first.youmishenghuo.home.activity.storeactivity.AgentSubmitOrderResultActivity;
import com.first.youmishenghuo.home.bean.UserInfoBean;
import com.first.youmishenghuo.home.bean.WeChatUserinfo;
import com.first.youmishenghuo.home.httprequest.HttpRequest;
import com.first.youmishenghuo.home.httprequest.LoginRequest;
import com.first.youmishenghuo.utils.GsonImpl;
import com.first.youmishenghuo.utils.L;
import com.first.youmishenghuo.utils.ListDataSave;
import com.first.youmishenghuo.utils.ListDataSave2;
import com.first.youmishenghuo.utils.SpUtil;
import com.first.youmishenghuo.utils.StatusBarUtil;
import com.first.youmishenghuo.utils.ToastUtil;
import com.first.youmishenghuo.widget.CountDownTimerUtils;
import com.first.youmishenghuo.widget.LoadingDialog;
import com.first.youmishenghuo.wxapi.WXEntryActivity;
import com.squareup.okhttp.Request;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener {

    private TextView tvLogin;
    private TextView tvCode;
    private TextView tvXieyi;
    private EditText etPhone;
    private EditText etPwd;
    private CheckBox checkBox;
    /**
     * Mirrors the agreement checkbox and starts true, so the gate is open until the user unticks
     * the box; it gates only phone login and WeChat login.
     */
    private boolean isCheck = true;
    private LinearLayout llWechatLogin;
    private RelativeLayout llCustomerLogin;


    private CountDownTimerUtils mCountDownTimerUtils;
    private ListDataSave listDataSave;
    private ListDataSave2 listDataSave2;

    /**
     * Profile from the latest WeChat userinfo response; it is saved app-wide and handed to the
     * server login.
     */
    WeChatUserinfo weChatUserinfo;
    private LinearLayout llMain;

    LoginRequest loginRequest;
    LoadingDialog loadingDialog;
    HttpRequest httpRequest;
    private SpUtil spUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        StatusBarUtil.transparencyBar(this);

        // findViews must run first, because initData binds the countdown to tvCode and initViews
        // attaches listeners, and both use the looked-up views.
        findViews();
        initData(savedInstanceState);    //初始化数据的加载
        initViews(savedInstanceState);  //初始化控件的加载
    }

    protected void findViews() {

        tvLogin = (TextView) findViewById(R.id.tv_login_phone);
        llWechatLogin = (LinearLayout) findViewById(R.id.ll_wechat_login);
        llCustomerLogin =(RelativeLayout)findViewById(R.id.ll_customer_login);
        tvCode = (TextView) findViewById(R.id.tv_get_code);
        tvXieyi = (TextView) findViewById(R.id.tv_xieyi);
        checkBox = (CheckBox) findViewById(R.id.checkbox_xieyi);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etPwd = (EditText) findViewById(R.id.et_pwd);
        llMain=(LinearLayout)findViewById(R.id.activity_login);
    }

    protected void initViews(Bundle savedInstanceState) {

        tvLogin.setOnClickListener(this);
        llWechatLogin.setOnClickListener(this);
        tvXieyi.setOnClickListener(this);
        tvCode.setOnClickListener(this);
        llCustomerLogin.setOnClickListener(this);

        // The login button starts dimmed (alpha 100 of 255) and unclickable; the two text watchers
        // below enable it only while both fields are non-empty.
        tvLogin.getBackground().setAlpha(100);
        tvLogin.setClickable(false);

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    isCheck = true;
                } else {
                    isCheck = false;

                }
            }
        });

        etPhone.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Both watchers run the same check on both fields, so editing either one
                // re-evaluates the pair; for example, a typed phone number with an empty code
                // field keeps the button dimmed.
                if (etPhone.getText().toString().length() > 0 && etPwd.getText().toString().length() > 0) {
                    tvLogin.getBackground().setAlpha(255);
                    tvLogin.setClickable(true);
                } else {
                    tvLogin.getBackground().setAlpha(100);
                    tvLogin.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        etPwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (etPhone.getText().toString().length() > 0 && etPwd.getText().toString().length() > 0) {
                    tvLogin.getBackground().setAlpha(255);
                    tvLogin.setClickable(true);
                } else {
                    tvLogin.getBackground().setAlpha(100);
                    tvLogin.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }

        });

    }

    protected void initData(Bundle savedInstanceState) {
        // Two local lists kept under separate preference keys; nothing else in this class reads
        // them.
        listDataSave = new ListDataSave(LoginActivity.this, AppConstants.NATIVE_GOODS);
        listDataSave2 = new ListDataSave2(LoginActivity.this, AppConstants.NATIVE_GOODS2);

        loginRequest = new LoginRequest(this);
        spUtil = SpUtil.getInstance(this);
        loadingDialog = new LoadingDialog(this);
        // 60000 ms in total with 1000 ms ticks, driven on tvCode, giving a 60-step countdown on
        // the get-code button.
        mCountDownTimerUtils = new CountDownTimerUtils(tvCode, 60000, 1000, LoginActivity.this);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_get_code:
                // The countdown starts and the code request goes out whatever the phone field
                // holds, including an empty string; no format check is made here.
                mCountDownTimerUtils.start();
                loginRequest.doRequestGetCode(etPhone.getText().toString());
                break;
            case R.id.tv_login_phone:
                if (!isCheck) {
                    ToastUtil.showToast("请先阅读并同意用户协议");
                    break;
                }
                loadingDialog.show();
                // The text of etPwd is sent as the value to check against the phone number; the
                // result is handled outside this method.
                loginRequest.doRequestCheckCode(etPhone.getText().toString(), etPwd.getText().toString());
                break;
            case R.id.ll_wechat_login:
                if (!isCheck) {
                    ToastUtil.showToast("请先阅读并同意用户协议");
                    break;
                }
                // This must run before the isWXAppInstalled check below, because it creates
                // MyApplication.api when it is null. The dialog is shown only when the auth
                // request was actually sent, and onResume dismisses it later.
                onClickWeChatLogin();
                if (MyApplication.api.isWXAppInstalled()) {
                    loadingDialog.show();
                }
                // Records WeChat as the login way (2); Welcome treats only the value 1 specially.
                spUtil.put("USER_LOGIN_WAY", 2);
                break;
            case R.id.ll_customer_login:
                // Way 1 makes Welcome open HomeActivity directly on later launches while isLogin
                // is false.
                spUtil.put("USER_LOGIN_WAY", 1);
                loadingDialog.setDialogText("登录请求中,请稍后...");
                loadingDialog.show();
                // The direct entry skips both the agreement gate and the phone fields, and asks
                // LoginRequest for the brand list with argument 1.
                loginRequest.doRequestBrandList(1);
                break;
            default:
                break;
        }
    }

    /**
     * Dismisses only a showing dialog, so error paths can call it without checking first.
     */
    public void dismissDialog(){
        if(loadingDialog!=null&&loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }


    private void onClickWeChatLogin() {
        // 判断是否安装微信
        if (MyApplication.api == null) {
            // Created lazily with the app id and signature checking enabled (third argument true)
            // when the application has not set it yet.
            MyApplication.api = WXAPIFactory.createWXAPI(LoginActivity.this, MyApplication.APP_ID, true);
        }
        if (!MyApplication.api.isWXAppInstalled()) {
            Toast.makeText(LoginActivity.this, "您手机尚未安装微信，请安装后再登录", Toast.LENGTH_SHORT).show();
        } else {
            // 发送授权请求
            MyApplication.api.registerApp(MyApplication.APP_ID);
            SendAuth.Req req = new SendAuth.Req();
            // The snsapi_userinfo scope is what permits the later userinfo request; WeChat returns
            // the state value with its response.
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_xb_live_state";
            MyApplication.api.sendReq(req);
        }
    }

    /**
     * Starts the server login with the phone number only.
     */
    public void doLogin() {
        loginRequest.doRequestLogin(etPhone.getText().toString());
    }

    /**
     * Requests the brand list with argument 0, unlike the direct-entry click, which passes 1.
     */
    public void doBrandList() {
        loginRequest.doRequestBrandList(0);
    }

    /**
     * Saves the typed phone as userPhone, then branches on loginType (default 1). Value 1 opens
     * HomeActivity and finishes. Value 2 fetches the member identity and also schedules the
     * handler to close the screen with result 1 after 1000 ms. Any other value leaves the screen
     * open.
     */
    public void doIntent() {//登录成功跳转界面

        if(loadingDialog!=null&&loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }

        spUtil.put("userPhone", etPhone.getText().toString());
        if (spUtil.getInt("loginType", 1) == 1) {
            startActivity(new Intent(LoginActivity.this, HomeActivity.class));
            finish();
        } else if (spUtil.getInt("loginType", 1) == 2) {
            sendRequestUserInfo();
            handler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    public void sendRequestUserInfo() {
        JSONObject params = new JSONObject();
        // Posts an empty JSON body; the next screen is chosen only inside the success callback.
        DaVinci.with(this).getHttpRequest().doPost("https://api.shop.example/V1/Member/MemberIdentity", params, new OnDaVinciRequestListener() {
            @Override
            public void onDaVinciRequestSuccess(String s) {
                L.e("----用户身份---" + s);
                try {
                    UserInfoBean userInfoBean = GsonImpl.get().toObject(s, UserInfoBean.class);
                    // If isSuccess is false, nothing is stored and the screen stays open; parse
                    // errors and a null result end in the catch block below.
                    if (userInfoBean.isIsSuccess()) {
                        // Each identity field is stored under its own key; the routing below uses
                        // the parsed bean rather than these stored values.
                        SpUtil.getInstance(LoginActivity.this).put("applyState ", userInfoBean.getResult().getApplyState());
                        SpUtil.getInstance(LoginActivity.this).put("memberId", userInfoBean.getResult().getMemberId());
                        SpUtil.getInstance(LoginActivity.this).put("roleId", userInfoBean.getResult().getRoleId());
                        SpUtil.getInstance(LoginActivity.this).put("isAgent", userInfoBean.getResult().isIsAgent());
                        SpUtil.getInstance(LoginActivity.this).put("name", userInfoBean.getResult().getName());
                        SpUtil.getInstance(LoginActivity.this).put("phone", userInfoBean.getResult().getPhone());
                        SpUtil.getInstance(LoginActivity.this).put("wxNickName", userInfoBean.getResult().getWxNickName());
                        SpUtil.getInstance(LoginActivity.this).put("headUrl", userInfoBean.getResult().getHeadUrl());
                        SpUtil.getInstance(LoginActivity.this).put("isBindWeinXin", userInfoBean.getResult().isIsBindWeinXin());
                        SpUtil.getInstance(LoginActivity.this).put("isPayPasswords", userInfoBean.getResult().isIsPayPasswords());
                        SpUtil.getInstance(LoginActivity.this).put("kfLink", userInfoBean.getResult().getKfLink());
                        SpUtil.getInstance(LoginActivity.this).put("roleGradeNum", userInfoBean.getResult().getRoleGradeNum());
                        SpUtil.getInstance(LoginActivity.this).put("vipGrade", userInfoBean.getResult().getVipGrade());

                        // applyState is tested in this order: 17, then 18, 19 or 100 (split by
                        // isSubmitOrder), then 2, then 16. Any other value falls back to the same
                        // loginType rule as doIntent2.
                        if (userInfoBean.getResult().getApplyState() == 17) {//显示开通vip界面
                            startActivity(new Intent(getApplicationContext(), AuthPayActivity.class));
                            finish();
                        } else if (userInfoBean.getResult().getApplyState() == 18 || userInfoBean.getResult().getApplyState() == 19 || userInfoBean.getResult().getApplyState() == 100) {//显示提交订单界面
                            if (userInfoBean.getResult().isSubmitOrder()) {//提交订单已上传完成
                                startActivity(new Intent(getApplicationContext(), AgentSubmitOrderResultActivity.class));
                                finish();
                            } else {//提交订单未审核
                                Intent intent = new Intent(getApplicationContext(), AgentSubmitOrderActivity.class);
                                // The order screen receives the exact state under the same key.
                                intent.putExtra("applyState", userInfoBean.getResult().getApplyState());
                                startActivity(intent);
                                finish();
                            }
                        } else if (userInfoBean.getResult().getApplyState() == 2) {//显示高额授权审核中的界面
                            Intent intent = new Intent(getApplicationContext(), AuthResultActivity.class);
                            intent.putExtra("isHight", 1);
                            startActivity(intent);
                            finish();
                        } else if (userInfoBean.getResult().getApplyState() == 16) {//显示提交订单审核中的界面
                            Intent intent = new Intent(getApplicationContext(), AgentSubmitOrderResultActivity.class);
                            intent.putExtra("type", 1);
                            startActivity(intent);
                            finish();
                        } else {
                            // loginType 1 opens HomeActivity; loginType 2 closes the screen after
                            // 1 s with result 1; other values do nothing.
                            if (spUtil.getInt("loginType", 1) == 1) {
                                startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                                finish();
                            } else if (spUtil.getInt("loginType", 1) == 2) {
                                handler.sendEmptyMessageDelayed(1, 1000);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDaVinciRequestFailed(String s) {

            }
        });
    }


    /**
     * Works like doIntent but neither stores userPhone nor asks for the member identity.
     */
    public void doIntent2() {
        if(loadingDialog!=null&&loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
        if (spUtil.getInt("loginType", 1) == 1) {
            startActivity(new Intent(LoginActivity.this, HomeActivity.class));
            finish();
        } else if (spUtil.getInt("loginType", 1) == 2) {
            handler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    /**
     * Always asks for the member identity, so applyState is checked before loginType decides
     * anything.
     */
    public void doIntent3() {//登录成功跳转界面

        if(loadingDialog!=null&&loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }

        sendRequestUserInfo();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // resp is a static field set elsewhere and is read on every resume, including the first
        // one after onCreate; when it is null, only the dialog is closed.
        if (WXEntryActivity.resp != null) {
            // Only responses of type 1 are handled; the "code" and "errCode" entries stored in
            // SpUtil decide the outcome.
            if (WXEntryActivity.resp.getType() == 1) {
                Log.e("-----授权", SpUtil.getInstance(this).getString("code", "").equals("") ? "no code" : "code received");
                if (SpUtil.getInstance(this).getString("code", "").equals("")) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                } else {
                    if (SpUtil.getInstance(this).getInt("errCode", 0) == 0) {
                        // join blocks onResume until run() returns; run() calls WXGetAccessToken,
                        // and the further steps continue in its callbacks.
                        Thread thread = new Thread(downloadRun);
                        thread.start();
                        try {
                            thread.join();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    } else if (SpUtil.getInstance(this).getInt("errCode", 0) == -2 || SpUtil.getInstance(this).getInt("errCode", 0) == -4) {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    } else {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }

                    }
                }

            }
        } else {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    // 延时关闭登录页并返回结果
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    Intent mIntent = new Intent();
                    LoginActivity.this.setResult(1, mIntent);
                    LoginActivity.this.finish();
                }
                break;
            }
        }

    };

    /**
     * Public field wrapping the first OAuth step; onResume hands it to a new Thread.
     */
    public Runnable downloadRun = new Runnable() {
        @Override
        public void run() {
            //执行请求操作
            WXGetAccessToken();
        }
    };

    //第一步：通过code获取access_token
    private void WXGetAccessToken() {
        // Exchanges the stored code for tokens. On success only refresh_token is used; reading
        // openid as well means a reply missing either one fails through JSONException and shows
        // the failure toast.
        OkHttpUtils
                .get()
                .url("https://api.weixin.qq.com/sns/oauth2/access_token")
                .addParams("appid", MyApplication.APP_ID)
                .addParams("secret", MyApplication.APP_SECRET)
                .addParams("code", spUtil.getString("code", ""))
                .addParams("grant_type", "authorization_code")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        ToastUtil.showToast("授权失败！");
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            String refreshToken = object.getString("refresh_token");
                            object.getString("openid");

                            WXGetRefreshAccessToken(refreshToken);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dismissDialog();
                            ToastUtil.showToast("授权失败！");
                        }
                    }
                });
    }

    //第二步：刷新或续期access_token使用
    private void WXGetRefreshAccessToken(String refreshToken) {
        // Trades refresh_token for a fresh access_token, refresh_token and openid. All three must
        // be present, otherwise the JSONException branch closes the dialog and shows the failure
        // toast. A transport error closes the dialog without a toast.
        OkHttpUtils
                .get()
                .url("https://api.weixin.qq.com/sns/oauth2/refresh_token")
                .addParams("appid", MyApplication.APP_ID)
                .addParams("grant_type", "refresh_token")
                .addParams("refresh_token", refreshToken)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject object = new JSONObject(response);
                            String access_token = object.getString("access_token");
                            String refresh_token = object.getString("refresh_token");
                            String openid = object.getString("openid");

                            getWXUserInfo(access_token, refresh_token, openid);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            dismissDialog();
                            ToastUtil.showToast("授权失败！");
                        }
                    }
                });


    }

    //获取微信用户信息
    private void getWXUserInfo(String access_token, String refreshToken, String openid) {


        // The dialog is shown again for the profile fetch and the server login that follows it.
        loadingDialog.show();

        // access_token and openid are sent as query parameters of the GET.
        Map<String, Object> jsonObject = new HashMap<>();
        jsonObject.put("access_token", access_token);
        jsonObject.put("openid", openid);

        DaVinci.with(this).getHttpRequest().doGet("https://api.weixin.qq.com/sns/userinfo", jsonObject, new OnDaVinciRequestListener() {
            @Override
            public void onDaVinciRequestSuccess(String s) {
                L.e("------微信UserInfo---" + s);
                // The profile is stored app-wide through MyApplication and then passed with login
                // way 2 to doRequestLogin2; the success toast appears immediately, before that
                // login returns.
                weChatUserinfo = GsonImpl.get().toObject(s, WeChatUserinfo.class);
                MyApplication.getApp().saveWeChatUserInfo(weChatUserinfo);
                loginRequest.doRequestLogin2(weChatUserinfo, 2);

                ToastUtil.showToast("微信授权成功！");
            }

            @Override
            public void onDaVinciRequestFailed(String s) {

                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                ToastUtil.showToast("微信授权失败！");
            }
        });

    }
}
