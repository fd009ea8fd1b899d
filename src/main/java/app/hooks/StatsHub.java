/*
 * Lazily created holder for one StatsSink, copied once by RouteDispatcher at class load. Many
 * dispatcher open routes land on these report methods. Articles go to reportArticle, albums to
 * reportAlbum, channels to reportChannel, subject links to reportComment, page_szln to
 * reportShare, page_szln_gg to reportCollect and newspage to reportLike.
 */
package app.hooks;

import android.content.Context;

/**
 * 保存 StatsSink 实现的单例。
 */
public class StatsHub {
    public static StatsHub instance;
    public StatsSink sink;

    public static StatsHub getInstance() {
        if (instance == null) {
            instance = new StatsHub();
        }
        return instance;
    }

    public interface StatsSink {
        void reportView(Context ctx, int id, String title);

        void reportArticle(String title, String path, int tag, String owner, int id, Context ctx);

        void reportShare(int id, Context ctx);

        void reportPlay(Context ctx, int id, String title, String path);

        void reportLike(Context ctx, int id);

        void reportComment(int id, Context ctx);

        void reportChannel(int id, Context ctx);

        void reportAlbum(Integer id, Context ctx);

        void reportProgress(Context ctx, int id, int pos);

        void reportCollect(int id, Context ctx);
    }

    public void setSink(StatsSink sink) {
        this.sink = sink;
    }

    public StatsSink getSink() {
        return sink;
    }

}
