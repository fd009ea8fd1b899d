/*
 * Wraps Glide to load images into views. Each method builds RequestOptions for its case
 * (placeholder, error image, corner rounding or a 5000 ms timeout) and starts the request on the
 * application context, so the request follows the app's lifecycle rather than that of the calling
 * screen. loadImage and preloadImage swallow any exception thrown while starting the request; the
 * other load methods go through into and do not.
 */
package image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import app.util.DisplayUtils;

/**
 * 图片加载器.
 * <p>Description: 加载图片</p>
 */

public abstract class ImageLoader {
    public static void loadImage(Context context,
                                 Object path,
                                 ImageView imageView,
                                 int placeholder) {
        // Returns without doing anything when there is no context or no view.
        if (context == null || imageView == null) {
            return;
        }
        try {
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(placeholder)
                    .timeout(5000)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(context.getApplicationContext())
                    .load(path)
                    .apply(requestOptions)
                    .into(imageView);
        } catch (Exception e) {
        }
    }

    /**
     * Fetches the image into Glide's caches with no target, so a later load of the same path can
     * be served from the cache.
     */
    public static void preloadImage(Context context, Object path) {
        if (context == null) {
            return;
        }
        try {
            RequestOptions requestOptions = new RequestOptions()
                    .timeout(5000)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(context.getApplicationContext())
                    .load(path)
                    .apply(requestOptions)
                    .preload();
        } catch (Exception e) {
        }
    }
    /** Loads a url, Uri, file or resource into the view with no placeholder. */
    public static void load(Context context, Object path, ImageView imageView) {
        into(context, path, imageView, new RequestOptions());
    }

    /** Loads with a placeholder shown while loading and an error image shown on failure. */
    public static void load(Context context, Object path, ImageView imageView, int placeholder, int error) {
        into(context, path, imageView, new RequestOptions().placeholder(placeholder).error(error));
    }

    /** Centre-cropped with all four corners rounded by radiusDp. */
    public static void loadRounded(Context context, Object path, ImageView imageView, int placeholder, int radiusDp) {
        // The context is checked here because dpToPx needs it before into runs its own checks.
        if (context == null) {
            return;
        }
        int radius = DisplayUtils.dpToPx(context, radiusDp);
        // RoundedCorners takes only a positive radius, so 0 dp is raised to 1 px. Example:
        // radiusDp 0 becomes radius 0 and then 1.
        into(context, path, imageView, new RequestOptions().placeholder(placeholder).error(placeholder)
                .transform(new CenterCrop(), new RoundedCorners(Math.max(radius, 1))));
    }

    /** Centre-cropped with only the chosen corners rounded by radiusDp. */
    public static void loadRoundedImage(Context context, Object path, ImageView imageView, int placeholder, int radiusDp,
                                        boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
        if (context == null) {
            return;
        }
        float radius = DisplayUtils.dpToPx(context, radiusDp);
        // GranularRoundedCorners takes its radii in the order top-left, top-right, bottom-right,
        // bottom-left, so bottomRight is passed third here. Example: at a density of 2, radiusDp 8
        // with only bottomLeft set gives (0, 0, 0, 16).
        into(context, path, imageView, new RequestOptions().placeholder(placeholder).error(placeholder)
                .transform(new CenterCrop(), new GranularRoundedCorners(topLeft ? radius : 0, topRight ? radius : 0,
                        bottomRight ? radius : 0, bottomLeft ? radius : 0)));
    }

    /** Frees the images held in memory; the disk cache lives in the cache dir the caller empties. */
    public static void clearCache(Context context) {
        // Glide requires clearMemory to be called on the main thread.
        Glide.get(context).clearMemory();
    }

    /**
     * Shared by load, loadRounded and loadRoundedImage. Unlike loadImage it has no try/catch, so
     * an exception thrown while starting the request reaches the caller.
     */
    private static void into(Context context, Object path, ImageView imageView, RequestOptions options) {
        if (context == null || imageView == null) {
            return;
        }
        Glide.with(context.getApplicationContext())
                .load(path)
                .apply(options)
                .into(imageView);
    }
}
