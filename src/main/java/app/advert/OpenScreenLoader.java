/*
 * Loads the open-screen advert and reports it through OpenScreenCallback on the main thread. It
 * handles server responses the same way as the other loaders: 200 goes to onSuccess, and any other
 * code goes to error. It also overrides the network, unknown and generic error hooks. Each of
 * these reports a synthetic code 500, so callers get a single error path whether the server or the
 * connection failed.
 */
package app.advert;

import android.content.Context;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import app.net.BaseObserver;
import app.net.RetrofitProvider;
import io.reactivex.rxjava3.schedulers.Schedulers;

import com.selveno.bdadvertise.entity.OpenScreen;
import com.selveno.bdconnector.entity.Result;

// 加载开屏广告
public class OpenScreenLoader {
    public final Context context;
    public final OpenScreenCallback listener;

    public OpenScreenLoader(Context context, OpenScreenCallback openScreenCallback) {
        this.context = context;
        listener = openScreenCallback;
    }

    public void load() {
        AdvertApi advertService = RetrofitProvider.getInstance(context).createRetrofit().create(AdvertApi.class);
        advertService.fetchOpenScreen()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context) {
                    @Override
                    public void onFinish() {

                    }


                    // Turns a network failure into code 500 with the message meaning network
                    // error.
                    @Override
                    public void onNetworkError() {
                        if (listener != null) {
                            listener.error(500, "网络错误");
                        }
                    }

                    // An unclassified failure also becomes code 500, with the message meaning
                    // unknown error.
                    @Override
                    public void onUnknownError() {
                        if (listener != null) {
                            listener.error(500, "未知错误");
                        }
                    }

                    @Override
                    public void onData(Object result) {
                        handleResponse((Result<OpenScreen>) result);
                    }

                    // The check rests only on the code field. For example, code 200 with a null
                    // payload still calls onSuccess(null).
                    public void handleResponse(Result<OpenScreen> response) {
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

                    // Reports any stream error as code 500 with an empty message. The Throwable
                    // itself is not passed to the listener.
                    @Override
                    public void onError(Throwable t) {
                        if (listener != null) {
                            listener.error(500, "");
                        }
                    }
                });
    }

    public interface OpenScreenCallback {
        void onSuccess(OpenScreen openScreen);

        void error(int code, String message);
    }
}
