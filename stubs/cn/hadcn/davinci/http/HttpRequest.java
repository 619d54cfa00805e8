// Stand-in for DaVinci's HttpRequest (cn.hadcn.davinci, not served by any registry): doPost sends
// the JSONObject as a JSON body, doGet puts the map in the query; the answer text goes to the
// listener on the main thread.
package cn.hadcn.davinci.http;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import cn.hadcn.davinci.volley.NetworkResponse;
import cn.hadcn.davinci.volley.Request;
import cn.hadcn.davinci.volley.RequestQueue;
import cn.hadcn.davinci.volley.Response;
import cn.hadcn.davinci.volley.VolleyError;
import cn.hadcn.davinci.volley.toolbox.HttpHeaderParser;
import cn.hadcn.davinci.volley.toolbox.StringRequest;

public class HttpRequest {
    private final RequestQueue mQueue;

    public HttpRequest(RequestQueue queue) {
        mQueue = queue;
    }

    public void doGet(String url, Map<String, Object> params, OnDaVinciRequestListener listener) {
        StringBuilder sb = new StringBuilder(url);
        if (params != null && !params.isEmpty()) {
            sb.append(url.contains("?") ? '&' : '?');
            boolean first = true;
            try {
                for (Map.Entry<String, Object> e : params.entrySet()) {
                    if (!first) {
                        sb.append('&');
                    }
                    first = false;
                    sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
                }
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }
        }
        mQueue.add(new StringRequest(Request.Method.GET, sb.toString(), successOf(listener), errorOf(listener)));
    }

    public void doPost(String url, JSONObject json, OnDaVinciRequestListener listener) {
        final String body = json == null ? "{}" : json.toString();
        mQueue.add(new StringRequest(Request.Method.POST, url, successOf(listener), errorOf(listener)) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                try {
                    return body.getBytes("UTF-8");
                } catch (UnsupportedEncodingException e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    private static Response.Listener<String> successOf(final OnDaVinciRequestListener listener) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (listener != null) {
                    listener.onDaVinciRequestSuccess(response);
                }
            }
        };
    }

    private static Response.ErrorListener errorOf(final OnDaVinciRequestListener listener) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener == null) {
                    return;
                }
                NetworkResponse response = error.networkResponse;
                String reason = null;
                if (response != null && response.data != null) {
                    try {
                        reason = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                    } catch (UnsupportedEncodingException e) {
                        reason = new String(response.data);
                    }
                }
                listener.onDaVinciRequestFailed(reason);
            }
        };
    }
}
