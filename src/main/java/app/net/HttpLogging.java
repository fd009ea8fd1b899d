/*
 * Builds OkHttp logging interceptors at the level ApiConfig holds when called. Passing true lowers
 * BODY to HEADERS, while passing false, as createDefaultLoggingInterceptor does, keeps the
 * configured level.
 */
package app.net;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * HTTP 日志拦截器工厂，根据 ApiConfig 配置创建拦截器
 */
public abstract class HttpLogging {

    public static HttpLoggingInterceptor createDefaultLoggingInterceptor() {
        return createLoggingInterceptor(false);
    }

    public static HttpLoggingInterceptor createLoggingInterceptor(boolean preferBodyLog) {
        HttpLoggingInterceptor.Level level = ApiConfig.getInstance().getLogLevel();
        if (preferBodyLog && level == HttpLoggingInterceptor.Level.BODY) {
            level = HttpLoggingInterceptor.Level.HEADERS;
        }
        return new HttpLoggingInterceptor(message -> {

        }).setLevel(level);
    }

}
