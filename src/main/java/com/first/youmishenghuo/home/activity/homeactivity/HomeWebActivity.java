/*
 * Opens the page named by the "link" extra inside a WebView and shows the "title" extra in the
 * title bar. onCreate runs findViews, initViews and initData in that order: the WebView is found
 * first, then its settings are applied, and only then is the link loaded. BannerWebActivity
 * extends this class and reuses all of it unchanged. Links tapped inside the page load in the same
 * WebView, and the back key walks back through that history before it leaves the screen.
 */
package com.first.youmishenghuo.home.activity.homeactivity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.first.youmishenghuo.R;
import com.first.youmishenghuo.base.BaseActivity;

/**
 * 首页网页：按 "title" 显示标题，在 WebView 里打开 "link"（品牌介绍、公司介绍、新闻、公告详情）。
 */
public class HomeWebActivity extends BaseActivity {
    /**
     * Protected so that subclasses reach the same WebView.
     */
    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_web);
        findViews();
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    protected void findViews() {
        webView = (WebView) findViewById(R.id.webview_safe);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // A wide viewport together with overview mode fits a page laid out for a wider screen to
        // the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // 页面内的链接继续在本页打开
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The link is read once, at creation, so showing a different page needs a new intent.
        webView.loadUrl(getIntent().getStringExtra("link"));
    }

    @Override
    protected String initTitleCenterString() {
        return getIntent().getStringExtra("title");
    }

    @Override
    protected View initTitleRightButton() {
        return null;
    }

    // 网页可后退时先在网页内后退
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
