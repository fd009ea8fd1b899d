/*
 * Fetches a version number from the SMS service. On code 200 it passes the number to
 * VersionCallback.onVersion; otherwise it passes the server code and message to error. Unlike the
 * requests in LoginPresenter2 and SmsCodeSender, this subscription is not tied to a
 * LifecycleOwner, so the callback can run after the caller's screen is gone.
 */
package app.login;

import android.content.Context;

import com.selveno.bdconnector.entity.Result;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import app.net.BaseObserver;
import app.net.RetrofitProvider;
import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.core.Observable;

public class VersionChecker {

    public interface VersionCallback {
        void onVersion(int version);

        void error(int code, String msg);
    }

    public final Context context;
    public final VersionCallback callback;

    public VersionChecker(Context ctx, VersionCallback cb) {
        this.context = ctx;
        this.callback = cb;
    }

    /**
     * Builds a fresh Retrofit proxy on each call. VersionCallback has no finish method, and
     * onFinish here is empty.
     */
    public void fetchVersion() {
        ApiService apiService = RetrofitProvider.getInstance(context).createRetrofit().create(ApiService.class);
        Observable<Result<Integer>> observable = apiService.fetchSmsVersion();
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result>(context) {
                    @Override
                    public void onData(Result result) {
                        Integer code = result.getCode();
                        if (code == 200) {
                            if (callback != null) {
                                callback.onVersion((Integer) result.getData());
                            }

                        } else if (callback != null) {
                            callback.error(result.getCode(), result.getMsg());
                        }
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }
}
