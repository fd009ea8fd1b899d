/*
 * Fetches one live item, either from a position parameter or from an id wrapped in one, and passes
 * it to an optional callback with a refresh flag chosen by the caller. The flag is held in a field
 * between the request and onResult.
 */
package app.region3;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.net.RetrofitProvider;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdregion.entity.LiveItem;
import com.selveno.bdregion.entity.live.PositionParam;

import app.rxbase.BasePresenter;

import retrofit2.Retrofit;

public class LiveItemPresenter extends BasePresenter {
    public final LiveItemCallback listener;
    public boolean refresh;
    public LiveItemPresenter(Context context, LifecycleOwner owner, LiveItemCallback listener) {
        super(context, owner);
        this.listener = listener;
    }

    public void fetchLive(PositionParam positionParam, boolean refresh) {
        // Stored per request, so if a second fetch starts before the first answers, both results
        // carry the second call's flag.
        this.refresh = refresh;
        Retrofit retrofit = RetrofitProvider.getInstance(context).createRetrofitWithOptions(false, false);
        request(retrofit.create(LiveApi.class).getLiveByPosition(positionParam));
    }

    public void fetchLiveById(String id, boolean refresh) {
        // Takes the same path as fetchLive, so it posts a position parameter built from the id
        // rather than calling getLiveById.
        fetchLive(new PositionParam(id), refresh);
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onResult(Result r) {
        // Only the code is checked; with code 200 and null data, onLoaded receives null.
        if (r.getCode() == 200) {
            if (null != listener) {
                listener.onLoaded((LiveItem) r.getData(), refresh);
            }
        } else {
           if (null != listener) {
               listener.error(r.getCode(), r.getMsg());
           }
        }
    }

    public interface LiveItemCallback {
        void onLoaded(LiveItem liveItem, boolean refresh);
        void error(int code, String msg);
    }
}
