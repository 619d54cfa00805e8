/*
 * Reuses HomeWebActivity's web view and title bar and overrides only two hooks: initData loads the
 * fixed policy page, and the title hook supplies the heading.
 */
package com.first.youmishenghuo.home.activity.mineactivity.mysetting;

import android.os.Bundle;

import com.first.youmishenghuo.constant.AppConstants;
import com.first.youmishenghuo.home.activity.homeactivity.HomeWebActivity;

/**
 * 隐私政策：打开随应用打包的本地页面 AppConstants.URL_PROTECL。
 */
public class PrivateServierActivity extends HomeWebActivity {

    @Override
    protected void initData(Bundle savedInstanceState) {
        webView.loadUrl(AppConstants.URL_PROTECL);
    }

    @Override
    protected String initTitleCenterString() {
        return "隐私政策";
    }
}
