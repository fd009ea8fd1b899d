/*
 * Lazily created holder for one WebSink, copied once by RouteDispatcher at class load. Its
 * openLinkWithTitle picks openWebPageTitled, openWebPageTagged or openWebPageLink from substrings
 * of an http link and sends rewritten bdyProgram links to openInApp. Its reloadWeb calls
 * closeWebView.
 */
package app.hooks;

import android.content.Context;

/**
 * 保存 WebSink 实现的单例。
 */
public class WebHub {
    public static WebHub instance;
    public WebSink sink;

    public static WebHub getInstance() {
        if (instance == null) {
            instance = new WebHub();
        }
        return instance;
    }

    public interface WebSink {
        void openWebPageLink(Context ctx, String url, String title);

        void closeWebView(Context ctx);

        void openWebPageTitled(Context ctx, String url, String title);

        void openWebPageTagged(Context ctx, String url, String title);

        void openInApp(Context ctx, String url, String title);
    }

    public void setSink(WebSink sink) {
        this.sink = sink;
    }

    public WebSink getSink() {
        return sink;
    }
}
