// Stand-in for okhttputils (com.zhy.http.okhttp, not served by any registry): runs the request
// on okhttp's own threads and hands the body text, or the failure, to the callback on the main
// thread (an answer with an error status counts as a failure, its body as the message); or, with
// no callback, runs it on the calling thread and returns okhttp's Response.
package com.zhy.http.okhttp.request;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

public class RequestCall {
    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    public Response execute() throws IOException {
        return OkHttpUtils.getClient().newCall(request).execute();
    }

    public void execute(final StringCallback callback) {
        OkHttpUtils.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Request req, final IOException e) {
                OkHttpUtils.getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(req, e);
                    }
                });
            }

            @Override
            public void onResponse(Response response) throws IOException {
                final String body = response.body().string();
                final boolean ok = response.isSuccessful();
                OkHttpUtils.getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            callback.onResponse(body);
                        } else {
                            callback.onError(request, new RuntimeException(body));
                        }
                    }
                });
            }
        });
    }
}
