/*
 * Caches one provider per base URL and builds Retrofit instances that parse JSON with Gson and
 * return RxJava 3 types. Each build call makes a fresh OkHttpClient with the provider's timeouts
 * and an AuthInterceptor, plus a logging interceptor in debug mode. It then attaches that client
 * to the shared Retrofit.Builder.
 */
package app.net;

import android.content.Context;

import com.selveno.bdconnector.data.ConnectorDataManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 实例提供类
 * 根据 baseUrl 缓存和提供 Retrofit 实例，支持可配置的认证和日志拦截器
 */
public class RetrofitProvider {
    /**
     * Keyed by the exact base URL string, so two URLs differing only by a trailing slash get
     * separate providers.
     */
    public static final Map<String, RetrofitProvider> instanceCache = new HashMap<>();
    public final Retrofit.Builder retrofitBuilder;
    public final Context context;
    public long timeoutSeconds = 15;

    public RetrofitProvider(Context context, String baseUrl) {
        this.context = context;
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .create();
        // Retrofit rejects a base URL whose path does not end in /, which the ApiConfig API URL
        // builders meet by ending in /cloud/apis/.
        this.retrofitBuilder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create());
    }

    /**
     * 获取默认 baseUrl 的 RetrofitProvider
     */
    public static RetrofitProvider getInstance(Context context) {
        return getOrCreate(context, ApiConfig.getInstance().getApiUrl(), 15);
    }
    public static RetrofitProvider getInstance(Context context, String baseUrl) {
        return getOrCreate(context, baseUrl, 15);
    }

    /**
     * The timeout is applied only when the provider is first created; later calls with another
     * value get the cached provider unchanged.
     */
    public static RetrofitProvider getOrCreate(Context context, String baseUrl, long timeoutSeconds) {
        RetrofitProvider cached = instanceCache.get(baseUrl);
        if (cached == null) {
            synchronized (RetrofitProvider.class) {
                // The application context is kept so a cached provider does not hold on to an
                // Activity.
                cached = new RetrofitProvider(context.getApplicationContext(), baseUrl);
                cached.setTimeoutSeconds(timeoutSeconds);
                instanceCache.put(baseUrl, cached);
            }
        }
        return cached;
    }

    /**
     * 创建不带认证的 Retrofit 实例
     */
    public Retrofit createRetrofit() {
        return buildRetrofit(false, false);
    }

    /**
     * 创建带认证的 Retrofit 实例
     */
    public Retrofit createRetrofitWithAuth(boolean needAuth) {
        return buildRetrofit(needAuth, false);
    }

    /**
     * 创建完整配置的 Retrofit 实例（认证 + 日志选项）
     */
    public Retrofit createRetrofitWithOptions(boolean needAuth, boolean enableLogging) {
        return buildRetrofit(needAuth, enableLogging);
    }

    public Retrofit buildRetrofit(boolean needAuth, boolean enableLogging) {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .addInterceptor(new AuthInterceptor(context, needAuth));

        // Added after AuthInterceptor, so the log shows requests with auth and sign headers
        // already set, and each retried response.
        if(ConnectorDataManager.isDebugMode(context)){
            clientBuilder.addInterceptor(HttpLogging.createLoggingInterceptor(enableLogging));
        }

        OkHttpClient client = clientBuilder.build();
        // Setting the client on the shared builder replaces the one from any earlier build;
        // Retrofit objects built before keep their own client.
        return retrofitBuilder.client(client).build();
    }

    /**
     * 设置超时时间（秒）
     */
    public void setTimeoutSeconds(long timeoutSeconds) {
        this.timeoutSeconds = timeoutSeconds;
    }
}
