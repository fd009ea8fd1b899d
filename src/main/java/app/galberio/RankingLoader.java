/*
 * Fetches a tab page with its init data by page code through PageApi. The request runs on the IO
 * scheduler and its result is delivered on the Android main thread. AutoDispose binds the
 * subscription to the given LifecycleOwner, so it is disposed at the matching lifecycle end and no
 * callbacks follow. BaseObserver turns each outcome into a Callback call: a successful payload, an
 * error code, throttling, a network failure, and finish.
 */
package app.galberio;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdelements.entity.PageWithInit;

import app.callback.ObjectCallback;
import app.net.BaseObserver;
import app.net.RetrofitProvider;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import autodispose2.AutoDispose;

public class RankingLoader {
    public final Callback callback;
    public final Context context;
    public final LifecycleOwner lifecycleOwner;

    public interface Callback extends ObjectCallback {
        void onNetworkError();
        void onTooManyRequests();
    }

    public RankingLoader(Context context, LifecycleOwner lifecycleOwner, Callback callback) {
        this.context = context;
        this.callback = callback;
        this.lifecycleOwner = lifecycleOwner;
    }

    public void loadRanking(int pageCode) {
        RetrofitProvider.getInstance(context).createRetrofitWithOptions(false, false)
                .create(PageApi.class)
                .getTabPageWithInit(pageCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider.from(lifecycleOwner)))
                .subscribe(new BaseObserver(context) {
                    @Override
                    public void onData(Object data) {
                        handleResult((Result) data);
                    }

                    public void handleResult(Result result) {
                        // Only code 200 counts as success; for example, a Result with code 500
                        // goes to error(500, msg) with the server message, not to onResult.
                        if (200 == result.getCode()) {
                            // The payload is cast to PageWithInit without a check, and every
                            // callback call is guarded, so a loader built with a null callback
                            // still sends the request but reports nothing.
                            if (callback != null) callback.onResult((PageWithInit) result.getData());
                        } else {
                            if(callback!=null) callback.error(result.getCode(), result.getMsg());
                        }
                    }

                    @Override
                    public void onTooManyRequests() {
                        if(callback!=null) callback.onTooManyRequests();
                    }

                    @Override
                    public void onFinish() {
                        if(callback!=null) callback.finish();
                    }

                    @Override
                    public void onNetworkError() {
                        if(callback!=null) callback.onNetworkError();
                    }
                });
    }
}
