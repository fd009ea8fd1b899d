/*
 * Fetches the list of report categories and passes it to a ListCallback of ReportType. It builds
 * its Retrofit instance from ApiConfig and subscribes with a BaseObserver on the io scheduler,
 * observing on the main thread. There, onData forwards to handleResult and onFinish closes out the
 * view.
 */
package app.report.presenter;

import android.content.Context;

import app.net.RetrofitProvider;
import app.net.BaseObserver;
import app.net.ApiConfig;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdreport.entity.ReportType;

import app.callback.ListCallback;

import java.util.List;

public class ReportTypePresenter {
    public final Context context;
    public final ListCallback<ReportType> view;

    public ReportTypePresenter(Context context, ListCallback<ReportType> view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Unlike sendReport, no enabled check is made here, so the category list loads regardless of
     * the AppSettings flag.
     */
    public void loadReportTypes() {

        // The cloud/apis base URL is passed here, unlike ReportPresenter, which uses the default.
        RetrofitProvider.getInstance(context, ApiConfig.getInstance().getBaseApiUrl())
                .createRetrofitWithOptions(false, false)
                .create(ReportApi.class)
                .getTypes()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context) {
                    @Override
                    public void onFinish() {
                        if (view != null) view.finish();
                    }

                    @Override
                    @SuppressWarnings({"unchecked", "rawtypes"})
                    public void onData(Object data) {
                        handleResult((Result) data);
                    }

                    public void handleResult(Result data) {
                        // On 200 the payload is cast to a List of ReportType without a null check,
                        // so a missing data field reaches onList as null.
                        if (data.getCode() == 200) {
                            if (view != null) {
                                view.onList((List<ReportType>) data.getData());
                            }
                        } else {
                            if (view != null) view.error(data.getCode(), data.getMsg());
                        }
                    }
                });
    }
}
