/*
 * Builds WeChat share requests for plain text, a web page or a video and sends them through the
 * IWXAPI obtained from WXApiFactory, which the constructor registers. Web-page and video shares
 * first load a 120x150 thumbnail on a new background HandlerThread, from the pic URL or the
 * bundled logo, and send the request from that thread. The network read therefore stays off the
 * caller's thread. Every request gets a transaction string from buildTransaction, and flag picks
 * chat (0) or timeline (any other value).
 */
package cn.com.mivetia.bdy.basic.common.wx;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;

import net.pelrovia.app.R;
import app.share2.WXApiFactory;
import app.util.BitmapUtils;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.IOException;
import java.net.URL;

/**
 * Sends text, web-page and video shares to WeChat through the shared API instance from WXApiFactory.
 */
public class WXShare {
    /**
     * The shared API handle that every send goes through; it is registered in the constructor
     * before any share method can run.
     */
    private final IWXAPI api;
    public static final String ACTION_SHARE_RESPONSE = "action_wx_share_response";
    public static final String EXTRA_RESULT = "result";

    public WXShare(Context context) {
        WXApiFactory wxApi = WXApiFactory.getInstance(context);
        api = wxApi.getApi();
        api.registerApp("YOUR_WECHAT_APP_ID");
    }
    /**
     * Sends plain text and returns this so calls can be chained; the boolean from sendReq is only
     * logged, not returned.
     */
    public WXShare shareText(String text) {
        // Init a text obj
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;

        // Set the WXTextObj to be a msg
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.title = "Will be ignored";
        msg.description = text;

        // Fill the request
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");
        req.message = msg;
        // Text always goes to a single chat, unlike shareUrl and shareVideo, which choose the
        // scene from flag.
        req.scene = SendMessageToWX.Req.WXSceneSession;

        boolean result = api.sendReq(req);
        Log.e("text shared: " + result, "");
        return this;
    }

    /**
     * Returns at once; the share runs later, when the empty message posted at the end is handled
     * on the new "wxShare" thread. A null pic uses the app logo as the thumbnail.
     */
    public void shareUrl(final Context context, final int flag, final String title, final String url, final String describe, final String pic){
        HandlerThread handlerThread = new HandlerThread("wxShare");
        handlerThread.start();
        Handler handler = new Handler(handlerThread.getLooper()){
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = url;
                WXMediaMessage msgMedia = new WXMediaMessage(webpage);
                msgMedia.title = title;
                msgMedia.description = describe;
                Bitmap bmp;
                // The null-pic path and any IOException while opening or decoding the URL both
                // fall back to the logo, so a thumbnail is always set. A malformed URL raises a
                // MalformedURLException, which is an IOException and takes the same fallback.
                if(pic==null){
                    bmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo);
                    bmp = Bitmap.createScaledBitmap(bmp, 120, 150, true);
                }else{
                    try {
                        URL myFileUrl = new URL(pic);
                        Bitmap photo = BitmapFactory.decodeStream(myFileUrl.openStream());
                        // decodeStream returns null for data it cannot decode; throwing here
                        // routes that case into the logo fallback.
                        if (photo == null) throw new IOException("Picture could not be decoded");
                        bmp = Bitmap.createScaledBitmap(photo, 120, 150, true);
                        // The full-size download is recycled once the scaled copy exists, so only
                        // the 120x150 bitmap is kept.
                        photo.recycle();
                    } catch (IOException e) {
                        bmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo);
                        bmp = Bitmap.createScaledBitmap(bmp, 120, 150, true);
                    }
                }
                // The thumbnail must be a byte array; the true flag is passed through to
                // BitmapUtils.
                msgMedia.thumbData = BitmapUtils.toPngBytes(bmp, true);

                // Fill the request
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("webpage");
                req.message = msgMedia;
                // For example, flag 0 gives WXSceneSession (a chat), while flag 1 or any other
                // value gives WXSceneTimeline.
                req.scene = flag==0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

                // Do share
                api.sendReq(req);
            }
        };
        // handleMessage never reads the message's what value (2); posting any message is enough to
        // run the share.
        handler.sendEmptyMessage(2);
    }

    /**
     * Follows the same flow as shareUrl on its own "wxShareVideo" thread, but wraps url in a video
     * object that uses it for both normal and low-bandwidth playback.
     */
    public void shareVideo(final Context context, final int flag, final  String title, final String url, final String desc, final String pic){
        HandlerThread handlerThread = new HandlerThread("wxShareVideo");
        handlerThread.start();
        Handler handler = new Handler(handlerThread.getLooper()){
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                WXVideoObject videoObject = new WXVideoObject();
                videoObject.videoUrl = url;
                videoObject.videoLowBandUrl = url;
                WXMediaMessage msgMedia = new WXMediaMessage(videoObject);
                msgMedia.title = title;
                msgMedia.description = desc;
                Bitmap bmp;
                if(pic==null){
                    bmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo);
                    bmp = Bitmap.createScaledBitmap(bmp, 120, 150, true);
                }else{
                    try {
                        URL myFileUrl = new URL(pic);
                        Bitmap photo = BitmapFactory.decodeStream(myFileUrl.openStream());
                        if (photo == null) throw new IOException("Picture could not be decoded");
                        bmp = Bitmap.createScaledBitmap(photo, 120, 150, true);
                        photo.recycle();
                    } catch (IOException e) {
                        bmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo);
                        bmp = Bitmap.createScaledBitmap(bmp, 120, 150, true);
                    }
                }
                // Same PNG byte conversion of the scaled thumbnail as in shareUrl.
                msgMedia.thumbData = BitmapUtils.toPngBytes(bmp, true);

                // Fill the request
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("video");
                req.message = msgMedia;
                req.scene = flag==0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

                // Do share
                api.sendReq(req);
            }
        };
        handler.sendEmptyMessage(2);
    }

    /**
     * Builds a per-request id from the type plus the current time in milliseconds, so "webpage" at
     * 12345 gives "webpage12345". A null type yields only the digits.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

}
