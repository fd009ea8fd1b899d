/*
 * Sends a follow request for one region and reports the outcome to an optional callback, allowing
 * one request at a time. The busy flag set in follow is cleared in onFinish, and the region id
 * stored before the request is the one onFollowed reports.
 */
package app.region3;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.net.RetrofitProvider;

import com.selveno.bdconnector.entity.Result;

import app.rxbase.BasePresenter;

import retrofit2.Retrofit;

public class FollowRegionPresenter extends BasePresenter {
    public String pendingRegionId;
    public boolean busy;
    public final FollowRegionCallback listener;
    public FollowRegionPresenter(Context context, LifecycleOwner lifecycleOwner, FollowRegionCallback listener) {
        super(context, lifecycleOwner);
        this.listener = listener;
    }

    public void follow(String regionId) {
        // Ignore repeated taps while a follow request is still running
        if (busy) {
            return;
        }
        busy = true;
        // Kept so onResult can report which region was followed; while busy is set, no later call
        // can overwrite it.
        pendingRegionId = regionId;
        Retrofit retrofit = RetrofitProvider.getInstance(context).createRetrofitWithOptions(false, false);
        request(retrofit.create(RegionApi.class).followRegion(regionId));
    }

    @Override
    public void onFinish() {
        busy = false;
    }

    @Override
    public void onResult(Result r) {
        // Only the code is checked, so a 200 with null data still counts as followed.
        if (r.getCode() == 200) {
            if (null != listener) {
                listener.onFollowed(pendingRegionId);
            }
        } else {
            if (null != listener) {
                listener.error(r.getCode(), r.getMsg());
            }
        }
    }

    public interface FollowRegionCallback {
        void onFollowed(String regionId);
        void error(int code, String msg);
    }
}
