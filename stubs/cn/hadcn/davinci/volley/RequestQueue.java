// Stand-in for the Volley copy inside DaVinci (cn.hadcn.davinci.volley, not served by any
// registry): sends each request over HttpURLConnection on a worker thread (to app.server when
// set, with the shared cookie store), parses it there and delivers on the main thread.
package cn.hadcn.davinci.volley;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import cn.hadcn.davinci.http.AppServer;

public class RequestQueue {
    /**
     * Fixed 15 s connect and read timeouts with no retry in this stub, where Volley follows each
     * request's retry policy (2.5 s and one retry by default).
     */
    private static final int TIMEOUT_MS = 15000;

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "volley-network");
            t.setDaemon(true);
            return t;
        }
    });

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean mStopped;

    /** Volley's stop(): requests still queued or on their way are not delivered. */
    public void stop() {
        mStopped = true;
    }

    public <T> Request<T> add(final Request<T> request) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Response<T> parsed;
                try {
                    NetworkResponse response = perform(request);
                    if (response.statusCode < 200 || response.statusCode > 299) {
                        parsed = Response.error(new VolleyError(response));
                    } else {
                        parsed = request.parseNetworkResponse(response);
                    }
                } catch (VolleyError e) {
                    parsed = Response.error(e);
                } catch (Exception e) {
                    parsed = Response.error(new VolleyError(e));
                }
                final Response<T> result = parsed;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only the queue's stop is checked before delivery here; Volley also drops
                        // a request that was cancelled by then.
                        if (mStopped) {
                            return;
                        }
                        if (result.isSuccess()) {
                            request.deliverResponse(result.result);
                        } else {
                            request.deliverError(result.error);
                        }
                    }
                });
            }
        });
        return request;
    }

    private static NetworkResponse perform(Request<?> request) throws IOException, AuthFailureError {
        URL url = new URL(AppServer.rewrite(request.getUrl()));
        URI cookieUri;
        try {
            cookieUri = new URI(url.getProtocol(), null, url.getHost(), url.getPort(), url.getPath(), null, null);
        } catch (Exception e) {
            throw new IOException(e);
        }
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            // Nothing is cached in this stub, unlike Volley, whose queue can answer a cacheable
            // request from its cache.
            conn.setUseCaches(false);
            for (Map.Entry<String, String> h : request.getHeaders().entrySet()) {
                conn.setRequestProperty(h.getKey(), h.getValue());
            }
            Map<String, List<String>> cookies = AppServer.COOKIES.get(cookieUri, conn.getRequestProperties());
            for (Map.Entry<String, List<String>> c : cookies.entrySet()) {
                for (String value : c.getValue()) {
                    conn.addRequestProperty(c.getKey(), value);
                }
            }
            if (request.getMethod() == Request.Method.POST) {
                conn.setRequestMethod("POST");
                byte[] body = request.getBody();
                if (body != null) {
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", request.getBodyContentType());
                    OutputStream out = conn.getOutputStream();
                    out.write(body);
                    out.close();
                } else {
                    conn.setFixedLengthStreamingMode(0);
                    conn.setDoOutput(true);
                    conn.getOutputStream().close();
                }
            } else {
                // Any method other than POST goes out as GET in this stub, while Volley also sends
                // PUT, DELETE and the others.
                conn.setRequestMethod("GET");
            }
            int status = conn.getResponseCode();
            AppServer.COOKIES.put(cookieUri, conn.getHeaderFields());
            Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
            for (Map.Entry<String, List<String>> h : conn.getHeaderFields().entrySet()) {
                if (h.getKey() != null && !h.getValue().isEmpty()) {
                    headers.put(h.getKey(), h.getValue().get(0));
                }
            }
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    data.write(buf, 0, n);
                }
                in.close();
            }
            return new NetworkResponse(status, data.toByteArray(), headers);
        } finally {
            conn.disconnect();
        }
    }
}
