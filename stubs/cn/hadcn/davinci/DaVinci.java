// Stand-in for the DaVinci HTTP library (cn.hadcn.davinci, not served by any registry). Requests
// run on the Volley copy in cn.hadcn.davinci.volley, as the real library does.
package cn.hadcn.davinci;

import android.content.Context;

import cn.hadcn.davinci.http.HttpRequest;
import cn.hadcn.davinci.volley.RequestQueue;
import cn.hadcn.davinci.volley.toolbox.Volley;

public class DaVinci {
    private static DaVinci sDaVinci;
    private final HttpRequest mHttpRequest;

    private DaVinci(Context context) {
        RequestQueue queue = Volley.newRequestQueue(context.getApplicationContext());
        mHttpRequest = new HttpRequest(queue);
    }

    public static synchronized DaVinci with(Context context) {
        if (sDaVinci == null) {
            sDaVinci = new DaVinci(context);
        }
        return sDaVinci;
    }

    public HttpRequest getHttpRequest() {
        return mHttpRequest;
    }
}
