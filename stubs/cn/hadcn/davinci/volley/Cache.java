// Stand-in for the Volley copy inside DaVinci (cn.hadcn.davinci.volley, not served by any
// registry): only the cache entry type a Response carries; nothing is cached.
package cn.hadcn.davinci.volley;

import java.util.Map;

public interface Cache {

    class Entry {
        public byte[] data;
        public String etag;
        public Map<String, String> responseHeaders;
    }
}
