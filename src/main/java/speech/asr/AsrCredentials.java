package speech.asr;

/**
 * 百度语音识别平台凭证信息单例类。
 */
public class AsrCredentials {

    private String appId;
    private String key;
    private String secret;

    /**
     * Created lazily on the first getInstance call. All three fields stay null until
     * setCredentials is called.
     */
    private static AsrCredentials instance;

    /**
     * 获取 {@link AsrCredentials} 的单例实例。
     * <p>
     * 如果尚未调用 {@link #setCredentials(String, String, String)} 方法，
     * 请确保在获取单例实例之前已经设置了百度语音识别平台的鉴权信息。
     * </p>
     *
     * @return {@link AsrCredentials} 的单例实例
     */
    public static AsrCredentials getInstance() {
        if (instance == null) {
            instance = new AsrCredentials();
        }
        return instance;
    }

    /**
     * 获取百度语音识别平台的 App ID。
     *
     * @return 百度语音识别平台的 App ID
     */
    public String getAppId() {
        return appId;
    }

    /**
     * 获取百度语音识别平台的 API Key。
     *
     * @return 百度语音识别平台的 API Key
     */
    public String getKey() {
        return key;
    }

    /**
     * 获取百度语音识别平台的 Secret。
     *
     * @return 百度语音识别平台的 Secret
     */
    public String getSecret() {
        return secret;
    }

    /**
     * 设置百度语音识别平台的鉴权信息。
     *
     * @param appId  百度语音识别平台的 App ID
     * @param key    百度语音识别平台的 API Key
     * @param secret 百度语音识别平台的 Secret
     */
    public void setCredentials(String appId, String key, String secret) {
        // These values are read on every recognition start, so a change takes effect on the next
        // start.
        this.appId = appId;
        this.key = key;
        this.secret = secret;
    }
}
