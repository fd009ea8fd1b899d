/*
 * Fetches an Integer value from the unagree-show endpoint and reports it to an ObjectCallback. It
 * follows the same pattern as the region-total loader: io scheduler for the request, main thread
 * for callbacks, and finish from onFinish.
 */
package app.home;

import android.content.Context;

import io.reactivex.rxjava3.schedulers.Schedulers;
import app.callback.ObjectCallback;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import app.net.BaseObserver;
import app.net.RetrofitProvider;

import com.selveno.bdconnector.entity.Result;

public class UnAgreePresenter {
    public final Context context;
    public final ObjectCallback view;

    public UnAgreePresenter(Context context, ObjectCallback view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Each call starts a new, independent subscription, and nothing here cancels an earlier one.
     */
    public void loadUnAgree() {
        RetrofitProvider.getInstance(context).createRetrofitWithOptions(false, false)
                .create(HomeApi.class).getUnAgreeShow()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<Integer>>(context) {
                    @Override
                    public void onFinish() {
                        if (view != null) view.finish();
                    }

                    @Override
                    public void onData(Result<Integer> data) {
                        handleResult(data);
                    }

                    // A 200 code passes the Integer, which may be null, to onResult. Any other
                    // code passes the code and message to error, and both are skipped when no view
                    // was given.
                    public void handleResult(Result<Integer> result) {
                        if (result.getCode().intValue() == 200) {
                            if (view != null) view.onResult(result.getData());
                        } else {
                            if (view != null) view.error(result.getCode(), result.getMsg());
                        }
                    }
                });
    }
}
