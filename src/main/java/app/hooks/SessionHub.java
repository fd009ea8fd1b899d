/*
 * Lazily created holder for one SessionSink, copied once by RouteDispatcher at class load, so
 * setSink must come first. The dispatcher's live setting, room, record, detail, user and system
 * routes forward here. Without a sink, its getServerTime falls back to 0 and getSessionInfo to an
 * event holding an empty string and -1.
 */
package app.hooks;

import android.content.Context;

import event.ContentSelectedEvent;

/**
 * 保存 SessionSink 实现的单例。
 */
public class SessionHub {
    public static SessionHub instance;
    public SessionSink sink;

    public static SessionHub getInstance() {
        if (instance == null) {
            instance = new SessionHub();
        }
        return instance;
    }

    public interface SessionSink {
        void startSession(Context ctx, String id, String name, String ref, String url, Integer type, Long start, Integer mode);

        void finishSession(Context ctx, String id, String name, String ref, String url);

        void pauseSession(Context ctx, String id, String name, String ref, String url, Integer type);

        long getServerTime(Context ctx);

        void saveSession(Context ctx, String id, String name);

        void clearSession(Context ctx);

        void recordSession(Context ctx, String id, String name, String ref, String url, long start, boolean flag);

        ContentSelectedEvent getSessionInfo(Context ctx);
    }

    public void setSink(SessionSink sink) {
        this.sink = sink;
    }

    public SessionSink getSink() {
        return sink;
    }
}
