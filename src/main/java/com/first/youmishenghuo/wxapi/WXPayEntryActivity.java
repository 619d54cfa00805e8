/*
 * Receives the WeChat SDK's payment callbacks. onCreate and onNewIntent both pass the current
 * intent to IWXAPI.handleIntent with this activity as handler, and the SDK then calls onReq or
 * onResp. A request only closes the screen. A response is routed by its error code, and on success
 * by the "payFrom" int read from SpUtil preferences.
 */
package com.first.youmishenghuo.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.first.youmishenghuo.MyApplication;
import com.first.youmishenghuo.R;
import com.first.youmishenghuo.home.activity.groupactivity.AuthResultActivity;
import com.first.youmishenghuo.home.activity.mineactivity.commission.BalanceRechargeActivity;
import com.first.youmishenghuo.home.activity.storeactivity.PaySuccessActivity;
import com.first.youmishenghuo.utils.SpUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements
		IWXAPIEventHandler {

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);

      	api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // The api must exist before handleIntent, so it is created first in onCreate and reused by
        // onNewIntent.
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest intent when this activity is reused
		// instead of recreated.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

    @Override
	public void onReq(BaseReq req) {
        finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.w("------", "onPayFinish, errCode = " + resp.errCode);
		switch (resp.errCode){
            case BaseResp.ErrCode.ERR_OK:// 成功。  展示成功页面
                // payFrom 0, which is also the default when unset, opens PaySuccessActivity with
                // isWechatPay true; 1 and 2 both open AuthResultActivity.
                if (SpUtil.getInstance(WXPayEntryActivity.this).getInt("payFrom", 0) ==0) {
                    Intent intent = new Intent(WXPayEntryActivity.this, PaySuccessActivity.class);
                    intent.putExtra("isWechatPay", true);
                    startActivity(intent);
                } else if (SpUtil.getInstance(WXPayEntryActivity.this).getInt("payFrom", 0) ==1) {
                    startActivity(new Intent(WXPayEntryActivity.this, AuthResultActivity.class));
                } else if (SpUtil.getInstance(WXPayEntryActivity.this).getInt("payFrom", 0) ==2) {
                    startActivity(new Intent(WXPayEntryActivity.this, AuthResultActivity.class));
                }else if (SpUtil.getInstance(WXPayEntryActivity.this).getInt("payFrom", 0) ==3) {//充值
                    // For payFrom 3 no screen is started: a static flag on BalanceRechargeActivity
                    // is set, and if clickFrom is 1 result code 2 is set before finish.
                    BalanceRechargeActivity.isPay=true;
                    if (SpUtil.getInstance(WXPayEntryActivity.this).getInt("clickFrom",0)==1){
                        Intent intent=new Intent();
                        setResult(2,intent);
                    }
                }
                // Runs for every payFrom value, including values that match no branch.
                finish();
                break;
            // Error and cancel both reset the app's channelNo to an empty string; any other code
            // matches no case and leaves the activity open.
            case BaseResp.ErrCode.ERR_COMM:// 一般错误提示  失败
                finish();
                MyApplication.getApp().channelNo="";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:// 用户取消
                MyApplication.getApp().channelNo="";//清空channelNo
                finish();
                break;
        }
    }

}
