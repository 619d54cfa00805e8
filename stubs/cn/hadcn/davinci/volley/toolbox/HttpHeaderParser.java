// Stand-in for the Volley copy inside DaVinci (cn.hadcn.davinci.volley, not served by any
// registry).
package cn.hadcn.davinci.volley.toolbox;

import java.util.Map;

import cn.hadcn.davinci.volley.Cache;
import cn.hadcn.davinci.volley.NetworkResponse;

public class HttpHeaderParser {

    public static Cache.Entry parseCacheHeaders(NetworkResponse response) {
        return new Cache.Entry();
    }

    /** The charset of the Content-Type header, UTF-8 when none is given. */
    public static String parseCharset(Map<String, String> headers) {
        // Falls back to UTF-8; Volley falls back to ISO-8859-1.
        String contentType = headers == null ? null : headers.get("Content-Type");
        if (contentType != null) {
            for (String param : contentType.split(";")) {
                String[] pair = param.trim().split("=", 2);
                if (pair.length == 2 && pair[0].trim().equalsIgnoreCase("charset")) {
                    return pair[1].trim();
                }
            }
        }
        return "UTF-8";
    }
}
