/*
 * Fetches one live activity by id and reports it to an ObjectCallback of HDLive. loadActivity
 * builds the LiveApi call and passes it to the inherited request, and the onResult and onFinish
 * overrides turn the wrapped response into view callbacks.
 */
package app.live.presenter;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdlive.entity.HDLive;

import app.rxbase.BasePresenter;
import app.callback.ObjectCallback;
import app.net.RetrofitProvider;

public class ActivityPresenter extends BasePresenter {

    public final ObjectCallback<HDLive> view;

    public ActivityPresenter(Context context, LifecycleOwner owner, ObjectCallback<HDLive> view) {
        super(context, owner);
        this.view = view;
    }

    @Override
    public void onFinish() {
        if (view != null) view.finish();
    }

    @Override
    public void onResult(Result wrapper) {
        // Success needs both code 200 and a non-null payload. A 200 with null data falls into the
        // else branch, so the view receives error(200, msg) rather than onResult.
        if (wrapper.getCode() == 200 && wrapper.getData() != null) {
            if (view != null) {
                view.onResult((HDLive) wrapper.getData());
            }
        } else {
            if (view != null) {
                view.error(wrapper.getCode(), wrapper.getMsg());
            }
        }
    }

    public void loadActivity(String activityId) {
        request(RetrofitProvider.getInstance(context)
                .createRetrofit()
                .create(LiveApi.class)
                .getActivity(activityId));
    }
}
