/*
 * Fetches one floating advert from the server and hands it to a callback supplied by the caller.
 * Each load call builds a new Retrofit service, runs the request on the IO scheduler and delivers
 * the outcome on the Android main thread, so callback code may update views. A response code of
 * 200 passes the payload to onSuccess, and any other code passes the server's own code and message
 * to error.
 */
package app.advert;

import android.content.Context;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import app.net.BaseObserver;
import app.net.RetrofitProvider;
import io.reactivex.rxjava3.schedulers.Schedulers;

import com.selveno.bdadvertise.entity.FloatAdvertise;
import com.selveno.bdconnector.entity.Result;

// 加载悬浮广告
public class FloatAdvertLoader {
    public final Context context;
    public final FloatAdvertCallback listener;

    public FloatAdvertLoader(Context context, FloatAdvertCallback floatAdvertCallback) {
        this.context = context;
        listener = floatAdvertCallback;
    }

    public void load() {
        AdvertApi advertService = RetrofitProvider.getInstance(context).createRetrofit().create(AdvertApi.class);
        advertService.fetchFloatAdvert()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context) {
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onData(Object result) {
                        // The observer receives an untyped Object, so this unchecked cast relies
                        // on fetchFloatAdvert's declared Result type.
                        handleResponse((Result<FloatAdvertise>) result);
                    }

                    public void handleResponse(Result<FloatAdvertise> response) {
                        int code = response.getCode();
                        if (code == 200) {
                            // With a null listener the response is dropped without any notice.
                            if (listener != null) {
                                listener.onSuccess(response.getData());
                            }
                        } else {
                            if (listener != null) {
                                listener.error(response.getCode(), response.getMsg());
                            }
                        }
                    }
                });
    }

    /**
     * Callers implement this to receive the parsed advert or the server's error code and message.
     */
    public interface FloatAdvertCallback {
        void onSuccess(FloatAdvertise floatAdvertise);

        void error(int code, String message);
    }
}
