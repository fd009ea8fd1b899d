package app.player;

import android.view.Surface;

import java.util.Map;

/**
 * 功能：播放器抽象类
 */
public abstract class PlayerBase {

    /**
     * 播放数据源（LiveShift 或地址）
     */
    public Object data;

    /**
     * A raw Map set via setExtras, which names its argument "ads".
     */
    public Map extras;

    public Object getData() {
        return data;
    }

    /**
     * The data is read by prepare/applySource. An instance of LiveShift is used directly, and any
     * other object is used through its toString() as the URL.
     */
    public void setData(Object data) {
        this.data = data;
    }

    public Map getExtras() {
        return extras;
    }

    public void setExtras(Map ads) {
        this.extras = ads;
    }

    /**
     * 获取播放进度
     *
     * @return 播放进度
     */
    public abstract long getCurrentPosition();

    /**
     * 获取视频长度
     *
     * @return 视频长度
     */
    public abstract long getDuration();

    /**
     * 播放中
     *
     * @return true 播放中 false 未播放
     */
    public abstract boolean isPlaying();

    /**
     * 静音
     *
     * @param mute 是否静音
     */
    public abstract void setMuted(boolean mute);

    /**
     * 准备视频源
     */
    public abstract void prepare();

    /**
     * 暂停
     */
    public abstract void pause();

    /**
     * 停止播放
     *
     * @param cleanUI 是否同时重置为空闲状态
     */
    public abstract void stop(boolean cleanUI);

    /**
     * 跳转到指定时间
     */
    public abstract void seekTo(long time);

    /**
     * 设置屏幕事件监听
     *
     * @param enabled true 取消监听，false 恢复监听
     */
    public abstract void setEventsEnabled(boolean enabled);

    /**
     * 循环播放
     *
     * @param looping 是否循环播放
     */
    public abstract void setLooping(boolean looping);

    /**
     * 播放速度
     *
     * @param speed 播放速度
     */
    public abstract void setSpeed(float speed);

    /**
     * 设置referrer
     *
     * @param referrer 请求使用的referrer
     */
    public abstract void setReferrer(String referrer);

    /**
     * 设置播放画面
     *
     * @param surface 播放画面
     */
    public abstract void setSurface(Surface surface);
    //开始播放
    public abstract void start();

}
