/*
 * Fetches banners for a string of ids through ElementApi.getBanners and reports the outcome to a
 * BannerCallback. The call runs on an io scheduler and is observed on the Android main thread, so
 * callback methods are invoked there. A result code of 200 sends the data list to onSuccess, and
 * any other code sends the code and message to error. finish is relayed from BaseObserver's
 * onFinish hook. Every callback use is guarded, so a null callback simply drops the outcome.
 */
package app.article;



import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import android.content.Context;

import com.selveno.bdconnector.entity.Result;

import app.net.BaseObserver;
import app.net.RetrofitProvider;
import data.remote.ElementApi;

import java.util.List;

public class BannerLoader {
    public final Context context;
    public final BannerCallback callback;

    public BannerLoader(Context context, BannerCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * ids goes to getBanners as it stands, and the second argument, the region that ElementLoader
     * takes from element config, is always null here.
     */
    public void loadBanners(String ids) {
        RetrofitProvider.getInstance(context).createRetrofit().create(ElementApi.class)
                .getBanners(ids, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context) {
                    @Override
                    public void onFinish() {
                        if (callback != null) {
                            callback.finish();
                        }
                    }

                    @Override
                    public void onData(Object data) {
                        handleResult((Result) data);
                    }

                    public void handleResult(Result result) {
                        // Only code 200 counts as success; the data is cast to a raw List with no
                        // check of its element type.
                        if (result.getCode() == 200) {
                            if (callback != null) {
                                callback.onSuccess((List) result.getData());
                            }
                        } else {
                            if (callback != null) {
                                callback.error(result.getCode(), result.getMsg());
                            }
                        }
                    }
                });
    }

    public interface BannerCallback {
        void onSuccess(List data);

        void error(int code, String msg);

        void finish();
    }
}
