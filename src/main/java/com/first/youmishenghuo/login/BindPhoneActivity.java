/*
 * Binds a WeChat-authorised user to a mobile number through a chain of requests, each started from
 * the previous one's success callback. Tapping the code button checks the phone against the WeChat
 * UnionId, then has an SMS gateway send a code while a countdown runs on the button. Tapping login
 * has the gateway check the code, then posts the phone and WeChat profile to the OAuth endpoint
 * and then registers the JPush id with BrandList. Only after that last call succeeds is "isLogin"
 * stored and Home opened. The shared loading dialog stays up across the chain and is dismissed
 * wherever a step fails or the chain ends.
 */
package com.first.youmishenghuo.login;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.hadcn.davinci.DaVinci;
import cn.hadcn.davinci.http.OnDaVinciRequestListener;
import cn.jpush.android.api.JPushInterface;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.base.BaseActivity;
import com.first.youmishenghuo.home.HomeActivity;
import com.first.youmishenghuo.home.bean.GoodsCarOrderBean;
import com.first.youmishenghuo.home.bean.WeChatUserinfo;
import com.first.youmishenghuo.utils.AppManager;
import com.first.youmishenghuo.utils.ListDataSave;
import com.first.youmishenghuo.utils.ListDataSave2;
import com.first.youmishenghuo.utils.MathUtil;
import com.first.youmishenghuo.utils.SpUtil;
import com.first.youmishenghuo.utils.ToastUtil;
import com.first.youmishenghuo.widget.CountDownTimerUtils;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {
    private EditText etPhone, etCode;
    private TextView tvGetCode, tvLogin;
    /**
     * Drives the get-code button's countdown: 60000 ms in 1000 ms steps, i.e. 60 ticks.
     */
    private CountDownTimerUtils mCountDownTimerUtils;
    private ListDataSave2 listDataSave2;
    private ListDataSave listDataSave;
    /**
     * Profile read from SpUtil under "wechat_user"; its UnionId, Openid, nickname and head URL are
     * sent by doRequestCheckPhone and doRequestLogin2.
     */
    private WeChatUserinfo weChatUserinfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bind_phone);
        // Views must be found first, because initData hands tvGetCode to the timer and initViews
        // sets click listeners on both text views.
        findViews();
        initData(savedInstanceState);
        initViews(savedInstanceState);
    }

    @Override
    protected void findViews() {
        etPhone = (EditText) findViewById(R.id.et_phone);
        etCode = (EditText) findViewById(R.id.et_pwd);
        tvGetCode = (TextView) findViewById(R.id.tv_get_code);
        tvLogin = (TextView) findViewById(R.id.tv_login_phone);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tvGetCode.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mCountDownTimerUtils = new CountDownTimerUtils(tvGetCode, 60000L, 1000L, this);
        // Precondition: a WeChatUserinfo must already be saved under "wechat_user", because both
        // request methods dereference it without a null check.
        weChatUserinfo = (WeChatUserinfo) SpUtil.getObject(this, "wechat_user");
    }

    @Override
    protected String initTitleCenterString() {
        return "绑定手机";
    }

    @Override
    protected View initTitleRightButton() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_code:
                // Each button validates the phone with MathUtil.isMobileNO before any request, so
                // the network chain never starts for a malformed number.
                if (!MathUtil.isMobileNO(etPhone.getText().toString())) {
                    ToastUtil.showToast("请输入正确的手机号");
                    return;
                }
                mLDialog.show();
                // Disabled so a second tap cannot start another check while one is in flight;
                // every callback of doRequestCheckPhone makes it clickable again.
                tvGetCode.setClickable(false);
                doRequestCheckPhone();
                break;
            case R.id.tv_login_phone:
                if (!MathUtil.isMobileNO(etPhone.getText().toString())) {
                    ToastUtil.showToast("请输入正确的手机号");
                    return;
                }
                // Only an empty code is rejected locally; the gateway's check endpoint decides
                // whether the code is correct.
                if (etCode.getText().toString().equals("")) {
                    ToastUtil.showToast("请输入验证码");
                    return;
                }
                mLDialog.show();
                doRequestCheckCode(etPhone.getText().toString(), etCode.getText().toString());
                break;
        }
    }

    //判断手机号是不是存在用户
    public void doRequestCheckPhone() {
        // A JSONException from put is only logged, so the request is still sent with whatever
        // fields were added.
        JSONObject map = new JSONObject();
        try {
            map.put("UnionId", weChatUserinfo.getUnionid());
            map.put("Phone", etPhone.getText().toString());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // mLDialog, shown by onClick, is dismissed in both callbacks here whatever the outcome.
        DaVinci.with(this).getHttpRequest()
                .doPost("https://shop-api.example/V1/OAuth/ValiPhone", map, new OnDaVinciRequestListener() {

                    @Override
                    public void onDaVinciRequestSuccess(String response) {
                        Log.w("------", response);
                        try {
                            JSONObject obj = new JSONObject(response);
                            // The shop API reports failures either as an "errorCode" key, which is
                            // silently ignored here, or as isSuccess false with a "message", which
                            // is shown.
                            if (!obj.has("errorCode")) {
                                boolean isSuccess = obj.getBoolean("isSuccess");
                                if (isSuccess) {
                                    // The countdown starts when the phone check passes, before the
                                    // SMS request below is sent or answered.
                                    mCountDownTimerUtils.start();
                                    tvGetCode.setClickable(true);
                                    doRequestGetCode(etPhone.getText().toString());
                                } else {
                                    tvGetCode.setClickable(true);
                                    // Duration 0 is Toast.LENGTH_SHORT.
                                    Toast.makeText(BindPhoneActivity.this, obj.getString("message"), 0).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after every parse outcome, including a JSONException, so the button
                        // is never left disabled after a reply.
                        tvGetCode.setClickable(true);
                        if(mLDialog!=null&&mLDialog.isShowing()){
                            mLDialog.dismiss();
                        }
                    }

                    @Override
                    public void onDaVinciRequestFailed(String message) {
                        if(mLDialog!=null&&mLDialog.isShowing()){
                            mLDialog.dismiss();
                        }
                        tvGetCode.setClickable(true);
                        Toast.makeText(BindPhoneActivity.this, R.string.toast_error_connect, 0).show();
                    }
                });
    }

    /**
     * 获取验证码
     */
    public void doRequestGetCode(String mobile) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("Phone", mobile);
        // Type 10002 matches the Type sent by doRequestCheckCode; Flag is sent only with this send
        // request.
        params.put("Type", "10002");
        params.put("Flag", "200004");
        OkHttpUtils.post().url("http://sms-gateway.example:80/api/sms/send")
                .params(params).build().execute(new StringCallback() {

                    @Override
                    public void onError(Request request, Exception e) {
                        Toast.makeText(BindPhoneActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();

                    }

                    // The response body is not read; the countdown was already started before this
                    // request.
                    @Override
                    public void onResponse(String response) {

                    }
                });
    }

    //检查验证码
    public void doRequestCheckCode(String phone, String code) {
        // This gateway answers with capitalised keys ("ErrorCode", "Message"), unlike the shop
        // API's "errorCode" and "message".
        Map<String, String> params = new HashMap<String, String>();
        params.put("Phone", phone);
        params.put("Type", "10002");
        params.put("Code", code);
        OkHttpUtils.post().url("http://sms-gateway.example:80/api/sms/check").params(params)
                .build().execute(new StringCallback() {

                    @Override
                    public void onError(Request request, Exception e) {
                        if(mLDialog!=null&&mLDialog.isShowing()){
                            mLDialog.dismiss();
                        }
                        Toast.makeText(BindPhoneActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        JSONObject obj;
                        try {
                            obj = new JSONObject(response);
                            // An "ErrorCode" key means the code was rejected; the dialog is closed
                            // and the gateway's Message is toasted.
                            if (obj.has("ErrorCode")) {
                                if(mLDialog!=null&&mLDialog.isShowing()){
                                    mLDialog.dismiss();
                                }
                                ToastUtil.showToast(obj.getString("Message"));
                            } else {
                                // Without an error key the code is accepted and the chain moves on
                                // to the OAuth login, keeping the dialog up.
                                doRequestLogin2(weChatUserinfo);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Sends the checked phone together with the stored WeChat identity; on isSuccess it continues
     * to doRequestBrandList, otherwise it closes the dialog and, for isSuccess false, toasts the
     * server message.
     */
    public void doRequestLogin2(WeChatUserinfo info) {
        JSONObject map = new JSONObject();
        try {
            map.put("Phone", etPhone.getText().toString());
            map.put("UnionId", info.getUnionid());
            map.put("Openid", info.getOpenid());
            map.put("NickName", info.getNickname());
            map.put("HeadUrl", info.getHeadimgurl());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        DaVinci.with(this).getHttpRequest()
                .doPost("https://shop-api.example/V1/OAuth/YouMiAppOAuth", map,
                        new OnDaVinciRequestListener() {

                            @Override
                            public void onDaVinciRequestSuccess(String response) {
                                try {
                                    JSONObject obj = new JSONObject(response);
                                    // An "errorCode" response closes the dialog without a toast.
                                    if (obj.has("errorCode")) {
                                        if(mLDialog!=null&&mLDialog.isShowing()){
                                            mLDialog.dismiss();
                                        }
                                    } else {
                                        boolean isSuccess = obj.getBoolean("isSuccess");
                                        if (isSuccess) {
                                            // The dialog is left showing here; doRequestBrandList
                                            // dismisses it when it finishes.
                                            doRequestBrandList();
                                        } else {
                                            if(mLDialog!=null&&mLDialog.isShowing()){
                                                mLDialog.dismiss();
                                            }
                                            Toast.makeText(BindPhoneActivity.this, obj.getString("message"), 0).show();
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onDaVinciRequestFailed(String message) {
                                if(mLDialog!=null&&mLDialog.isShowing()){
                                    mLDialog.dismiss();
                                }
                                Toast.makeText(BindPhoneActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT)
                                        .show();
                            }
                        });

    }

    //商户初始化接口
    public void doRequestBrandList() {
        JSONObject map = new JSONObject();
        try {
            // The JPush registration id is the only field sent to BrandList.
            map.put("RegistrationId", JPushInterface.getRegistrationID(this));
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        DaVinci.with(this).getHttpRequest()
                .doPost("https://shop-api.example/V1/OAuth/BrandList", map,
                        new OnDaVinciRequestListener() {

                            @Override
                            public void onDaVinciRequestSuccess(String response) {
                                try {
                                    JSONObject obj = new JSONObject(response);
                                    if (!obj.has("errorCode")) {
                                        boolean isSuccess = obj.getBoolean("isSuccess");
                                        if (isSuccess) {
                                            // "isLogin" is written only here, after all four
                                            // requests have succeeded.
                                            mSpUtil.put("isLogin", true);
                                            //登录添加购物车数据
                                            sendDataToService();
                                            // doIntent3 also dismisses the dialog, so the
                                            // dismissal below is then a no-op.
                                            doIntent3();
                                        } else {
                                            Toast.makeText(BindPhoneActivity.this, obj.getString("message"), 0).show();
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Runs after every parse outcome, so the dialog closes even when
                                // isSuccess is false or the JSON cannot be parsed.
                                if(mLDialog!=null&&mLDialog.isShowing()){
                                    mLDialog.dismiss();
                                }
                            }

                            @Override
                            public void onDaVinciRequestFailed(String message) {
                                if(mLDialog!=null&&mLDialog.isShowing()){
                                    mLDialog.dismiss();
                                }
                                Toast.makeText(BindPhoneActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT)
                                        .show();
                            }
                        });
    }



    public void sendDataToService(){
    }

    public void sendRequestAddGoods(ArrayList<GoodsCarOrderBean> orderList){

    }
    /**
     * Closes the dialog, opens HomeActivity, asks AppManager to finish LoginActivity, then
     * finishes this screen.
     */
    public void doIntent3() {
        if (mLDialog != null && mLDialog.isShowing()) {
            mLDialog.dismiss();
        }
        Intent intent = new Intent(BindPhoneActivity.this, HomeActivity.class);
        startActivity(intent);
        AppManager.getAppManager().finishActivity(LoginActivity.class);
        this.finish();
    }
}
