// Stand-in for AndroidVideoCache's HttpProxyCacheServer (not served by any registry). No local caching
// proxy is run: getProxyUrl hands back the original URL, so the player streams it directly.
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {

    public HttpProxyCacheServer(Context context) {
    }

    public String getProxyUrl(String url) {
        return url;
    }
}
