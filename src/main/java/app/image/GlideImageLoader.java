/*
 * Static Glide helpers that either load an image from any source Glide accepts into an ImageView
 * or fetch it ahead of display to fill the cache. Both use a 5000 ms timeout, no transition
 * animation and disk caching of both source and transformed data.
 */
package app.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * 图片加载器.
 * <p>Description: 加载图片</p>
 */

public abstract class GlideImageLoader {
    public static void loadImage(Context context,
                                 Object path,
                                 ImageView imageView,
                                 int placeholder) {
        // A null context or view returns quietly, and no request is made.
        if (context == null || imageView == null) {
            return;
        }
        try {
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(placeholder)
                    .timeout(5000)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            // Binding to the application context ties the request to the app rather than to the
            // calling screen. Any exception is swallowed, so a failure shows at most the
            // placeholder.
            Glide.with(context.getApplicationContext())
                    .load(path)
                    .apply(requestOptions)
                    .into(imageView);
        } catch (Exception e) {
        }
    }

    public static void preloadImage(Context context, Object path) {
        if (context == null) {
            return;
        }
        try {
            RequestOptions requestOptions = new RequestOptions()
                    .timeout(5000)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            // Preload fetches with no target, so a later load of the same path may be served from
            // the disk cache.
            Glide.with(context.getApplicationContext())
                    .load(path)
                    .apply(requestOptions)
                    .preload();
        } catch (Exception e) {
        }
    }
}
