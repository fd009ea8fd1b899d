/*
 * Requests the hot floating-layer advert and reports it to a Callback. The request runs on the IO
 * scheduler, and its handling runs on the main thread. Only code 200 counts as success. The
 * payload from getData goes out unchecked, so it may be null if the server sends none.
 */
package app.advert;

import android.content.Context;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import app.net.BaseObserver;
import app.net.RetrofitProvider;
import io.reactivex.rxjava3.schedulers.Schedulers;

import com.selveno.bdadvertise.entity.HotFloat;
import com.selveno.bdconnector.entity.Result;

// 加载悬浮层广告
public class HotFloatLoader {
    public final Context context;
    public final Callback listener;

    public HotFloatLoader(Context context, Callback hotFloatCallback) {
        this.context = context;
        listener = hotFloatCallback;
    }

    public void load() {
        // The service is created again on every load; nothing is cached in this object.
        AdvertApi advertService = RetrofitProvider.getInstance(context).createRetrofit().create(AdvertApi.class);
        advertService.fetchHotFloat()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context) {
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onData(Object result) {
                        handleResponse((Result<HotFloat>) result);
                    }

                    public void handleResponse(Result<HotFloat> response) {
                        int code = response.getCode();
                        // For example, a response with code 404 reaches error(404, msg) with the
                        // server's message unchanged.
                        if (code == 200) {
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
     * The same two-outcome contract as the other loaders, typed for HotFloat.
     */
    public interface Callback {
        void onSuccess(HotFloat hotFloat);

        void error(int code, String message);
    }
}
