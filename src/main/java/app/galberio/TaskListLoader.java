/*
 * Fetches the tab pages for a page code through PageApi and reports them through its own Callback
 * interface. The request runs on the IO scheduler and results arrive on the main thread.
 * AutoDispose ties the subscription to the LifecycleOwner, so nothing is delivered once it is
 * disposed. BaseObserver's too-many-requests and network-error hooks are reported as onBusy and
 * onNetError.
 */
package app.galberio;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdconnector.entity.Result;

import app.net.BaseObserver;
import app.net.RetrofitProvider;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import autodispose2.AutoDispose;

import java.util.List;

public class TaskListLoader {
    public final Context context;
    public final LifecycleOwner lifecycleOwner;
    public final Callback callback;
    /**
     * All methods are called on the main thread; finish comes from BaseObserver.onFinish, and
     * error receives any non-200 code with the server's message.
     */
    public interface Callback{
        void onLoaded(List tasks);
        void onNetError();
        void onBusy();
        void error(int code, String message);
        void finish();
    }



    public TaskListLoader(Context context, LifecycleOwner lifecycleOwner, Callback callback) {
        this.context = context;
        this.callback = callback;
        this.lifecycleOwner = lifecycleOwner;
    }

    /**
     * pageCode is passed unchanged to getTabPages, and each call starts an independent request, so
     * overlapping calls can deliver onLoaded in either order.
     */
    public void loadTasks(int pageCode) {
        RetrofitProvider.getInstance(context).createRetrofitWithOptions(false, false)
                .create(PageApi.class)
                .getTabPages(pageCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider.from(lifecycleOwner)))
                .subscribe(new BaseObserver(context) {
                    @Override
                    public void onData(Object data) {
                        handleResult((Result) data);
                    }

                    public void handleResult(Result result) {
                        // Success is decided only by code 200; any other code, such as 401, is
                        // passed to error together with result.getMsg() as it is.
                        if (200 == result.getCode()) {
                            // The data is cast to a raw List without checking; a null payload with
                            // code 200 reaches onLoaded as null.
                            if (callback != null) callback.onLoaded((List) result.getData());
                        } else {
                            if(callback!=null) callback.error(result.getCode(), result.getMsg());
                        }
                    }

                    @Override
                    public void onTooManyRequests() {
                        if(callback!=null) callback.onBusy();
                    }

                    @Override
                    public void onFinish() {
                        if(callback!=null) callback.finish();
                    }

                    @Override
                    public void onNetworkError() {
                        if(callback!=null) callback.onNetError();
                    }
                });
    }
}
