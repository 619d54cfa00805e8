// Stand-in helper shared by the network stand-ins (DaVinci, its Volley copy, OkHttpUtils): the
// app.server setting and the one in-memory cookie store that keeps the signed-in member.
package cn.hadcn.davinci.http;

import java.net.CookieManager;

public class AppServer {
    /** One cookie store for every network stand-in, so a session cookie set by one is sent by all. */
    public static final CookieManager COOKIES = new CookieManager();

    /**
     * When the system property app.server is set (e.g. http://127.0.0.1:8089), the request goes
     * there with the original URL's path and query; unset, the URL is kept as written.
     */
    public static String rewrite(String url) {
        String server = System.getProperty("app.server");
        if (server == null || server.length() == 0 || url == null) {
            return url;
        }
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        int hostStart = url.indexOf("://");
        hostStart = hostStart < 0 ? 0 : hostStart + 3;
        int rest = url.length();
        for (char c : new char[]{'/', '?', '#'}) {
            int i = url.indexOf(c, hostStart);
            if (i >= 0 && i < rest) {
                rest = i;
            }
        }
        String tail = url.substring(rest);
        // the server stand-in routes by path: a doubled slash after the host is one slash
        tail = "/" + tail.replaceFirst("^/+", "");
        return server + tail;
    }
}
