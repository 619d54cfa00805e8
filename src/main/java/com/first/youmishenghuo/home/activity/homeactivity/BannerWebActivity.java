package com.first.youmishenghuo.home.activity.homeactivity;

/**
 * 首页轮播图链接：在 WebView 里打开轮播图的 "link"，标题取 "title"。
 */
public class BannerWebActivity extends HomeWebActivity {
}
