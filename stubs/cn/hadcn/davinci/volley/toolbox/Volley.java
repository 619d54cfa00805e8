// Stand-in for the Volley copy inside DaVinci (cn.hadcn.davinci.volley, not served by any
// registry).
package cn.hadcn.davinci.volley.toolbox;

import android.content.Context;

import cn.hadcn.davinci.volley.RequestQueue;

public class Volley {
    public static RequestQueue newRequestQueue(Context context) {
        // The context is unused and there is no disk cache, unlike Volley's, which also starts the
        // queue.
        return new RequestQueue();
    }
}
