/*
 * Builds media3 MediaSources for a URL and sends the caller's headers with every HTTP request,
 * following redirects between http and https. DefaultDataSource serves local and asset URIs itself
 * and passes network ones to the HTTP factory. When caching is asked for, a CacheDataSource wraps
 * that chain, and caches are shared process-wide per directory path.
 */
package source;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.OptIn;
import androidx.media3.common.MediaItem;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.database.StandaloneDatabaseProvider;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.cache.CacheDataSource;
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor;
import androidx.media3.datasource.cache.SimpleCache;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.MediaSource;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds media3 sources for a URL with the request headers of the caller (the referer); with
 * cache on, loaded media is kept in the given folder.
 */
@OptIn(markerClass = UnstableApi.class)
public class MediaSourceProvider {

    /**
     * Keyed by absolute path because SimpleCache allows only one instance per folder; building a
     * second one on the same directory throws.
     */
    private static final Map<String, SimpleCache> CACHES = new HashMap<>();

    private final Context context;
    private final Map<String, String> headers;

    private MediaSourceProvider(Context context, Map<String, String> headers) {
        this.context = context.getApplicationContext();
        this.headers = new HashMap<>();
        // Entries with a null key or value are dropped because they cannot be sent as headers;
        // copying also keeps later changes to the caller's map out of this provider.
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                this.headers.put(entry.getKey(), entry.getValue());
            }
        }
    }

    public static MediaSourceProvider getFactory(Context context, Map<String, String> headers) {
        return new MediaSourceProvider(context, headers);
    }

    public MediaSource createSource(String url, boolean cache, File cacheDir) {
        DefaultHttpDataSource.Factory http = new DefaultHttpDataSource.Factory()
                .setAllowCrossProtocolRedirects(true)
                .setDefaultRequestProperties(headers);
        DataSource.Factory factory = new DefaultDataSource.Factory(context, http);
        // Caching needs both the flag and a folder; with a null folder the media streams uncached.
        if (cache && cacheDir != null) {
            factory = new CacheDataSource.Factory()
                    .setCache(getCache(cacheDir))
                    .setUpstreamDataSourceFactory(factory);
        }
        return new DefaultMediaSourceFactory(context)
                .setDataSourceFactory(factory)
                .createMediaSource(MediaItem.fromUri(Uri.parse(url)));
    }

    private synchronized SimpleCache getCache(File dir) {
        String key = dir.getAbsolutePath();
        SimpleCache cache = CACHES.get(key);
        if (cache == null) {
            // The evictor removes least recently used content once the cache passes 512 MiB (512 ×
            // 1024 × 1024 bytes); the cache index is kept in a StandaloneDatabaseProvider
            // database.
            cache = new SimpleCache(dir, new LeastRecentlyUsedCacheEvictor(512L * 1024 * 1024),
                    new StandaloneDatabaseProvider(context));
            CACHES.put(key, cache);
        }
        return cache;
    }
}
