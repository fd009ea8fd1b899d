/*
 * Loads the unpaged live log list for a region and time range through LiveApi and reports the
 * list, errors and completion to an optional callback. BasePresenter.request runs the call and
 * delivers both onResult and onFinish.
 */
package app.region3;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.net.RetrofitProvider;

import com.selveno.bdconnector.entity.Result;

import app.rxbase.BasePresenter;

import java.util.List;

import retrofit2.Retrofit;

public class LiveLogPresenter extends BasePresenter {
    public final LiveLogCallback listener;
    public LiveLogPresenter(Context context, LifecycleOwner lifecycleOwner, LiveLogCallback listener) {
        super(context, lifecycleOwner);
        this.listener = listener;
    }

    public void loadLogs(String regionId, String startTime, String endTime, int recommendType, int orderType) {
        Retrofit retrofit = RetrofitProvider.getInstance(context).createRetrofitWithOptions(false, false);
        // The type query is fixed at 1 here; callers choose only region, time range, recommend
        // type and order.
        request(retrofit.create(LiveApi.class).getLogList(regionId, 1, startTime, endTime, recommendType, orderType));
    }

    @Override
    public void onFinish() {
        if (null != listener) {
            listener.finish();
        }
    }

    @Override
    public void onResult(Result r) {
        // A null list counts as an error even with code 200, so onLoaded never receives null.
        if (r.getCode() == 200 && null != r.getData()) {
            if (null != listener) {
                listener.onLoaded((List) r.getData());
                return;
            }
        } else {
           if (null != listener) {
               listener.error(r.getCode(), r.getMsg());
           }
        }
    }

    public interface LiveLogCallback {
        void finish();
        void onLoaded(List logs);
        void error(int code, String msg);
    }
}
