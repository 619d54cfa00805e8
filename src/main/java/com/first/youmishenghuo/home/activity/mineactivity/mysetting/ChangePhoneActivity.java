/*
 * Changes the member's sign-in phone number. The get-code button validates the number, locks
 * itself and posts an SMS send request. When any reply comes back, it starts a 60-second countdown
 * on that button. The submit button checks the phone format and that a code was entered, then
 * posts both to the phone-change endpoint; on success the new number is saved under the phone
 * preference and the screen closes. doRequestCheckCode is a separate SMS check call that hands
 * over to the same change request when the server reports no error.
 */
package com.first.youmishenghuo.home.activity.mineactivity.mysetting;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.hadcn.davinci.DaVinci;
import cn.hadcn.davinci.http.OnDaVinciRequestListener;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.base.BaseActivity;
import com.first.youmishenghuo.home.bean.GoodsCarBean;
import com.first.youmishenghuo.home.bean.WeChatUserinfo;
import com.first.youmishenghuo.utils.ListDataSave;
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

/**
 * 更换手机
 */
public class ChangePhoneActivity extends BaseActivity implements View.OnClickListener {

    private EditText etPhone, etCode;
    private TextView tvGetCode, tvLogin;
    private CountDownTimerUtils mCountDownTimerUtils;
    private ArrayList<GoodsCarBean.ResultBean> goodsList = new ArrayList<>();
    private ListDataSave listDataSave;
    private WeChatUserinfo weChatUserinfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);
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

        // The countdown is set to 60000 ms in 1000 ms steps on tvGetCode. It is built here but
        // only started once the SMS send request returns.
        mCountDownTimerUtils = new CountDownTimerUtils(tvGetCode, 60 * 1000, 1000, this);

    }

    public void doRequestGetCode(String tel) {
        // Type and Flag are fixed codes sent with every send request from this screen;
        // doRequestCheckCode sends the same Type value, 10002.
        Map<String, String> params = new HashMap<>();
        params.put("Phone", tel);
        params.put("Type", "10002");
        params.put("Flag", "200004");

        OkHttpUtils.post()
                .url("https://api.alpha.example/api/sms/send")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        if (mLDialog != null) {
                            if (mLDialog.isShowing()) {
                                mLDialog.dismiss();
                            }
                        }
                        tvGetCode.setClickable(true);

                        Toast.makeText(ChangePhoneActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        if (mLDialog != null) {
                            if (mLDialog.isShowing()) {
                                mLDialog.dismiss();
                            }
                        }
                        mCountDownTimerUtils.start();
                        tvGetCode.setClickable(true);
                    }
                });

    }

    /**
     * Checks the SMS code with the server. A reply holding an ErrorCode key shows its Message and
     * stops. Any other reply goes on to sendRequestChangePhone, which reads phone and code again
     * from the input fields rather than from these arguments.
     */
    public void doRequestCheckCode(String tel, String vertify) {

        Map<String, String> params = new HashMap<>();
        params.put("Phone", tel);
        params.put("Type", "10002");
        params.put("Code", vertify);

        OkHttpUtils.post()
                .url("https://api.alpha.example/api/sms/check")
                .params(params)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Request request, Exception e) {
                        if (mLDialog != null) {
                            if (mLDialog.isShowing()) {
                                mLDialog.dismiss();
                            }
                        }
                        Toast.makeText(ChangePhoneActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            // The presence of the ErrorCode key alone marks failure, whatever its
                            // value.
                            if (obj.has("ErrorCode")) {

                                //显示错误信息
                                if (mLDialog != null) {
                                    if (mLDialog.isShowing()) {
                                        mLDialog.dismiss();
                                    }
                                }
                                ToastUtil.showToast(obj.getString("Message"));
                            } else {

                                // The loading dialog is left open here because the callbacks of
                                // sendRequestChangePhone close it.
                                sendRequestChangePhone();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * **************** 更改手机号 *************************
     */
    public void sendRequestChangePhone() {


        JSONObject jsonObject = new JSONObject();

        try {
            // Values are read from the input fields when the body is built, not passed in, so
            // every caller sends whatever the fields hold at that moment.
            jsonObject.put("Phone", etPhone.getText().toString());
            jsonObject.put("VerifyCode", etCode.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        DaVinci.with(this).getHttpRequest()
                .doPost("https://apiwap.beta.example/V1/Member/EditMemberPhone", jsonObject,
                        new OnDaVinciRequestListener() {

                            @Override
                            public void onDaVinciRequestSuccess(String result) {
                                try {
                                    JSONObject jobj = new JSONObject(result);


                                    // This is a raw-text test: any occurrence of errorCode in the
                                    // reply, as a key or inside a value, skips both the success
                                    // and the message branch, and only the loading dialog is
                                    // closed. The match is case-sensitive, so the ErrorCode key
                                    // used by the SMS check would not trigger it.
                                    if (!result.contains("errorCode")) {

                                        if (jobj.getBoolean("isSuccess")) {
                                            // The phone preference is written only after the
                                            // server reports success, so readers of that key see
                                            // the new number only once the change is confirmed.
                                            SpUtil.getInstance(ChangePhoneActivity.this).put("phone", etPhone.getText().toString());
                                            Toast.makeText(ChangePhoneActivity.this, "登陆手机号更改成功", Toast.LENGTH_SHORT).show();


                                            finish();

                                        } else {

                                            Toast.makeText(ChangePhoneActivity.this, jobj.getString("message"), Toast.LENGTH_SHORT).show();
                                        }

                                    }

                                    if (mLDialog != null) {
                                        if (mLDialog.isShowing()) {
                                            mLDialog.dismiss();
                                        }
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onDaVinciRequestFailed(String e) {
                                if (null != mLDialog && mLDialog.isShowing()) {
                                    mLDialog.dismiss();
                                }
                                Toast.makeText(ChangePhoneActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
                            }
                        });

    }


    @Override
    protected String initTitleCenterString() {
        return "更改手机号";
    }

    @Override
    protected View initTitleRightButton() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_code://获取验证码
                // MathUtil.isMobileNO decides the format; a failing number gets a toast, with no
                // request and no button lock.
                if (!MathUtil.isMobileNO(etPhone.getText().toString())) {
                    ToastUtil.showToast("请输入正确的手机号");
                    break;
                }
                mLDialog.show();
                // The button stays unclickable until a doRequestGetCode callback re-enables it,
                // which blocks repeat SMS requests while one is in flight.
                tvGetCode.setClickable(false);
                doRequestGetCode(etPhone.getText().toString());
                break;
            case R.id.tv_login_phone:
                //验证登录
                if (!MathUtil.isMobileNO(etPhone.getText().toString())) {
                    ToastUtil.showToast("请输入正确的手机号");
                    break;
                }

                // Only emptiness is checked here; whether the code is right is judged by the
                // server in the change request.
                if (etCode.getText().toString().equals("")) {

                    ToastUtil.showToast("请输入验证码");
                    break;
                }

                // The submit path sends phone and code straight to sendRequestChangePhone, which
                // carries the code as VerifyCode, without calling doRequestCheckCode first.
                mLDialog.show();

                sendRequestChangePhone();

                break;


        }

    }
}
