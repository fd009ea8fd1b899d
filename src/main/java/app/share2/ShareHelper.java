/*
 * Builds WeChat share requests for an image, a web page or a video, and sends them through the API
 * obtained in the constructor. Target 0 selects the chat scene and any other value selects the
 * timeline. Page and video shares run on a new HandlerThread, since they may download a thumbnail
 * from a URL; one empty message triggers the handler that builds and sends the request. A page
 * thumbnail is downloaded, painted on white, center-cropped to 120:150, scaled to 150x150 and
 * optionally grayed out. It is then JPEG-compressed toward 32 KB, with the app icon as the
 * fallback.
 */
package app.share2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import channel.ChannelStore;
import app.session.AppConfig;
import app.startup.PrivacyPrefs;
import app.util.BitmapUtils;
import com.selveno.bdbase.activity.BaseActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URL;

/**
 * 微信分享辅助：分享图片、网页和视频。
 */
public class ShareHelper {

    public final IWXAPI wxApi;
    /**
     * The icon is already flattened onto white. It serves as the thumbnail whenever no remote
     * image is given or the remote image cannot be loaded.
     */
    public final Bitmap appIcon;
    /** 未传 description 时使用配置中的描述文字 */
    public String defaultDescription = "";

    public ShareHelper(Context context, Bitmap icon) {
        this.wxApi = WXApiFactory.getInstance(context).getApi();
        this.appIcon = drawOnWhite(icon);
        this.defaultDescription = AppConfig.getInstance(context).getDetailText();
    }

