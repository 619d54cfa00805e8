/*
 * After a payment, this screen polls the payment state for the channel number held on the
 * application object until it leaves the pending state, then fetches the member's identity and
 * shows either a waiting message or an order prompt. onCreate binds the views, wires the title
 * bar, and then starts doRequestPayState, which posts again each time payState is 0. A successful
 * payment clears the channel number and calls doRequestGo. That method saves the profile fields
 * through SpUtil and makes the button open AgentSubmitOrderActivity with the applyState. A failed
 * or refunded payment returns to HomeActivity, while the back key and the title back button both
 * close the program.
 */
package com.first.youmishenghuo.home.activity.groupactivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hadcn.davinci.DaVinci;
import cn.hadcn.davinci.http.OnDaVinciRequestListener;
import cn.jpush.android.api.JPushInterface;

import com.first.youmishenghuo.MyApplication;
import com.first.youmishenghuo.R;
import com.first.youmishenghuo.base.BaseActivity;
import com.first.youmishenghuo.home.HomeActivity;
import com.first.youmishenghuo.home.activity.storeactivity.AgentSubmitOrderActivity;
import com.first.youmishenghuo.home.bean.UserInfoBean;
import com.first.youmishenghuo.utils.GsonImpl;
import com.first.youmishenghuo.utils.L;
import com.first.youmishenghuo.utils.SpUtil;
import com.first.youmishenghuo.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthResultActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Hidden while the review is pending; its click listener is attached only after a successful
     * identity response, so tapping it earlier does nothing.
     */
    private TextView tvBackHome;
    private TextView tv_success;
    private TextView tvWait;
    /**
     * Shown and hidden together with tvWait, only in the waiting-for-review case.
     */
    private LinearLayout llWait;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // findViews runs before initData and initViews because the request callbacks started from
        // initViews write to these fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_result);
        findViews();
        initData(savedInstanceState);
        initViews(savedInstanceState);
    }

    @Override
    protected void findViews() {
        tvBackHome = (TextView) findViewById(R.id.tv_back_home);
        tv_success = (TextView) findViewById(R.id.tv_success);
        tvWait = (TextView) findViewById(R.id.tv_wait);
        llWait = (LinearLayout) findViewById(R.id.ll_wait);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Starts the polling chain; doRequestGo runs only after the payment state reports success.
        doRequestPayState();
    }

    private void doRequestGo() {
        /*
            拿取用户身份信息
         */
        JSONObject params = new JSONObject();
        try {
            // If put throws, the exception is only printed and the request is still posted without
            // a RegistrationId.
            params.put("RegistrationId", JPushInterface.getRegistrationID(getApplicationContext()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The loading dialog is shown before the post and dismissed in both the success and the
        // failure callback.
        mLDialog.show();
        DaVinci
                .with(this)
                .getHttpRequest()
                .doPost("https://api.example/V1/Member/MemberIdentity", params, new OnDaVinciRequestListener() {
                    @Override
                    public void onDaVinciRequestSuccess(String str) {
                        if (mLDialog != null && mLDialog.isShowing()) {
                            mLDialog.dismiss();
                        }
                        L.e("----用户身份---" + str);
                        try {
                            // Any exception in this block, such as a parse error or a null result,
                            // is caught and printed only, so the views keep their layout defaults.
                            final UserInfoBean userInfoBean = GsonImpl.get().toObject(str, UserInfoBean.class);
                            if (userInfoBean.isIsSuccess()) {
                                // Each identity field is written to SpUtil under its own fixed key
                                // and overwrites the value stored by an earlier call.
                                SpUtil.getInstance(getApplicationContext()).put("isAgent", userInfoBean.getResult().isIsAgent());
                                SpUtil.getInstance(getApplicationContext()).put("applyState ", userInfoBean.getResult().getApplyState());
                                SpUtil.getInstance(getApplicationContext()).put("memberId", userInfoBean.getResult().getMemberId());
                                SpUtil.getInstance(getApplicationContext()).put("roleId", userInfoBean.getResult().getRoleId());
                                SpUtil.getInstance(getApplicationContext()).put("name", userInfoBean.getResult().getName());
                                SpUtil.getInstance(getApplicationContext()).put("phone", userInfoBean.getResult().getPhone());
                                SpUtil.getInstance(getApplicationContext()).put("wxNickName", userInfoBean.getResult().getWxNickName());
                                SpUtil.getInstance(getApplicationContext()).put("headUrl", userInfoBean.getResult().getHeadUrl());
                                SpUtil.getInstance(getApplicationContext()).put("isBindWeinXin", userInfoBean.getResult().isIsBindWeinXin());
                                SpUtil.getInstance(getApplicationContext()).put("isPayPasswords", userInfoBean.getResult().isIsPayPasswords());
                                SpUtil.getInstance(getApplicationContext()).put("kfLink", userInfoBean.getResult().getKfLink());
                                SpUtil.getInstance(getApplicationContext()).put("roleGradeNum", userInfoBean.getResult().getRoleGradeNum());
                                SpUtil.getInstance(getApplicationContext()).put("vipGrade", userInfoBean.getResult().getVipGrade());
                                // The isHight extra defaults to 0 when absent, so an applyState of
                                // 2 alone also selects waiting; for example, applyState 18 with
                                // isHight 1 still shows the waiting text and hides the button.
                                if (userInfoBean.getResult().getApplyState() == 2 || getIntent().getIntExtra("isHight", 0) == 1) {
                                    //等待审核
                                    tvWait.setVisibility(View.VISIBLE);
                                    llWait.setVisibility(View.VISIBLE);
                                    tv_success.setText("请耐心等待公司审核");
                                    tvBackHome.setVisibility(View.GONE);
                                } else {
                                    tvWait.setVisibility(View.GONE);
                                    llWait.setVisibility(View.GONE);
                                    tvBackHome.setVisibility(View.VISIBLE);
                                    /*
                                     * applyState
                                        授权下单:18  升级下单:19  (roleid 2等于合伙人 3等于vip)
                                     */
                                    switch (userInfoBean.getResult().getApplyState()) {
                                        case 18:
                                            //授权
                                            if (userInfoBean.getResult().getRoleId() == 2) {
                                                tv_success.setText("支付完成，恭喜您成功授权为合伙人，点击按钮完成授权下单");
                                            } else if (userInfoBean.getResult().getRoleId() == 3) {
                                                tv_success.setText("支付完成，恭喜您成功授权为VIP，点击按钮完成授权下单");
                                            }
                                            tvBackHome.setText("去下授权单");
                                            break;
                                        case 19:
                                            //升级
                                            if (userInfoBean.getResult().getRoleId() == 2) {
                                                tv_success.setText("支付完成，恭喜您成功升级为合伙人，点击按钮完成升级下单");
                                            } else if (userInfoBean.getResult().getRoleId() == 3) {
                                                tv_success.setText("支付完成，恭喜您成功升级为VIP，点击按钮完成升级下单");
                                            }
                                            tvBackHome.setText("去下升级单");
                                            break;
                                    }
                                }
                                // The listener is attached in both branches, but in the waiting
                                // branch the button is GONE and cannot be tapped; finish removes
                                // this screen once the order screen starts.
                                tvBackHome.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(getApplicationContext(), AgentSubmitOrderActivity.class);
                                        intent.putExtra("applyState", userInfoBean.getResult().getApplyState());
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onDaVinciRequestFailed(String s) {
                        // A failed identity request only hides the dialog; no message is shown,
                        // and the button stays unwired.
                        if (mLDialog != null && mLDialog.isShowing()) {
                            mLDialog.dismiss();
                        }
                    }
                });

    }

    private void doRequestPayState() {
        // The isShowing check keeps the repeated calls from case 0 from showing the dialog again
        // and resetting its text.
        if (mLDialog != null && !mLDialog.isShowing()) {
            mLDialog.show();
            mLDialog.setDialogText("正在处理中，请您耐心等待");
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // The channel number is read from MyApplication each time, so it must be set there
            // before this screen starts polling.
            jsonObject.put("ChannelNo", MyApplication.getApp().channelNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DaVinci
                .with(this)
                .getHttpRequest()
                .doPost("https://api.example/Pay/GetPayStateByChannelNo", jsonObject, new OnDaVinciRequestListener() {
                    @Override
                    public void onDaVinciRequestSuccess(String str) {
                        // An empty body ends the polling without any message.
                        if (TextUtils.isEmpty(str)) {
                            if (mLDialog != null && mLDialog.isShowing()) {
                                mLDialog.dismiss();
                            }
                        } else {
                            try {
                                JSONObject jsonObject = new JSONObject(str);
                                // A missing or false isSuccess, or a missing payState, stops the
                                // polling and dismisses the dialog.
                                if (jsonObject.has("isSuccess") && jsonObject.getBoolean("isSuccess")) {
                                    JSONObject jsonObject1 = jsonObject.getJSONObject("result");
                                    if (jsonObject1.has("payState")) {
                                        switch (jsonObject1.getInt("payState")) {
                                            //支付状态 0待支付 1成功 2失败 3退款
                                            case 0:
                                                // A pending payment triggers the next poll straight
                                                // from this callback, with no delay; the loop runs
                                                // until the state changes, a request fails, or a
                                                // response cannot be used.
                                                doRequestPayState();
                                                break;
                                            case 1:
                                                if (mLDialog != null && mLDialog.isShowing()) {
                                                    mLDialog.dismiss();
                                                }
                                                // Once the payment succeeds, the channel number is
                                                // cleared, so any later call to doRequestPayState
                                                // would send an empty ChannelNo.
                                                MyApplication.getApp().channelNo = "";
                                                doRequestGo();
                                                break;
                                            case 2:
                                            case 3:
                                                if (mLDialog != null && mLDialog.isShowing()) {
                                                    mLDialog.dismiss();
                                                }
                                                ToastUtil.showToast("本次申请未成功，支付款项已原路返回");
                                                Intent intent = new Intent(AuthResultActivity.this, HomeActivity.class);
                                                // With CLEAR_TOP, an existing HomeActivity in the
                                                // task is brought forward and the activities above
                                                // it are removed; finish also removes this screen.
                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                startActivity(intent);
                                                finish();
                                                break;
                                            // An unknown payState stops the polling silently and
                                            // leaves the user on this screen.
                                            default:
                                                if (mLDialog != null && mLDialog.isShowing()) {
                                                    mLDialog.dismiss();
                                                }
                                                break;
                                        }
                                    } else if (mLDialog != null && mLDialog.isShowing()) {
                                        mLDialog.dismiss();
                                    }
                                } else if (mLDialog != null && mLDialog.isShowing()) {
                                    mLDialog.dismiss();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (mLDialog != null && mLDialog.isShowing()) {
                                    mLDialog.dismiss();
                                }
                            }
                        }
                    }

                    @Override
                    public void onDaVinciRequestFailed(String s) {
                        if (mLDialog != null && mLDialog.isShowing()) {
                            mLDialog.dismiss();
                        }
                    }
                });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The left title-bar button closes the whole program instead of returning to the previous
        // screen.
        getTitlebar().getBt_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.finishProgram();
            }
        });
    }

    @Override
    protected String initTitleCenterString() {
        return "等待审核";
    }

    @Override
    protected View initTitleRightButton() {
        // Returning null leaves the title bar without a right-hand view.
        return null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    /**
     * Holds the time of the last back press in milliseconds; because it starts at 0, the first
     * press always falls outside the window and only shows the toast.
     */
    long mLastBackClick = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // 如果两次按键时间间隔不小于1500毫秒，则不退出
                long currentBackClick = System.currentTimeMillis();
                // For example, a press at 10000 ms records the time, a press at 11200 ms (a gap of
                // 1200) closes the program, and a press at 12000 ms (a gap of 2000) shows the
                // toast again and records the new time.
                if (currentBackClick - mLastBackClick < 1500) {
                    MyApplication.finishProgram();
                } else {
                    mLastBackClick = currentBackClick;
                    Toast.makeText(MyApplication.getContext(), R.string.toast_back_one, Toast.LENGTH_SHORT).show();
                }
                break;
        }
        // Every key-down event is reported as handled, so the default handling never runs,
        // including the usual back navigation.
        return true;
    }
}
