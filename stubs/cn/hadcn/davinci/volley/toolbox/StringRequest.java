// Stand-in for the Volley copy inside DaVinci (cn.hadcn.davinci.volley, not served by any
// registry): a request whose answer is the body as text.
package cn.hadcn.davinci.volley.toolbox;

import java.io.UnsupportedEncodingException;

import cn.hadcn.davinci.volley.NetworkResponse;
import cn.hadcn.davinci.volley.Request;
import cn.hadcn.davinci.volley.Response;

public class StringRequest extends Request<String> {
    private final Response.Listener<String> mListener;

    public StringRequest(int method, String url, Response.Listener<String> listener,
                         Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // Text with no charset in its Content-Type is read as UTF-8 here, where Volley's
            // HttpHeaderParser falls back to ISO-8859-1.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}
