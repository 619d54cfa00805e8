// Stand-in for okhttputils (com.zhy.http.okhttp, not served by any registry): a GET with the
// params in the query.
package com.zhy.http.okhttp.builder;

import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import cn.hadcn.davinci.http.AppServer;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {
    public RequestCall build() {
        HttpUrl.Builder httpUrl = HttpUrl.parse(AppServer.rewrite(url)).newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            httpUrl.addQueryParameter(e.getKey(), e.getValue());
        }
        return new RequestCall(new Request.Builder().url(httpUrl.build()).get().build());
    }
}
