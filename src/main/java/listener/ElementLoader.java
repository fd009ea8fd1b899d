package listener;

import com.aliyun.player.bean.InfoBean;

/**
 * Progress listener of a player key: position/duration, buffering, player info and seek end.
 */
public interface ElementLoader {
    void onProgress(int percent, long position, long duration);

    void onInfo(int what, int extra);

    void onBufferingUpdate(int percent);

    void onSeekComplete();

    /**
     * The default bodies let implementers handle only the four core events.
     */
    default void onInfo(InfoBean infoBean) {
    }

    default void onBufferedPosition(int position) {
    }
}
