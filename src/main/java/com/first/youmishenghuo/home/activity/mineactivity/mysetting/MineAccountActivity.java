/*
 * Shows the user's bound phone and WeChat binding on the account screen, and binds or unbinds
 * WeChat. initViews picks the bound or unbound look from the "isBindWeinXin" preference. Binding
 * starts a WeChat auth request. onResume reads the result through WXEntryActivity.resp and the
 * "code" and "errCode" preferences, then walks a chain of callbacks: the token exchange, the token
 * refresh, the WeChat user info request, the app's own login post and the brand list post. The
 * last step stores the nickname, avatar URL and bound flag that initViews reads. The shared
 * loading dialog is shown before each request and dismissed on every failure or final step.
 */
package com.first.youmishenghuo.home.activity.mineactivity.mysetting;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.hadcn.davinci.DaVinci;
import cn.hadcn.davinci.http.OnDaVinciRequestListener;

import com.first.youmishenghuo.MyApplication;
import com.first.youmishenghuo.R;
import com.first.youmishenghuo.base.BaseActivity;
import com.first.youmishenghuo.home.bean.WeChatUserinfo;
import com.first.youmishenghuo.utils.GsonImpl;
import com.first.youmishenghuo.utils.SpUtil;
import com.first.youmishenghuo.utils.ToastUtil;
import com.first.youmishenghuo.widget.RoundImageView;
import com.first.youmishenghuo.wxapi.WXEntryActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的账户
 */
public class MineAccountActivity extends BaseActivity {

    private TextView tvPhone;//绑定手机号
    private TextView tvChange;//修改
    private TextView tvBind;//绑定微信
    private RoundImageView roundImageView;//微信头像
    private TextView tvName;//微信名称

    /**
     * Wraps the first step of the token chain so that onResume can run it on a separate thread.
     */
    public Runnable downloadRun = new Runnable() {
        public void run() {
            WXGetAccessToken();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_account);

        // findViews must run before initViews, because initViews dereferences the view fields it
        // fills.
        findViews();
        initData(savedInstanceState);
        initViews(savedInstanceState);
    }

    @Override
    protected String initTitleCenterString() {
        return "我的账户";
    }

    @Override
    protected View initTitleRightButton() {
        return null;
    }

