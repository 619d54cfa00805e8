/*
 * Builds the account-settings menu: each row opens another screen through one shared onClick
 * switch, and the exit label asks for confirmation before logging out. onResume refreshes the
 * nickname and avatar from saved preferences each time the screen comes to the front, so changes
 * made on screens opened from here show on return. Logging out posts this install's JPush
 * registration ID to the server. On a successful reply the saved session preferences are reset,
 * the login screen is started, MyApplication.finishProgram is called and this activity finishes.
 */
package com.first.youmishenghuo.home.activity.mineactivity.mysetting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.first.youmishenghuo.home.activity.mineactivity.mybank.BankFirstSetPayPwdActivity;
import com.first.youmishenghuo.home.activity.mineactivity.mybank.MyBankActivity;
import com.first.youmishenghuo.home.activity.storeactivity.AddressAdminActivity;
import com.first.youmishenghuo.login.LoginActivity;
import com.first.youmishenghuo.utils.L;
import com.first.youmishenghuo.utils.SpUtil;
import com.first.youmishenghuo.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户设置
 */
public class AccountSettingActivity extends BaseActivity implements View.OnClickListener {


    private TextView mTvCenter,tvAccountSet,tvAudioSet,tvAboutUs;
    private TextView tvMessageBack,tvExit;
    private LinearLayout llAcount,llCard,llUs,llData,llAddress,llPwd;
    private SpUtil spUtil;
    private RoundImageView roundImageView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_setting);
        // Views are bound before initViews registers this activity as their listener; the other
        // order would leave the row fields null when setOnClickListener runs.
        findViews();
        initData(savedInstanceState);
        initViews(savedInstanceState);
    }

    @Override
    protected void findViews() {

        tvAccountSet = (TextView)findViewById(R.id.account_set);
        tvAudioSet = (TextView)findViewById(R.id.audio_set);
        tvAboutUs = (TextView)findViewById(R.id.about_us);
        tvMessageBack = (TextView)findViewById(R.id.message_back);
        tvExit = (TextView)findViewById(R.id.tv_exit);
        roundImageView = (RoundImageView)findViewById(R.id.iv_header);
        llAcount = (LinearLayout)findViewById(R.id.ll_account);
        // The layout id ll_audio is the bank-card row: onClick opens MyBankActivity for it.
        llCard = (LinearLayout)findViewById(R.id.ll_audio);
        llUs = (LinearLayout)findViewById(R.id.ll_about);
        llData = (LinearLayout)findViewById(R.id.ll_feekback);
        llAddress = (LinearLayout)findViewById(R.id.ll_address);
        llPwd = (LinearLayout)findViewById(R.id.ll_pwd);

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        llAcount.setOnClickListener(this);
        llUs.setOnClickListener(this);
        llCard.setOnClickListener(this);
        llData.setOnClickListener(this);
        tvExit.setOnClickListener(this);
        llAddress.setOnClickListener(this);
        llPwd.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads through mSpUtil, the base class's preference helper; a missing nickname gives an
        // empty label rather than null.
        tvAccountSet.setText(mSpUtil.getString("wxNickName", ""));

        // An empty or absent headUrl falls back to the bundled default avatar, so no image request
        // is made.
        if (TextUtils.isEmpty(mSpUtil.getString("headUrl", ""))) {
            roundImageView.setImageResource(R.mipmap.default_header);
        }else {

            // A value that starts with http is used as given; any other value is appended to the
            // fixed image host, e.g. a stored "/head/1.jpg" becomes that host followed by
            // /head/1.jpg. The test is only the "http" prefix, so https addresses also pass
            // through unchanged.
            String imageurl = mSpUtil.getString("headUrl", "").startsWith("http") ?
                    mSpUtil.getString("headUrl", "") :
                    "http://img.alpha.example/youmi" + mSpUtil.getString("headUrl", "");
            ImageLoader.getInstance().displayImage(imageurl,roundImageView);
        }

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        spUtil = SpUtil.getInstance(this);
    }

    @Override
    protected String initTitleCenterString() {
        return "账户设置";
    }

    @Override
    protected View initTitleRightButton() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // intent is only needed by the pay-password branch, which adds an extra; the other rows
        // start an inline Intent.
        Intent intent;
        switch (v.getId()){
            // The account row opens the member's account (WeChat binding, sign-in phone).
            case R.id.ll_account:
                startActivity(new Intent(this,MineAccountActivity.class));
            break;
            case R.id.ll_audio:
                startActivity(new Intent(this,MyBankActivity.class));
                break;
            case R.id.ll_pwd:
                // A member with no pay password yet (isPayPasswords, saved at sign-in) sets the
                // first one; the others change it after an SMS check.
                if (!mSpUtil.getBoolean("isPayPasswords", false)) {
                    startActivity(new Intent(this, BankFirstSetPayPwdActivity.class));
                    break;
                }
                intent = new Intent(this,ChangePwdYzmActivity2.class);
                intent.putExtra("pwdFrom", 2);
                startActivity(intent);
                break;
            case R.id.ll_address:

                startActivity(new Intent(this,AddressAdminActivity.class));

                break;

            case R.id.ll_feekback:
                startActivity(new Intent(this,DataManagerActivity.class));
                break;
            case R.id.ll_about:
                startActivity(new Intent(this,AboutUsActivity.class));
                break;
            // Logout takes two steps: nothing is sent until the dialog is confirmed.
            case R.id.tv_exit:
                AlertDialog.Builder alert2 = new AlertDialog.Builder(this);
                alert2.setTitle("提示");
                alert2.setMessage("确定退出登录吗？");
                // The confirm action sits in the negative button slot and cancel in the positive
                // slot; the null listener on cancel just closes the dialog. On confirm, the prompt
                // is dismissed first and the loading dialog stays up until one of the request
                // callbacks hides it.
                alert2.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        mLDialog.setDialogText("正在退出...");
                        mLDialog.show();
                        sendRequestExitLogin();

                    }
                });
                alert2.setPositiveButton("取消", null);
                alert2.show();


                break;

        }
    }

    /**
     * 请求退出登录
     */
    public void sendRequestExitLogin() {

        // The body carries only this install's JPush registration ID. A JSONException from put is
        // printed and the request is still sent.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("RegistrationId", JPushInterface.getRegistrationID(this));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The listener gets either onDaVinciRequestSuccess with the raw reply text or
        // onDaVinciRequestFailed, and both paths hide the loading dialog shown by the exit
        // confirmation.
        DaVinci.with(this).getHttpRequest()
                .doPost("https://apiwap.beta.example/V1/OAuth/YouMiLoginOut", jsonObject,
                        new OnDaVinciRequestListener() {

                            @Override
                            public void onDaVinciRequestSuccess(String result) {
                                L.e("-----退出登录----"+result);
                                try {
                                    JSONObject jobj = new JSONObject(result);

                                    // Only an explicit isSuccess of true clears the session. If
                                    // isSuccess is missing, getBoolean throws; the catch below
                                    // handles it, no message is shown and the member stays signed
                                    // in.
                                    if (jobj.getBoolean("isSuccess")) {

                                        // Each key is reset to its signed-out value. This screen's
                                        // onResume and pay-password row read wxNickName, headUrl
                                        // and isPayPasswords, so any key skipped here would keep
                                        // the previous member's value.
                                        SpUtil.getInstance(AccountSettingActivity.this).put("isLogin", false);
                                        SpUtil.getInstance(AccountSettingActivity.this).put("code","");
                                        SpUtil.getInstance(AccountSettingActivity.this).put("errCode", -1);
                                        SpUtil.getInstance(AccountSettingActivity.this).put("USER_LOGIN_WAY", 0);
                                        SpUtil.getInstance(AccountSettingActivity.this).put("loginType", 1);
                                        SpUtil.getInstance(AccountSettingActivity.this).put("defaultName","");
                                        SpUtil.getInstance(AccountSettingActivity.this).put("defaultPhone","");
                                        SpUtil.getInstance(AccountSettingActivity.this).put("defaultAddress","");
                                        SpUtil.getInstance(AccountSettingActivity.this).put("isDefaultHave",false);
                                        SpUtil.getInstance(AccountSettingActivity.this).put("roleGradeNum",0);
                                        SpUtil.getInstance(AccountSettingActivity.this).put("applyState",0);
                                        SpUtil.getInstance(AccountSettingActivity.this).put("isAgent",false);
                                        SpUtil.getInstance(AccountSettingActivity.this).put("name","");
                                        SpUtil.getInstance(AccountSettingActivity.this).put("phone","");
                                        SpUtil.getInstance(AccountSettingActivity.this).put("wxNickName","");
                                        SpUtil.getInstance(AccountSettingActivity.this).put("headUrl","");
                                        SpUtil.getInstance(AccountSettingActivity.this).put("isBindWeinXin","");
                                        SpUtil.getInstance(AccountSettingActivity.this).put("isPayPasswords","");
                                        SpUtil.getInstance(AccountSettingActivity.this).put("kfLink", "");
                                        // LoginActivity is started before
                                        // MyApplication.finishProgram and finish are called on
                                        // this activity.
                                        Intent intent = new Intent(AccountSettingActivity.this, LoginActivity.class);
                                        AccountSettingActivity.this.startActivity(intent);
                                        MyApplication.finishProgram();
                                        finish();



                                    } else {
                                        // With isSuccess false, the server's message text is shown
                                        // and all saved preferences are left as they were.
                                        Toast.makeText(AccountSettingActivity.this,jobj.getString("message"),Toast.LENGTH_SHORT).show();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();

                                }
                                // Runs after the success branch, the failure branch and a caught
                                // parse error alike, so the loading dialog is closed whenever a
                                // reply arrives.
                                if (mLDialog != null) {
                                    if (mLDialog.isShowing()) {
                                        mLDialog.dismiss();
                                    }
                                }
                            }

                            @Override
                            public void onDaVinciRequestFailed(String e) {
                                // A transport failure leaves preferences untouched and shows the
                                // generic connection-error string.
                                if (null != mLDialog && mLDialog.isShowing()) {
                                    mLDialog.dismiss();
                                }
                                Toast.makeText(AccountSettingActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
                            }
                        });


    }
}
