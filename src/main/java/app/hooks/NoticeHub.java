/*
 * Lazily created holder for one NoticeSink. RouteDispatcher copies the sink into a static field
 * when it first loads, so a sink set after that point is not seen there.
 */
package app.hooks;

import android.content.Context;

/**
 * 保存 NoticeSink 实现的单例。
 */
public class NoticeHub {
    public static NoticeHub instance;
    public NoticeSink sink;

    public static NoticeHub getInstance() {
        if (instance == null) {
            instance = new NoticeHub();
        }
        return instance;
    }

    public interface NoticeSink {
        void openNoticeDetail(Context ctx, String homeKey);

        void openNoticeList(Context ctx, String id, String name, int type, boolean flag);
    }

    public void setSink(NoticeSink sink) {
        this.sink = sink;
    }

    public NoticeSink getSink() {
        return sink;
    }
}
