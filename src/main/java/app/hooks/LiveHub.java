/*
 * Lazily created holder for one LiveSink, which RouteDispatcher copies once at class load, so
 * setSink has to come first. The dispatcher's live feed, room, home and main-tab routes forward to
 * these four methods.
 */
package app.hooks;

import android.content.Context;

/**
 * 保存 LiveSink 实现的单例。
 */
public class LiveHub {
    public static LiveHub instance;
    public LiveSink sink;

    public static LiveHub getInstance() {
        if (instance == null) {
            instance = new LiveHub();
        }
        return instance;
    }

    public interface LiveSink {
        void openLiveFeedById(Context ctx, int id);

        void openLiveRoomById(Context ctx, String id);

        void openLiveHomePage(Context ctx);

        void openLiveMain(Context ctx, int tab, boolean refresh, int pos);
    }

    public void setSink(LiveSink sink) {
        this.sink = sink;
    }

    public LiveSink getSink() {
        return sink;
    }
}
