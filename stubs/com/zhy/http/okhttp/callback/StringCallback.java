// Stand-in for okhttputils (com.zhy.http.okhttp, not served by any registry): the callback the
// app implements; both methods run on the main thread.
package com.zhy.http.okhttp.callback;

import com.squareup.okhttp.Request;

public abstract class StringCallback {
    public abstract void onError(Request request, Exception e);

    public abstract void onResponse(String response);
}
