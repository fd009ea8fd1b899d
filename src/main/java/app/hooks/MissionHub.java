/*
 * Lazily created holder for one MissionSink, copied once by RouteDispatcher at class load. Its
 * mission deep link reaches openMissionDetail and its invite deep link reaches openMissionList.
 */
package app.hooks;

import android.content.Context;

/**
 * 保存 MissionSink 实现的单例。
 */
public class MissionHub {
    public static MissionHub instance;
    public MissionSink sink;

    public static MissionHub getInstance() {
        if (instance == null) {
            instance = new MissionHub();
        }
        return instance;
    }

    public interface MissionSink {
        void openMissionDetail(Context ctx);

        void openMissionList(Context ctx);
    }

    public void setSink(MissionSink sink) {
        this.sink = sink;
    }

    public MissionSink getSink() {
        return sink;
    }
}
