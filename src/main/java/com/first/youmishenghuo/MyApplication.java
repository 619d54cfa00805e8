/*
 * Runs once per process before any activity is created: it stores itself in a static field, then
 * sets up Universal Image Loader and Fresco, JPush with debug output off, and the WeChat API
 * object. BaseActivity calls add in onCreate and remove in onDestroy, so the static list holds the
 * pages that are still alive, and finishProgram works through that list. getApp and getContext
 * read the static instance, so they give a usable value only after onCreate has run.
 */
package com.first.youmishenghuo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.StrictMode;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.first.youmishenghuo.home.bean.WeChatUserinfo;
import com.first.youmishenghuo.utils.SpUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/**
 * 应用入口：初始化图片加载、推送、微信，并记录打开的页面以便整体退出
 */
public class MyApplication extends Application {

    // 微信开放平台的应用 id 与密钥（占位，发布前换成自己申请的）
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";

    /**
     * Static fields start as null, so this stays null until onCreate creates it and registers it
     * with APP_ID.
     */
    public static IWXAPI api;

    private static MyApplication instance;
    /**
     * Static and shared by every page; it keeps the order in which pages were added, and add skips
     * a page that is already in it.
     */
    private static List<Activity> activities = new ArrayList<Activity>();

    /**
     * 微信支付下单时记下的订单号，支付结果页据此查询，查完清空
     */
    public String channelNo = "";

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // 拍照时以 file:// 地址交给相机，页面再按文件路径读取
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        Fresco.initialize(this);

        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);

        api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        api.registerApp(APP_ID);
    }

    public static MyApplication getApp() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    public static void add(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static void remove(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 关闭所有记录的页面
     */
    public static void finishProgram() {
        // Loops over a copy so that changes to the live list while the loop runs, such as remove
        // from a page's onDestroy, cannot upset the iteration.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Empties the list at once instead of waiting for each page's onDestroy to call remove.
        activities.clear();
    }

    /**
     * 保存微信授权得到的用户信息，绑定手机号页面再取出
     */
    public void saveWeChatUserInfo(WeChatUserinfo userinfo) {
        SpUtil.putObject(this, "wechat_user", userinfo);
    }
}
