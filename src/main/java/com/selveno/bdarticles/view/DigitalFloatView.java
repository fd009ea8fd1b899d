/*
 * Floating badge that shows a clickable image of one of three kinds and can slide to a screen
 * edge. setData picks how to draw the icon: an APNG read from a disk path remembered in the
 * "digitalpng" preferences and downloaded first when no path is stored, an SVGA animation parsed
 * from the URL, or a plain image. A tap either finishes a pending slide or opens the item's link
 * through RouteDispatcher. The dismissed flag is set by the close button or a failed download, and
 * through the setVisibility override it keeps the view hidden for good. Callers set maxWidth, edge
 * and animationPending before slideToEdge can act.
 */
package com.selveno.bdarticles.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import app.file.DownloadListener;
import app.file.Downloader;
import app.hooks.RouteDispatcher;
import app.storage.UriPathResolver;
import app.util.DisplayUtils;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.entity.FloatDigital;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.selveno.bdviews.image.BaseImageView;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import image.ImageLoader;

public class DigitalFloatView extends RelativeLayout {

    /**
     * Kept for the later callbacks, which use it for the preference lookups, the download and the
     * SVGA parser.
     */
    public Context context;

    public BaseImageView imageView;
    public BaseImageView closeButton;
    public SVGAImageView svgaView;

    public DigitalFloatView(Context context) {
        super(context);
        initViews(context);
    }

    public DigitalFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public DigitalFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public final void initViews(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_float_digital, this);

        imageView = findViewById(R.id.float_image);
        closeButton = findViewById(R.id.close);
        svgaView = findViewById(R.id.svga);

        // Sets dismissed before hiding the view, so every later VISIBLE request is ignored.
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissed = true;
                DigitalFloatView.this.setVisibility(GONE);
            }
        });
    }

    /**
     * The side the view settles on in slideToEdge. A null edge makes that method only clear the
     * pending flag.
     */
    public enum Edge {
        RIGHT, LEFT;

        public static Edge[] getAll() {
            return new Edge[]{RIGHT, LEFT};
        }
    }

    /**
     * True while a slide is still owed; while it is set, a tap on the image triggers the slide
     * instead of opening the link.
     */
    public boolean animationPending = false;
    public boolean dismissed = false;
    public Edge edge;

    public void slideToEdge() {
        if (!animationPending || dismissed) return;
        // The right-hand target x is maxWidth minus the view width minus the margin from
        // pxToDp(15). For example, with maxWidth 1080 and width 200 it is 880 minus that margin.
        // maxWidth stays 0 until setMaxWith is called.
        if (edge == Edge.RIGHT) {
            this.animate()
                    .setInterpolator(new DecelerateInterpolator())
                    .setDuration(500)
                    .x(maxWidth - this.getWidth() - DisplayUtils.pxToDp(context, 15.0F))
                    .start();
        } else if (edge == Edge.LEFT) {
            this.animate()
                    .setInterpolator(new DecelerateInterpolator())
                    .setDuration(500)
                    .x(DisplayUtils.pxToDp(context, 15.0F))
                    .start();
        }

        // Cleared even when neither branch ran, so each pending slide is attempted at most once.
        animationPending = false;
    }

    public int maxWidth;

    public void setData(FloatDigital data) {
        // Type 1 is an APNG cached on disk, type 2 an SVGA animation, anything else a plain image.
        if (data.getPicType() == 1) {
            String imageUri = data.getIcon();
            // The preference key is the icon URL itself, so a URL is downloaded only while no path
            // is stored for it, and later calls read the stored file path.
            SharedPreferences sp = context.getApplicationContext().getSharedPreferences("digitalpng", Context.MODE_PRIVATE);
            String path = sp.getString(imageUri, "");
            if (TextUtils.isEmpty(path)) {
                downloadPng(imageUri);
            } else {
                APNGDrawable d = APNGDrawable.fromFile(path);
                imageView.setImageDrawable(d);
            }
        } else if (data.getPicType() == 2) {
            // Parse errors reach an empty onError, and a malformed URL only prints a stack trace,
            // so in both cases svgaView is left unchanged.
            SVGAParser parser = new SVGAParser(context);
            try {
                parser.decodeFromURL(new URL(data.getIcon()), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                        SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                        svgaView.setImageDrawable(drawable);
                        svgaView.startAnimation();
                    }

                    @Override
                    public void onError() {

                    }
                });
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        } else {
            ImageLoader.load(context, data.getIcon(), imageView);
        }
        // The listener captures data, so the link opened is the one from the latest setData call.
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (animationPending) {
                    slideToEdge();
                    return;
                }
                RouteDispatcher.openLink(data.getLink(), context);
            }
        });
    }

    public void setMaxWith(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    // Once dismissed, the view is never made visible again.
    @Override
    public void setVisibility(int visibility) {
        if (dismissed && visibility == VISIBLE) return;
        super.setVisibility(visibility);
    }

    public final void downloadPng(final String url) {
        Downloader.getInstance(context).download(url, UriPathResolver.getAppDirPath(context, "digitalpng"), false, new DownloadListener() {
            @Override
            public void onSuccess(Object res) {
                // Only a File result is used. Its path is stored under the URL first, then the
                // drawable is set through the main looper so the image view is touched on the UI
                // thread.
                if (res instanceof File) {
                    final File file = (File) res;
                    SharedPreferences.Editor spe = context.getApplicationContext()
                            .getSharedPreferences("digitalpng", Context.MODE_PRIVATE).edit();
                    spe.putString(url, file.getAbsolutePath());
                    spe.apply();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            final APNGDrawable d = APNGDrawable.fromFile(file.getAbsolutePath());
                            imageView.setImageDrawable(d);
                        }
                    });
                }
            }

            @Override
            public void onStart(long totalSize) {

            }

            @Override
            public void onProgress(int percentage, long downloadedSize, long totalSize) {

            }

            @Override
            public void onError(String msg) {
                // A failed download hides the view on the main thread and marks it dismissed, so
                // later VISIBLE requests are ignored.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        DigitalFloatView.this.setVisibility(GONE);
                    }
                });
                dismissed = true;
            }
        });
    }
}
