/*
 * Submits a report through ReportApi when reporting is enabled in AppSettings, and reports success
 * or failure to an ActionCallback. It subscribes directly with a BaseObserver, running the request
 * on the io scheduler and delivering onData and onFinish on the main thread. No lifecycle owner is
 * involved.
 */
package app.report.presenter;

import android.content.Context;

import app.net.RetrofitProvider;
import app.net.BaseObserver;

import app.callback.ActionCallback;
import app.settings.AppSettings;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdreport.entity.SendReportParam;

import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public class ReportPresenter {
    public final Context context;
    public final ActionCallback view;

    public ReportPresenter(Context context, ActionCallback view) {
        this.context = context;
        this.view = view;
    }

    public void sendReport(SendReportParam message) {
        // When reporting is disabled, the method returns before any request is made, so the view
        // gets no finish, onAction or error callback at all.
        if (!AppSettings.getInstance().isEnabled()) return;
        RetrofitProvider.getInstance(context)
                .createRetrofitWithOptions(false, false)
                .create(ReportApi.class)
                .sendReport(message)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context) {
                    @Override
                    public void onFinish() {
                        if (view != null) view.finish();
                    }

                    @Override
                    public void onData(Object object) {
                        Result<?> data = (Result<?>) object;
                        // Only the code is checked, and the saved record's payload is not read.
                        if (data.getCode() == 200) {
                            if (view != null) view.onAction();
                        } else {
                            if (view != null) view.error(data.getCode(), data.getMsg());
                        }
                    }
                });
    }
}
