/*
 * Lazily created holder for one LiveStudioSink, read once by RouteDispatcher when it loads, so
 * setSink must happen earlier. The dispatcher calls openLiveStudioHome for http links containing
 * the live studio page path. openLiveStudioWith takes a LiveStudioCallback, whose single method
 * receives five strings.
 */
package app.hooks;

import android.content.Context;

/**
 * 保存 LiveStudioSink 实现的单例。
 */
public class LiveStudioHub {
    public static LiveStudioHub instance;
    public LiveStudioSink sink;

    public static LiveStudioHub getInstance() {
        if (instance == null) {
            instance = new LiveStudioHub();
        }
        return instance;
    }

    public interface LiveStudioSink {
        void openLiveStudioHome(Context ctx);

        void openLiveStudioWith(Context ctx, String id, LiveStudioCallback cb);
    }

    public void setSink(LiveStudioSink sink) {
        this.sink = sink;
    }

    public LiveStudioSink getSink() {
        return sink;
    }

    public interface LiveStudioCallback {
        void onLiveStudioResult(String first, String second, String third, String fourth, String fifth);
    }
}
