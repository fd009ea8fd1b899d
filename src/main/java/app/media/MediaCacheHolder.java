/*
 * Lazily creates one shared HttpProxyCacheServer bound to the application context, so holding it
 * does not keep an activity alive.
 */
package app.media;

import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;

public class MediaCacheHolder {
    public final Context appContext;
    public static MediaCacheHolder instance;
    public final HttpProxyCacheServer cache;

    public MediaCacheHolder(Context context) {
        appContext = context.getApplicationContext();
        cache = createCache();
    }

    public static MediaCacheHolder getInstance(Context context) {
        if (instance == null) instance = new MediaCacheHolder(context);
        return instance;
    }

    public HttpProxyCacheServer getCache() {
        return cache;
    }

    public final HttpProxyCacheServer createCache() {
        // Caps the disk cache at 1024 × 1024 × 1024 bytes, which is 1 GiB.
        return new HttpProxyCacheServer.Builder(appContext).maxCacheSize(1024L * 1024 * 1024).build();
    }
}
