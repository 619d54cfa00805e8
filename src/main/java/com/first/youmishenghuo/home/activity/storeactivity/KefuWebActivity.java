/*
 * Reuses HomeWebActivity's web view. initData loads the customer service link read from SpUtil, or
 * an empty string when no link was stored.
 */
package com.first.youmishenghuo.home.activity.storeactivity;

import android.os.Bundle;

import com.first.youmishenghuo.home.activity.homeactivity.HomeWebActivity;
import com.first.youmishenghuo.utils.SpUtil;

/**
 * 在线客服：打开登录时从用户身份接口存下的客服链接 kfLink。
 */
public class KefuWebActivity extends HomeWebActivity {

    @Override
    protected void initData(Bundle savedInstanceState) {
        webView.loadUrl(SpUtil.getInstance(this).getString("kfLink", ""));
    }

    @Override
    protected String initTitleCenterString() {
        return "在线客服";
    }
}
