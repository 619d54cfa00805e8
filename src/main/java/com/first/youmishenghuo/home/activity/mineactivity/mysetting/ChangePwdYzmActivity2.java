/*
 * Screen for the withdrawal-password flows that sends an SMS code to the stored phone number and
 * checks the typed code before moving on. onCreate binds views, registers the activity with
 * AppManager, builds the countdown helper on the code button, and then wires listeners in
 * initViews. Tapping the code button starts the countdown and posts a send request. The confirm
 * button, enabled only once four or more characters are typed, posts the phone and code for
 * checking. A passing check opens ReSetPayPwdActivity and forwards the incoming pwdFrom value,
 * which also picks the title.
 */
package com.first.youmishenghuo.home.activity.mineactivity.mysetting;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.base.BaseActivity;
import com.first.youmishenghuo.utils.AppManager;
import com.first.youmishenghuo.utils.ToastUtil;
import com.first.youmishenghuo.widget.CountDownTimerUtils;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * "忘记提现密码"和"修改提现密码"和"设置提现密码"的验证码页面
 */
public class ChangePwdYzmActivity2 extends BaseActivity implements View.OnClickListener {

    TextView tvCode;
    TextView tvPhone;
    private EditText etCode;
    TextView tvBackOk;
    /**
     * Built in onCreate, so it exists before any click on tvCode can reach onClick.
     */
    private CountDownTimerUtils mCountDownTimerUtils;//定时器工具类

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_getyzm_pwd);
        findViews();
        AppManager.getAppManager().addActivity(this);
        // Must run after findViews, because tvCode would still be null before it. The helper gets
        // 60000 ms in total at a 1000 ms interval, which is sixty one-second steps.
        mCountDownTimerUtils = new CountDownTimerUtils(tvCode, 60000, 1000,this);
        initData(savedInstanceState);
        initViews(savedInstanceState);
    }

    @Override
    protected View initTitleRightButton() {
        return null;
    }


    /**
     * 获取验证码
     */
    public void doRequestGetCode(String phone) {
        // The send and check requests both carry the same Type value, and only the send request
        // adds Flag.
        Map<String, String> params = new HashMap<>();
        params.put("Phone", phone);
        params.put("Type", "10002");
        params.put("Flag", "200004");
        OkHttpUtils.post()
                .url("https://api.sms-service.example/api/sms/send")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        ToastUtil.showToast(R.string.toast_error_connect);
                    }

                    @Override
                    public void onResponse(String response) {
                        // The send response is only logged and not parsed, so a rejected send
                        // shows nothing to the user.
                        Log.w("----111-----", response);
                    }

                });
    }

    /**
     * 验证验证码
     */
    public void doRequestCheckCode(String phone, String code) {
        Map<String, String> params = new HashMap<>();
        params.put("Phone", phone);
        params.put("Type", "10002");
        params.put("Code", code);
        OkHttpUtils.post()
                .url("https://api.sms-service.example/api/sms/check")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        ToastUtil.showToast(R.string.toast_error_connect);
                        Toast.makeText(ChangePwdYzmActivity2.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.w("---222------", response);
                        JSONObject obj = null;
                        try {
                            obj = new JSONObject(response);
                            // Any response holding an ErrorCode key counts as a failure whatever
                            // its value, and its Message is shown. A response without that key
                            // counts as a pass.
                            if(obj.has("ErrorCode")){
                                ToastUtil.showToast(obj.getString("Message"));
                            }else {
                                Intent intent = new Intent(ChangePwdYzmActivity2.this, ReSetPayPwdActivity.class);
                                // Forwards the caller's pwdFrom so the next screen runs the same
                                // flow, using the same default of 2 as initTitleCenterString.
                                intent.putExtra("pwdFrom", getIntent().getIntExtra("pwdFrom", 2));
                                startActivity(intent);
                            }
                        }catch (Exception e) {
                            // A body that is not JSON is only printed, so the user sees no
                            // feedback and stays on this screen.
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void findViews() {
        tvCode = (TextView) findViewById(R.id.tv_code);
        etCode = (EditText) findViewById(R.id.et_code);
        tvBackOk = (TextView) findViewById(R.id.back_money_sure);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        if (!TextUtils.isEmpty((mSpUtil.getString("phone", "")))) {
            // Shows the first three characters and everything from index seven on. For example,
            // "13812345678" becomes "138****5678".
            tvPhone.setText(mSpUtil.getString("phone", "").substring(0,3) + "****" +
                    mSpUtil.getString("phone", "").substring(7, mSpUtil.getString("phone", "").length()));
        } else {
            tvPhone.setText("");
        }
        tvBackOk.setOnClickListener(this);
        tvCode.setOnClickListener(this);
        tvBackOk.getBackground().setAlpha(100);
        // Must follow setOnClickListener, because registering a click listener makes a view
        // clickable again. The button therefore starts dimmed at alpha 100 and inactive.
        tvBackOk.setClickable(false);
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(etCode.getText().toString())) {
                    // Four characters is the threshold. Three typed digits keep the button dimmed,
                    // and a fourth raises it to full alpha and makes it clickable.
                    if (etCode.getText().toString().length() >= 4) {
                        tvBackOk.getBackground().setAlpha(255);
                        tvBackOk.setClickable(true);
                    } else {
                        tvBackOk.getBackground().setAlpha(100);
                        tvBackOk.setClickable(false);
                    }
                } else {
                    tvBackOk.getBackground().setAlpha(100);
                    tvBackOk.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected String initTitleCenterString() {
        String title;
        // A pwdFrom of 0 gives the set title and 1 gives the forgot title. Any other value,
        // including a missing extra that falls back to 2, gives the change title.
        switch (getIntent().getIntExtra("pwdFrom", 2)) {
            case 0:
                title = "设置提现密码";
                break;
            case 1:
                title = "忘记提现密码";
                break;
            default:
                title = "修改提现密码";
                break;
        }
        return title;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_code:
                // The countdown starts before the request is sent and does not depend on whether
                // the send succeeds.
                mCountDownTimerUtils.start();
                doRequestGetCode(mSpUtil.getString("phone", ""));
                break;
            case R.id.back_money_sure:
                // Another empty check, for the case where the button is reached with no code
                // typed.
                if (TextUtils.isEmpty(etCode.getText().toString())) {
                    Toast.makeText(this, "请填写验证码", Toast.LENGTH_SHORT).show();
                } else {
                    doRequestCheckCode(mSpUtil.getString("phone", ""), etCode.getText().toString());
                }
                break;
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        //获取InputMethodManager,隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        // When nothing holds focus there is no keyboard window to close, so the touch falls
        // through to the default handling.
        if (focus == null) {
            return super.onTouchEvent(event);
        }
        // Touches that child views do not consume arrive here and close the soft keyboard. Whether
        // the hide succeeded is returned as the consumed flag.
        return imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }
}
