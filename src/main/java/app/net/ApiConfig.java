/*
 * Holds the process-wide network settings in one lazily created instance. These are the scheme and
 * host used to build API and WebSocket addresses, an optional base URL override, a public key for
 * token refresh, the login type, the HTTP log level and the listener told about auth problems.
 * AuthInterceptor, TokenManager, RetrofitProvider, HttpLogging and WebSocketClient read it through
 * getInstance, so setters should run before the clients that read them are built.
 */
package app.net;

import android.content.Context;
import android.util.Log;

import java.util.Objects;

import okhttp3.logging.HttpLoggingInterceptor;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

public class ApiConfig {
    /**
     * Volatile so the double-checked locking in getInstance cannot hand another thread a partly
     * built object.
     */
    public  static  volatile  ApiConfig instance;
    /**
     * The API host (host[:port]) and its scheme come from the "api.host" and "api.scheme"
     * settings, so a run can point the app at its own server.
     */
    public String host = System.getProperty("api.host");
    public String scheme = System.getProperty("api.scheme", "https");
    public String secondaryHost;
    /**
     * When set, this replaces scheme and host in getBaseApiUrl and getBaseUrl, but getApiUrl
     * ignores it.
     */
    public String baseUrl;
    public String publicKey;

    public  AuthListener listener;


    public HttpLoggingInterceptor.Level logLevel = HttpLoggingInterceptor.Level.NONE;

    /**
     * TokenManager reads this to pick the refresh call and to decide whether returned tokens are
     * decrypted; any value other than 1, such as 0 or 2, takes the entrance-token path.
     */
    public int loginType = 0;//登录类型，为 1 时使用刷新授权接口

    /**
     * With this handler, RxJava errors that reach no subscriber are logged instead of going to the
     * thread's uncaught-exception handler; creating another instance replaces it.
     */
    public ApiConfig(){
        // 全局 RxJava 错误处理：记录异常信息
        RxJavaPlugins.setErrorHandler(throwable -> {
            // A throwable with a null message is logged with an empty message.
            String message = Objects.toString(throwable.getMessage(), "");
            Log.e("RxJava", message);
        });
    }
    public static ApiConfig getInstance(){
        if (instance == null){
            synchronized (ApiConfig.class){
                if (instance == null){
                    instance = new ApiConfig();
                }
            }
        }
        return instance;
    }

    public  int  getLoginType()
    {
        return loginType;
    }

    public AuthListener getListener() {
        return listener;
    }

    public HttpLoggingInterceptor.Level getLogLevel() {
        return logLevel;
    }

    public String getBaseApiUrl() {
        if (baseUrl == null) {
            return scheme + "://" + host + "/cloud/apis/";
        } else {
            return baseUrl + "/cloud/apis/";
        }
    }

    public String getBaseUrl() {
        if (baseUrl == null) {
            return scheme + "://" + host;
        } else {
            return baseUrl;
        }
    }

    public String getApiUrl() {
        return scheme + "://" + host + "/cloud/apis/";
    }

    public String getSecondaryHost() {
        return secondaryHost;
    }

    public String getHost(){
        return host;
    }

    public String getPublicKey(){
        return publicKey;
    }

    public void setLoginType(int loginType)
    {
        this.loginType = loginType;
    }

    public void setListener(AuthListener listener) {
        this.listener = listener;
    }

    /**
     * Maps 1 to HEADERS and 2 to BODY; any other number, such as 0 or 3, turns logging off. Only
     * interceptors created afterwards see the change.
     */
    public void setLogLevel( int level){
        switch (level){
            case 1:
                logLevel = HttpLoggingInterceptor.Level.HEADERS;
                break;
            case 2:
                logLevel = HttpLoggingInterceptor.Level.BODY;
                break;
            default:
                logLevel = HttpLoggingInterceptor.Level.NONE;
                break;
        }
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }


    public void setSecondaryHost(String secondaryHost) {
        this.secondaryHost = secondaryHost;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }


    public interface AuthListener {
        void onAuthExpired(Context ctx, String msg);
        void onAuthFailed(Context ctx);
    }
}
