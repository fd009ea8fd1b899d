/*
 * Shows an article from a bundled HTML asset page and, once the page has loaded, passes the API
 * host to that page by JavaScript. Calls on the WebView are posted to the main thread.
 */
package com.selveno.bdarticles.activity;

import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;

import app.net.ApiConfig;

public class ArticleLocalActivity extends ArticleBaseActivity {

    @Override
    public String buildPageUrl(){
        // Assumes article is set; its content id and divcol go into the query string unescaped.
        return "file:///android_asset/NRpl.html?id=" + article.getClientContentId() + "&divcol=" + article.getDivcol();
    }

    @Override
    public void onPageLoaded(){
        super.onPageLoaded();
        // 将数据传递到网页上
        loadLocalPage();
    }

    // 加载本地页面
    private void loadLocalPage(){
        if(article == null){
            return;
        }

        String host = ApiConfig.getInstance().getHost();

        if(host.startsWith("bdrm") || host.startsWith("zhuanghe")){
            evaluateScript("javascript:hideActive()");
        }

        // The second argument is true only for hosts starting with "test", "faku" or "fsgbdst".
        // For host "test.x" the script is javascript:loadData('test.x',true).
        String loadJs = "javascript:loadData('"+host+"',"+(host.startsWith("test")||host.startsWith("faku")||host.startsWith("fsgbdst"))+")";
        evaluateScript(loadJs);
    }

    public final void evaluateScript(String script) {
        // WebView methods must be called on the UI thread, so the script is posted to the main
        // looper whatever thread calls this.
        new Handler(Looper.getMainLooper()).post(() -> {
            runScript(script);
        });
    }

    public final void runScript(String script){
        webView.evaluateJavascript(script, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {

            }
        });
    }
}
