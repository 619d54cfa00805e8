// Stand-in for okhttputils (com.zhy.http.okhttp, not served by any registry): builds requests
// handed on to okhttp 2.7.5, sent to app.server when set, with the cookie store the DaVinci
// stand-in uses, and answers on the main thread.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.OkHttpClient;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.concurrent.TimeUnit;

import cn.hadcn.davinci.http.AppServer;

public class OkHttpUtils {
    private static OkHttpClient sClient;
    private static Handler sMainHandler;

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static synchronized OkHttpClient getClient() {
        if (sClient == null) {
            sClient = new OkHttpClient();
            sClient.setCookieHandler(AppServer.COOKIES);
            sClient.setConnectTimeout(15, TimeUnit.SECONDS);
            sClient.setReadTimeout(15, TimeUnit.SECONDS);
        }
        return sClient;
    }

    public static synchronized Handler getDelivery() {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }
}