    /** 截取左上角正方形区域并按给定质量压缩为 JPEG */
    public byte[] compressJpeg(Bitmap bitmap, int quality) {
        // The square's side is the shorter dimension: a 300x200 bitmap gives a 200x200 square
        // taken from its top-left corner.
        int squareWidth;
        if (bitmap.getHeight() > bitmap.getWidth()) {
            squareWidth = bitmap.getWidth();
        } else {
            squareWidth = bitmap.getHeight();
        }
        int squareHeight = squareWidth;
        // RGB_565 keeps no alpha channel, so transparent pixels lose their transparency here.
        // drawOnWhite gives such images a white background before they reach this step.
        Bitmap square = Bitmap.createBitmap(squareWidth, squareHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(square);
        while (true) {
            canvas.drawBitmap(bitmap, new Rect(0, 0, squareWidth, squareHeight),
                    new Rect(0, 0, squareWidth, squareHeight), null);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            square.compress(Bitmap.CompressFormat.JPEG, quality, out);
            square.recycle();
            byte[] data = out.toByteArray();
            try {
                out.close();
                return data;
            } catch (Exception e) {
                squareWidth = bitmap.getHeight();
                squareHeight = bitmap.getHeight();
            }
        }
    }

    /** 逐步降低质量，直到数据不超过 32KB 或质量降到 0 */
    public final byte[] compressUnder32k(Bitmap bitmap, boolean recycleOnDone) {
        // Quality drops by 10 until it reaches 10, then by 1. Once it would reach 0 the loop stops
        // and keeps the quality-1 result, so the returned data can still exceed 32 KB and callers
        // must check its length.
        int q = 100;
        byte[] data = compressJpeg(bitmap, q);
        while (data.length > 32 * 1024) {
            if (q > 10) q -= 10; else q -= 1;
            if (q <= 0) break;
            data = compressJpeg(bitmap, q);
        }
        // With recycleOnDone set, the input bitmap cannot be used after this call.
        if (recycleOnDone) bitmap.recycle();
        return data;
    }

    /** 拼接当前时间戳，作为请求的 transaction */
    public final String appendTimestamp(String prefix) {
        // A null prefix yields only the millisecond timestamp; "img" yields "img" followed by the
        // current milliseconds.
        if (prefix == null) return String.valueOf(System.currentTimeMillis());
        return prefix + System.currentTimeMillis();
    }

    /**
     * Cuts a centered region with a width-to-height ratio of 120:150. The integer w / h is
     * positive only when width >= height. A 300x200 bitmap gets width 200*120/150 = 160 at x = 70,
     * and a 200x300 bitmap gets height 200*150/120 = 250 at y = 25. A negative offset falls back
     * to the full dimension.
     */
    public final Bitmap cropCenter(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (w < 0 || h < 0) return bitmap;
        int targetH = h;
        int targetW = w;
        if (w / h > 0) {
            targetW = targetH * 120 / 150;
        } else {
            targetH = targetW * 150 / 120;
        }
        int x = (w - targetW) / 2;
        int y = (h - targetH) / 2;
        if (x < 0) { x = 0; targetW = w; }
        if (y < 0) { y = 0; targetH = h; }
        return Bitmap.createBitmap(bitmap, x, y, targetW, targetH, null, false);
    }

    /** 将图片绘制到白色背景上 */
    public final Bitmap drawOnWhite(Bitmap src) {
        // A null source gives null, so a null icon leaves appIcon null.
        if (src == null) return null;
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(out);
        c.drawColor(Color.WHITE);
        c.drawBitmap(src, 0, 0, new Paint());
        return out;
    }

    /**
     * Redraws the bitmap onto itself through a zero-saturation color filter. The bitmap must be
     * mutable, and it is changed in place.
     */
    public final void applyGrayscale(Bitmap bitmap) {
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        canvas.drawBitmap(bitmap, 0, 0, paint);
    }

    public ShareHelper shareImage(Bitmap image, int target) {
        WXImageObject imgObj = new WXImageObject(image);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        // The thumbnail is a 150x150 scale of the image whatever its aspect ratio. It is sent as
        // PNG bytes, unlike page shares, which use the size-limited JPEG.
        Bitmap thumb = Bitmap.createScaledBitmap(image, 150, 150, true);
        msg.thumbData = BitmapUtils.toPngBytes(thumb, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = appendTimestamp("img");
        req.message = msg;
        req.scene = (target == 0) ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        wxApi.sendReq(req);
        return this;
    }

    public void share(Context context, int target, String title, String pageUrl, String desc, String thumbUrl) {
        // Without privacy consent nothing is shared. If the context is a BaseActivity, it shows
        // the agreement dialog instead.
        if (!PrivacyPrefs.isPrivacyAgreed(context)) {
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).showAgreementDialog();
            }
            return;
        }
        // A new thread for each call keeps the network download and compression off the caller's
        // thread.
        HandlerThread ht = new HandlerThread("wxShare");
        ht.start();
        Handler handler = new Handler(ht.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                WXWebpageObject pageObj = new WXWebpageObject();
                pageObj.webpageUrl = pageUrl;
                WXMediaMessage msg2 = new WXMediaMessage(pageObj);
                msg2.title = title;
                // A null or empty desc falls back to the configured description.
                msg2.description = (desc != null && !desc.isEmpty()) ? desc : defaultDescription;

                Bitmap thumb;
                if (TextUtils.isEmpty(thumbUrl)) {
                    thumb = Bitmap.createScaledBitmap(appIcon, 150, 150, true);
                } else {
                    try {
                        // 该图片服务的地址追加按方向自动旋转的处理参数
                        String optimizedUrl = thumbUrl;
                        // Appends the auto-orient parameter with the right separator. "a.jpg" gets
                        // "?" before the parameter, "a.jpg?w=1" gets "&" before it, and a URL
                        // ending in "?" gets the parameter directly.
                        if (thumbUrl.contains("imagehost.example")) {
                            String params = "x-oss-process=image/auto-orient,1";
                            if (thumbUrl.contains("?")) {
                                if (thumbUrl.endsWith("?")) {
                                    optimizedUrl = thumbUrl + params;
                                } else {
                                    optimizedUrl = thumbUrl + "&" + params;
                                }
                            } else {
                                optimizedUrl = thumbUrl + "?" + params;
                            }
                        }
                        Bitmap remote = BitmapFactory.decodeStream(new URL(optimizedUrl).openStream());
                        // decodeStream returns null for undecodable data. Turning that into an
                        // IOException sends it to the same icon fallback as network errors.
                        if (remote == null) throw new IOException("Thumbnail could not be decoded");
                        thumb = Bitmap.createScaledBitmap(cropCenter(drawOnWhite(remote)), 150, 150, true);
                        remote.recycle();
                    } catch (IOException e) {
                        thumb = Bitmap.createScaledBitmap(appIcon, 150, 150, true);
                    }
                }

                if (ChannelStore.isGrayMode(context)) {
                    applyGrayscale(thumb);
                }

                // compressUnder32k recycles thumb. If even quality 1 stays above 32 KB, the app
                // icon is used instead, grayed the same way, and its result is kept whatever its
                // size.
                byte[] data = compressUnder32k(thumb, true);
                if (data.length > 32 * 1024) {
                    Bitmap fallback = Bitmap.createScaledBitmap(appIcon, 150, 150, true);
                    if (ChannelStore.isGrayMode(context)) {
                        applyGrayscale(fallback);
                    }
                    data = compressUnder32k(fallback, true);
                }
                msg2.thumbData = data;

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = appendTimestamp("webpage");
                req.message = msg2;
                req.scene = (target == 0) ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                wxApi.sendReq(req);
            }
        };
        // The message code is never read; any message runs the share once.
        handler.sendEmptyMessage(2);
    }

    public void shareVideo(Context context, int target, String title, String videoUrl, String desc, String coverUrl) {
        HandlerThread ht = new HandlerThread("wxShareVideo");
        ht.start();
        Handler handler = new Handler(ht.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                WXVideoObject videoObj = new WXVideoObject();
                // The same URL serves as both the normal and the low-bandwidth video address.
                videoObj.videoUrl = videoObj.videoLowBandUrl = videoUrl;
                WXMediaMessage msg2 = new WXMediaMessage(videoObj);
                msg2.title = title;
                msg2.description = (desc != null && !desc.isEmpty()) ? desc : defaultDescription;

                Bitmap thumb;
                // Only a null coverUrl uses the icon directly. An empty or malformed URL throws
                // MalformedURLException, which is an IOException, and ends in the same icon
                // fallback.
                if (coverUrl == null) {
                    thumb = Bitmap.createScaledBitmap(appIcon, 120, 150, true);
                } else {
                    try {
                        Bitmap remote = BitmapFactory.decodeStream(new URL(coverUrl).openStream());
                        if (remote == null) throw new IOException("Cover could not be decoded");
                        thumb = Bitmap.createScaledBitmap(remote, 120, 150, true);
                        remote.recycle();
                    } catch (IOException e) {
                        thumb = Bitmap.createScaledBitmap(appIcon, 120, 150, true);
                    }
                }
                // Video thumbnails are sent as 120x150 PNG bytes, with no 32 KB loop and no gray
                // mode.
                msg2.thumbData = BitmapUtils.toPngBytes(thumb, true);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = appendTimestamp("video");
                req.message = msg2;
                req.scene = (target == 0) ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                wxApi.sendReq(req);
            }
        };
        handler.sendEmptyMessage(2);
    }
}
