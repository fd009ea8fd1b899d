/*
 * Loads live schedules for a liveType filter through LiveApi and passes the HDLive list to a typed
 * ListCallback. It uses the inherited request path and its onResult and onFinish hooks.
 */
package app.live.presenter;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdlive.entity.HDLive;

import app.rxbase.BasePresenter;
import app.callback.ListCallback;
import app.net.RetrofitProvider;

import java.util.List;

public class SchedulePresenter extends BasePresenter {
    public final ListCallback<HDLive> view;

    public SchedulePresenter(Context context, LifecycleOwner owner, ListCallback<HDLive> view) {
        super(context, owner);
        this.view = view;
    }


    @Override
    public void onFinish() {
        if (view != null) view.finish();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResult(Result wrapper) {
        // The unchecked cast relies on getLiveSchedules declaring a List of HDLive as its payload.
        // A 200 with null data is reported as error(200, msg).
        if (wrapper.getCode() == 200 && wrapper.getData() != null) {
            if (view != null) {
                view.onList((List<HDLive>) wrapper.getData());
            }
        } else {
            if (view != null) {
                view.error(wrapper.getCode(), wrapper.getMsg());
            }
        }
    }

    /**
     * filter is sent as the liveType query value and is always present.
     */
    public void loadSchedules(int filter) {
        request(RetrofitProvider.getInstance(context)
                .createRetrofit()
                .create(LiveApi.class)
                .getLiveSchedules(filter));
    }
}
