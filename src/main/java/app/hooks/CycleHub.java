/*
 * Lazily created holder for one CycleSink. RouteDispatcher copies the sink once when it loads, so
 * setSink must run before then; its openCycle, openCircleArt and openMeetingList reach
 * openCycleList, openCycleArticle and openCycleStyle.
 */
package app.hooks;

import android.content.Context;

/**
 * 保存 CycleSink 实现的单例。
 */
public class CycleHub {
    public static CycleHub instance;
    public CycleSink sink;

    public static CycleHub getInstance() {
        if (instance == null) {
            instance = new CycleHub();
        }
        return instance;
    }

    public interface CycleSink {
        void openCycleList(Context ctx, String id, String name);

        void openCycleArticle(Context ctx, String id, String name, String ref, String url);

        void openCycleStyle(Context ctx, String id, int type);
    }

    public void setSink(CycleSink sink) {
        this.sink = sink;
    }

    public CycleSink getSink() {
        return sink;
    }
}
