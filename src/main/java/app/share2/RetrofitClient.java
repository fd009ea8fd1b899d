/*
 * Builds one Retrofit instance for the WeChat web API. It uses Gson with a fixed date pattern and
 * an OkHttp client with 15-second connect, read and write timeouts plus the shared logging
 * interceptor. An RxJava 3 call adapter lets interface methods return Observables. getInstance
 * creates the client lazily inside a synchronized block, and getRetrofit hands out the built
 * instance.
 */
package app.share2;

import app.net.HttpLogging;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    public static Retrofit retrofit;
    public static RetrofitClient instance;

    public RetrofitClient() {

        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .create();

        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(HttpLogging.createDefaultLoggingInterceptor())
                .build();
        // retrofit is a static field assigned here, so each construction replaces what every
        // caller of getRetrofit receives.
        retrofit = new Retrofit.Builder()
                .baseUrl("https://api.weixin.qq.com/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .client(client)
                .build();
    }

    public static RetrofitClient getInstance() {
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                if (instance == null) {
                    instance = new RetrofitClient();
                }
            }
        }
        return instance;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }
}
