/*
 * Loads region totals without a BasePresenter. Each loadTotalCount call builds the request from
 * the RetrofitProvider instance, subscribes on the io scheduler and observes on the main thread,
 * so the ObjectCallback runs on the UI thread. A 200 code delivers the TotalCount to onResult, any
 * other code goes to error with the server message, and finish is called from the observer's
 * onFinish.
 */
package app.home;

import android.content.Context;

import io.reactivex.rxjava3.schedulers.Schedulers;
import app.callback.ObjectCallback;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import app.net.BaseObserver;
import app.net.RetrofitProvider;

import com.selveno.bdconnector.entity.Result;

import net.pelrovia.app.entity.TotalCount;

public class TotalCountPresenter {
    public final Context context;
    public final ObjectCallback view;

    public TotalCountPresenter(Context context, ObjectCallback view) {
        this.context = context;
        this.view = view;
    }

    public void loadTotalCount() {
        RetrofitProvider.getInstance(context).createRetrofitWithOptions(false, false)
                .create(HomeApi.class).getRegionData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<TotalCount>>(context) {
                    @Override
                    public void onFinish() {
                        if (view != null) view.finish();
                    }

                    @Override
                    public void onData(Result<TotalCount> data) {
                        handleResult(data);
                    }

                    // The view may be null, in which case each callback is skipped and the request
                    // still completes without reporting.
                    public void handleResult(Result<TotalCount> result) {
                        if (result.getCode().intValue() == 200) {
                            if (view != null) view.onResult(result.getData());
                        } else {
                            if (view != null) view.error(result.getCode(), result.getMsg());
                        }
                    }
                });
    }
}
