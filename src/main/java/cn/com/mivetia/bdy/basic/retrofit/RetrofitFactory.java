/*
 * Builds Retrofit instances for the app's API. A lazily created singleton holds one shared
 * Retrofit builder with the base URL, a Gson converter and an RxJava2 call adapter. Each
 * getRetrofit call then attaches a new OkHttp client with 15-second timeouts and a
 * HeaderIntercepter configured by its two flags.
 */
package cn.com.mivetia.bdy.basic.retrofit;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import app.net.ApiConfig;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitFactory {
    private Context context;
    private static RetrofitFactory mRetrofitFactory;
    private static Retrofit.Builder mRetrofitBuilder;
    private static final long timeout = 15;

    public static RetrofitFactory getInstance(Context context) {
        if (mRetrofitFactory == null) {
            synchronized (RetrofitFactory.class) {
                if (mRetrofitFactory == null) {
                    // Only the application context is kept, so the singleton holds no Activity. A
                    // context passed on later calls is ignored once the instance exists.
                    mRetrofitFactory = new RetrofitFactory(context.getApplicationContext());
                }
            }
        }
        return mRetrofitFactory;
    }

    private RetrofitFactory(Context context) {
        this.context = context;

        // Dates use "HH", a 24-hour field, so an hour like 15 is written as 15.
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

        mRetrofitBuilder = new Retrofit.Builder()
                .baseUrl(ApiConfig.getInstance().getApiUrl())//设置服务器路径
                .addConverterFactory(GsonConverterFactory.create(gson))//设置使用Gson解析
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());//RxJava
    }

    public Retrofit getRetrofit(boolean needUrl,boolean needAuthorization){
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout,TimeUnit.SECONDS)
                .writeTimeout(timeout,TimeUnit.SECONDS)
                .addInterceptor(new HeaderIntercepter(needUrl,needAuthorization,context))
                .build();
       // Each call creates a new client and a new Retrofit, so services built with different flag
       // combinations send different headers while sharing the same base URL and converters.
       return mRetrofitBuilder.client(okHttpClient).build();
    }

}
