/*
 * Receives WeChat SDK callbacks: onCreate and onNewIntent pass the intent to IWXAPI.handleIntent,
 * which calls onReq or onResp. onReq, onResp and a failed first handleIntent each end in finish(),
 * so the screen closes as soon as it has handled a callback.
 */
package com.first.youmishenghuo.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.first.youmishenghuo.MyApplication;
import com.first.youmishenghuo.utils.SpUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信授权回调：收到 SendAuth 的结果后记下 resp，并把 code 和 errCode 存入 SpUtil，
 * LoginActivity 与 MineAccountActivity 在 onResume 里读取后去换 access_token。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Static, so other screens can read the last response after this activity is gone; each new
     * response overwrites it.
     */
    public static BaseResp resp = null;

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, MyApplication.APP_ID, false);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest callback intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.w("------", "onResp, errCode = " + baseResp.errCode);
        resp = baseResp;
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            String code = ((SendAuth.Resp) baseResp).code;
            // A null code is stored as an empty string, so readers get a string whether the
            // sign-in succeeded or failed.
            SpUtil.getInstance(this).put("code", code == null ? "" : code);
            SpUtil.getInstance(this).put("errCode", baseResp.errCode);
        }
        finish();
    }
}
