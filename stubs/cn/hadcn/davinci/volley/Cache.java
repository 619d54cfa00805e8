// Stand-in for the Volley copy inside DaVinci (cn.hadcn.davinci.volley, not served by any
// registry): only the cache entry type Response.success takes; nothing is cached.
package cn.hadcn.davinci.volley;

public interface Cache {

    /**
     * Entry has no fields here; Volley's holds the body, the etag and expiry times.
     */
    class Entry {
    }
}
