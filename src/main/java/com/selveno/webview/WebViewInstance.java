/*
 * A lazily created, process-wide holder shared by the web views. It keeps the image action
 * listener that MyWebView copies at construction, a cached WebJsBridge, a Bitmap, fixed flags and
 * a location-permission prompt. registerWhiteList loads two string lists from SharedPrefs, makes
 * sure the API host is in each, writes them back, and then starts presenters that load the app
 * list and the whitelist.
 */
package com.selveno.webview;

import android.content.Context;
import android.graphics.Bitmap;

import app.callback.ActionCallback;
import app.jsbridge.WebJsBridge;
import app.net.ApiConfig;
import app.whitelist.WhiteAppListPresenter;
import app.whitelist.WhiteListPresenter;

import com.selveno.bdconnector.data.SharedPrefs;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * webview单例
 */
public class WebViewInstance {

    private static WebViewInstance instance;

    private WebViewInstance.ImageActionListener imageListener; //图片点击事件的监听

    private WebJsBridge cache;

    public static WebViewInstance getInstance(){
        // Created on first use and reused after that; nothing resets it.
        if(instance == null){
            instance = new WebViewInstance();
        }
        return instance;
    }

    /**
     * MyWebView calls openImage with its gallery array and decodeQrCode with the decoded text.
     */
    public interface ImageActionListener {

        /**
         * 打开图片
         * @param fileUrl 地址
         */
        public void openImage(Context context, String fileUrl, String[] images);

        /**
         * 保存图片
         * @param fileUrl 地址
         */
        public void saveImage(Context context, String fileUrl);

        /**
         * 打开二维码界面
         */
        public void decodeQrCode(Context context, String result);

    }

    public ImageActionListener getImageListener() {
        return imageListener;
    }

    public void setImageListener(ImageActionListener imageListener) {
        this.imageListener = imageListener;
    }

    public WebJsBridge getCache() {
        return cache;
    }

    public void setCache(WebJsBridge cache) {
        this.cache = cache;
    }

    boolean flag = false;

    /**
     * Always returns false.
     */
    public boolean isTestMode(){
        return false;
    }

    String permissionMessage = "允许使用你的位置信息吗？";

    /**
     * Returns the fixed default prompt text; there is no setter in this class.
     */
    public String getPermissionMessage(){
        return permissionMessage;
    }

    boolean enabled = true;

    public boolean isEnabled(){
        return enabled;
    }

    private Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Always returns null; ProgressListener declares no methods.
     */
    public WebViewInstance.ProgressListener getProgressListener() {
        return null;
    }

    public interface ProgressListener{

    }

    public void registerWhiteList(Context context) {
        // Both lists are stored under the "white" group, with keys "list" and "applist"; a missing
        // entry becomes an empty list.
        List<String> list_white = SharedPrefs.getObject(context, "white", "list",
                new TypeToken<List<String>>() {
                });
        List<String> list_apps = SharedPrefs.getObject(context, "white", "applist",
                new TypeToken<List<String>>() {
                });
        if (list_white == null) {
            list_white = new ArrayList<>();
        }
        if (list_apps == null) {
            list_apps = new ArrayList<>();
        }
        String host = ApiConfig.getInstance().getHost();
        // The host is added only when absent, so repeated calls do not duplicate it.
        if (!list_white.contains(host)) {
            list_white.add(host);
        }
        if (!list_apps.contains(host)) {
            list_apps.add(host);
        }
        // Both lists are written back even when unchanged, before the remote load starts.
        SharedPrefs.put(context, "white", list_white, "list");
        SharedPrefs.put(context, "white", list_apps, "applist");
        initTasks(context);
    }


    /**
     * 加载白名单
     */
    public void initTasks(Context context) {

        // All callbacks are empty, so the results of both loads are not observed here.
        WhiteAppListPresenter presenter = new WhiteAppListPresenter(context, null, new ActionCallback() {
            @Override
            public void onAction() {
            }

            @Override
            public void finish() {
            }

            @Override
            public void error(int code, String msg) {
            }
        });
        presenter.loadAppList();

        WhiteListPresenter whiteListPresenter = new WhiteListPresenter(context, null, new ActionCallback() {
            @Override
            public void onAction() {
            }

            @Override
            public void error(int code, String msg) {
            }

            @Override
            public void finish() {
            }
        });

        whiteListPresenter.loadWhiteList();

    }

}
