/*
 * Lazily created holder for one PageSink, copied once by RouteDispatcher at class load. There
 * openLivelihood uses openPageTarget, openPageByIndex uses openPageIndex, openVideo uses
 * openPageWithArgs, openSettingsPage uses openPageRoot and openAppSetting uses openPageSettings.
 */
package app.hooks;

import android.content.Context;

/**
 * 保存 PageSink 实现的单例。
 */
public class PageHub {
    public static PageHub instance;
    public PageSink sink;

    public static PageHub getInstance() {
        if (instance == null) {
            instance = new PageHub();
        }
        return instance;
    }

    public interface PageSink {
        void openPageTarget(Context ctx);

        void openPageWithArgs(Context ctx, String id, String name);

        void openPageIndex(int type, Context ctx);

        void openPageSettings(Context ctx);

        void openPageRoot(Context ctx);
    }

    public void setSink(PageSink sink) {
        this.sink = sink;
    }

    public PageSink getSink() {
        return sink;
    }
}
