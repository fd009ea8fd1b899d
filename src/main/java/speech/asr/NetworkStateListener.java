package speech.asr;

/**
 * 网络状态变化监听接口
 */
public interface NetworkStateListener {
    /**
     * 当网络状态变化时触发的回调方法
     *
     * @param state 新的网络连接状态，-1 表示无网络连接
     */
    void onNetworkStateChanged(int state);
}
