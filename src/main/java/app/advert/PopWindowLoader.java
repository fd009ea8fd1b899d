/*
 * Loads the pop-up window advert and forwards it to PopWindowCallback. The call goes out on the IO
 * scheduler, and the result is handled on the main thread. A Result with code 200 yields its data
 * through onSuccess. Every other code yields error with the code and message taken from the
 * response.
 */
package app.advert;

import android.content.Context;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import app.net.BaseObserver;
import app.net.RetrofitProvider;
import io.reactivex.rxjava3.schedulers.Schedulers;

import com.selveno.bdadvertise.entity.PopWindow;
import com.selveno.bdconnector.entity.Result;

// 加载弹窗广告
public class PopWindowLoader {
    public final Context context;
    public final PopWindowCallback listener;

    public PopWindowLoader(Context context, PopWindowCallback popWindowCallback) {
        this.context = context;
        listener = popWindowCallback;
    }

    public void load() {
        // A new Retrofit instance and service proxy are built on each call, using the context held
        // by this loader.
        AdvertApi advertService = RetrofitProvider.getInstance(context).createRetrofit().create(AdvertApi.class);
        advertService.fetchPopWindow()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context) {
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onData(Object result) {
                        // The unchecked cast depends on fetchPopWindow emitting Result<PopWindow>.
                        handleResponse((Result<PopWindow>) result);
                    }

                    public void handleResponse(Result<PopWindow> response) {
                        int code = response.getCode();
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
     * Listeners receive either the PopWindow payload or the server's failure code and text.
     */
    public interface PopWindowCallback {
        void onSuccess(PopWindow popWindow);

        void error(int code, String message);
    }
}