    @Override
    protected void findViews() {
        tvPhone = findViewById(R.id.tv_login_phone);
        tvChange = findViewById(R.id.tv_change_phone);
        tvBind = findViewById(R.id.tv_bind);
        tvName = findViewById(R.id.tv_name);
        roundImageView = findViewById(R.id.iv_header);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The stored flag alone decides the look: bound shows the saved nickname and avatar with a
        // red "注销" button, and unbound shows the gray WeChat icon with a green "前往绑定" button.
        if (mSpUtil.getBoolean("isBindWeinXin", false)) {
            tvName.setText(mSpUtil.getString("wxNickName", ""));
            tvBind.setBackground(getResources().getDrawable(R.drawable.yuanjiao_radus_10_red));
            tvBind.setText("注销");
            tvBind.setTextColor(getResources().getColor(R.color.red));
            tvBind.setPadding(35, 9, 35, 9);

            // The avatar comes from the "headUrl" preference that doRequestBrandList saves after a
            // successful bind; when it is empty, the ImageLoader gets an empty URL.
            ImageLoader.getInstance().displayImage(mSpUtil.getString("headUrl", ""), roundImageView);
        } else {
            tvBind.setBackground(getResources().getDrawable(R.drawable.yuanjiao_radus_10_border_green));
            tvBind.setText("前往绑定");
            tvBind.setTextColor(getResources().getColor(R.color.shen_green));
            roundImageView.setImageResource(R.mipmap.wechat_gray);
            tvBind.setPadding(35, 9, 35, 9);
        }

        tvChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MineAccountActivity.this, ChangePhoneActivity.class));
            }
        });

        tvBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is read again at click time rather than cached, so a bind or unbind
                // finished earlier in this screen's life sends the next click down the other
                // branch.
                if (mSpUtil.getBoolean("isBindWeinXin", false)) {
                    // The dialog is shown here and dismissed inside the request callbacks, or in
                    // onResume when the user comes back from WeChat.
                    mLDialog.show();
                    sendRequestUnbindWechat();
                } else {
                    mLDialog.show();
                    onClickWeChatLogin();
                }
            }
        });
    }


    @Override
    protected void initData(Bundle savedInstanceState) {

    }


    /***
     * 发起微信授权登录
     */
    private void onClickWeChatLogin() {
        // The WeChat API object lives in a static field on MyApplication and is created lazily, so
        // every screen that starts an auth shares one instance.
        if (null == MyApplication.api) {
            MyApplication.api = WXAPIFactory.createWXAPI(MineAccountActivity.this, MyApplication.APP_ID, true);
        }
        // When WeChat is not installed the method only shows a toast, so the loading dialog shown
        // by the click handler stays up until onResume or another dismissal closes it.
        if (!MyApplication.api.isWXAppInstalled()) {
            Toast.makeText(this, "您手机尚未安装微信，请安装后再登录", Toast.LENGTH_SHORT).show();
        } else {
            // 将应用的appId注册到微信
            MyApplication.api.registerApp(MyApplication.APP_ID);
            SendAuth.Req req = new SendAuth.Req();
            // The snsapi_userinfo scope asks for permission to read the profile, and getWXUserInfo
            // later depends on it; the state string is sent along with the request as given.
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_xb_live_state";
            MyApplication.api.sendReq(req);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The phone is reloaded on every resume, so a number changed in ChangePhoneActivity shows
        // up after returning here.
        tvPhone.setText(mSpUtil.getString("phone", ""));

        // Any dialog left open by the click handler is closed first, whatever the auth result
        // turns out to be.
        if (mLDialog != null && mLDialog.isShowing()) {
            mLDialog.dismiss();
        }

        // Only a stored response of type 1 with a non-empty "code" preference and an errCode of 0
        // goes on to the token exchange; every other combination just dismisses the dialog.
        if (WXEntryActivity.resp != null) {
            if (WXEntryActivity.resp.getType() == 1) {
                if (SpUtil.getInstance(this).getString("code", "").equals("")) {
                    if (mLDialog != null && mLDialog.isShowing()) {
                        mLDialog.dismiss();
                    }
                } else {
                    if (SpUtil.getInstance(this).getInt("errCode", 0) == 0) {
                        //成功
                        Thread thread = new Thread(downloadRun);
                        thread.start();
                        try {
                            thread.join();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        //失败
                        if (SpUtil.getInstance(this).getInt("errCode", 0) == -2 || SpUtil.getInstance(this).getInt("errCode", 0) == -4) {
                            if (mLDialog != null && mLDialog.isShowing()) {
                                mLDialog.dismiss();
                            }
                        } else {
                            if (mLDialog != null && mLDialog.isShowing()) {
                                mLDialog.dismiss();
                            }
                        }
                    }
                }
            } else {
                if (mLDialog != null && mLDialog.isShowing()) {
                    mLDialog.dismiss();
                }
            }
        } else {
            if (mLDialog != null && mLDialog.isShowing()) {
                mLDialog.dismiss();
            }
        }
    }

    //获取accesstoken
    private void WXGetAccessToken() {
        // Swaps the authorization code saved in the "code" preference for tokens at the WeChat
        // OAuth endpoint, using the app id and app secret.
        OkHttpUtils
                .get()
                .url("https://api.weixin.qq.com/sns/oauth2/access_token")
                .addParams("appid", MyApplication.APP_ID)
                .addParams("secret", MyApplication.APP_SECRET)
                .addParams("code", mSpUtil.getString("code", ""))
                .addParams("grant_type", "authorization_code")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        if (mLDialog != null && mLDialog.isShowing()) {
                            mLDialog.dismiss();
                        }
                        ToastUtil.showToast("授权失败！");
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The "refresh_token" field of the reply, not its access token, is
                            // read into this variable and passed to the refresh step.
                            String access_token = jsonObject.getString("refresh_token");
                            String openid = jsonObject.getString("openid");
                            WXGetRefreshAccessToken(access_token);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //刷新accesstoken
    private void WXGetRefreshAccessToken(String access_token) {
        // Trades the refresh token for a fresh access token, refresh token and openid, then passes
        // all three to the user info request.
        OkHttpUtils
                .get()
                .url("https://api.weixin.qq.com/sns/oauth2/refresh_token")
                .addParams("appid", MyApplication.APP_ID)
                .addParams("grant_type", "refresh_token")
                .addParams("refresh_token", access_token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // A network failure here closes the dialog but shows no toast, unlike the
                        // exchange step before it.
                        if (mLDialog != null && mLDialog.isShowing()) {
                            mLDialog.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String access_token = jsonObject.getString("access_token");
                            String refresh_token = jsonObject.getString("refresh_token");
                            String openid = jsonObject.getString("openid");
                            getWXUserInfo(access_token, refresh_token, openid);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 获取微信用户信息
     */
    private void getWXUserInfo(String access_token, String refreshToken, String openid) {
        // Showing the dialog again keeps it visible even if onResume already dismissed it while
        // the token requests ran.
        mLDialog.show();
        Map<String, Object> jsonObject = new HashMap<String, Object>();
        jsonObject.put("access_token", access_token);
        jsonObject.put("openid", openid);
        DaVinci.with(this).getHttpRequest().doGet("https://api.weixin.qq.com/sns/userinfo", jsonObject, new OnDaVinciRequestListener() {
            @Override
            public void onDaVinciRequestSuccess(String data) {
                // The raw reply is mapped to WeChatUserinfo and saved on the application before
                // the login post, so the profile is kept even if the app's own login fails.
                WeChatUserinfo weChatUserinfo = GsonImpl.get().toObject(data, WeChatUserinfo.class);
                MyApplication.getApp().saveWeChatUserInfo(weChatUserinfo);
                doRequestLogin(weChatUserinfo);
            }

            @Override
            public void onDaVinciRequestFailed(String data) {
                if (mLDialog != null && mLDialog.isShowing()) {
                    mLDialog.dismiss();
                }
                ToastUtil.showToast("微信授权失败！");
            }
        });
    }


    /**
     * 微信解绑接口
     */
    public void sendRequestUnbindWechat() {
        // The unbind post sends an empty JSON body.
        JSONObject params = new JSONObject();//构建上传服务器的json
        DaVinci.with(this).getHttpRequest().doPost("https://api.shop.example/V1/Member/UnbindWeixin", params, new OnDaVinciRequestListener() {
            @Override
            public void onDaVinciRequestSuccess(String data) {
                Log.w("----data", data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // Only a reply holding isSuccess=true resets the look; a missing or false flag
                    // shows the server's "message" instead.
                    if (jsonObject.has("isSuccess") && jsonObject.getBoolean("isSuccess")) {
                        // Clearing the flag first makes the next click on tvBind start a new bind
                        // instead of another unbind.
                        mSpUtil.put("isBindWeinXin", false);
                        tvBind.setBackground(getResources().getDrawable(R.drawable.yuanjiao_radus_10_border_green));
                        tvBind.setText("前往绑定");
                        tvBind.setTextColor(getResources().getColor(R.color.shen_green));
                        roundImageView.setImageResource(R.mipmap.wechat_gray);
                        tvName.setText("");
                        tvBind.setPadding(40, 7, 40, 7);

                        // Blanking the saved nickname and avatar URL keeps initViews from showing
                        // stale profile data on a later visit.
                        SpUtil.getInstance(MineAccountActivity.this).put("wxNickName", "");
                        SpUtil.getInstance(MineAccountActivity.this).put("headUrl", "");

                        Toast.makeText(MineAccountActivity.this, "微信解绑成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MineAccountActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // This dismissal sits after the try block, so the dialog closes even when parsing
                // the reply throws.
                if (mLDialog != null && mLDialog.isShowing()) {
                    mLDialog.dismiss();
                }
            }

            @Override
            public void onDaVinciRequestFailed(String data) {
                if (mLDialog != null && mLDialog.isShowing()) {
                    mLDialog.dismiss();
                }
                Toast.makeText(MineAccountActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 获取品牌列表
     */
    public void doRequestBrandList(WeChatUserinfo weChatUserinfo) {
        JSONObject map = new JSONObject();//构建上传服务器的json
        // Finishes a bind: the profile passed in is only applied to the screen and stored once
        // this post reports success.
        DaVinci.with(this).getHttpRequest().doPost("https://api.shop.example/V1/OAuth/BrandList", map, new OnDaVinciRequestListener() {
            @Override
            public void onDaVinciRequestSuccess(String data) {
                Log.w("---品牌列表------", data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // A reply that carries "errorCode" is skipped silently, and only the dialog is
                    // closed below; a reply without "isSuccess" throws into the catch.
                    if (!jsonObject.has("errorCode")) {
                        boolean isSuccess = jsonObject.getBoolean("isSuccess");

                        if (isSuccess) {
                            ImageLoader.getInstance().displayImage(weChatUserinfo.getHeadimgurl(), roundImageView);

                            tvName.setText(weChatUserinfo.getNickname());
                            Log.w("---品牌列表------", weChatUserinfo.getNickname());
                            tvBind.setBackground(getResources().getDrawable(R.drawable.yuanjiao_radus_10_red));
                            tvBind.setText("注销");
                            tvBind.setTextColor(getResources().getColor(R.color.red));
                            tvBind.setPadding(35, 7, 35, 7);

                            Toast.makeText(MineAccountActivity.this, "微信绑定成功", Toast.LENGTH_SHORT).show();

                            // These three preferences are the ones initViews reads, so the bound
                            // look survives leaving and reopening the screen.
                            SpUtil.getInstance(MineAccountActivity.this).put("wxNickName", weChatUserinfo.getNickname());
                            SpUtil.getInstance(MineAccountActivity.this).put("headUrl", weChatUserinfo.getHeadimgurl());
                            SpUtil.getInstance(MineAccountActivity.this).put("isBindWeinXin", true);
                        } else {
                            Toast.makeText(MineAccountActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
                if (mLDialog != null && mLDialog.isShowing()) {
                    mLDialog.dismiss();
                }

            }

            @Override
            public void onDaVinciRequestFailed(String data) {
                if (mLDialog != null && mLDialog.isShowing()) {
                    mLDialog.dismiss();
                }
                Toast.makeText(MineAccountActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 网络对接登录接口
     */
    public void doRequestLogin(WeChatUserinfo weChatUserinfo) {
        // Registers the WeChat identity (union id, openid, nickname, avatar URL) with the app
        // server before the bind is shown as done.
        mLDialog.show();
        JSONObject map = new JSONObject();
        try {
            map.put("UnionId", weChatUserinfo.getUnionid());
            map.put("Openid", weChatUserinfo.getOpenid());
            map.put("NickName", weChatUserinfo.getNickname());
            map.put("HeadUrl", weChatUserinfo.getHeadimgurl());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DaVinci.with(this).getHttpRequest().doPost("https://api.shop.example/V1/OAuth/YouMiAppOAuth", map, new OnDaVinciRequestListener() {
            @Override
            public void onDaVinciRequestSuccess(String data) {
                Log.w("----doRequestLogin", data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    if (!jsonObject.has("errorCode")) {
                        if (jsonObject.has("isSuccess") && jsonObject.getBoolean("isSuccess")) {
                            // The early return leaves the dialog open so that doRequestBrandList,
                            // which closes it itself, can finish the flow without a gap.
                            doRequestBrandList(weChatUserinfo);
                            return;
                        } else {
                            Toast.makeText(MineAccountActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
                // Reached for an "errorCode" reply, a rejected login or a parse failure, and the
                // dialog is closed in each of these cases.
                if (mLDialog != null && mLDialog.isShowing()) {
                    mLDialog.dismiss();
                }
            }

            @Override
            public void onDaVinciRequestFailed(String data) {
                if (mLDialog != null && mLDialog.isShowing()) {
                    mLDialog.dismiss();
                }
                Toast.makeText(MineAccountActivity.this, R.string.toast_error_connect, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
