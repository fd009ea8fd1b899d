/*
 * Loads one region's details by id through RegionApi and hands the RegionItem to an optional
 * callback. BasePresenter.request runs the call and delivers onResult and onFinish; onFinish does
 * nothing here.
 */
package app.region3;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.net.RetrofitProvider;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdregion.entity.RegionItem;

import app.rxbase.BasePresenter;

import retrofit2.Retrofit;

public class RegionInfoPresenter extends BasePresenter {
    public final RegionInfoCallback listener;

    public RegionInfoPresenter(Context context, LifecycleOwner lifecycleOwner, RegionInfoCallback listener) {
        super(context, lifecycleOwner);
        this.listener = listener;
    }

    public void loadRegion(String regionId) {
        Retrofit retrofit = RetrofitProvider.getInstance(context).createRetrofitWithOptions(false, false);
        request(retrofit.create(RegionApi.class).getRegionInfo(regionId));
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onResult(Result r) {
        // Success requires code 200 and non-null data, so a 200 with no data reaches error with
        // the server's code and message, never onLoaded with null.
        if (r.getCode() == 200 && null != r.getData()) {
            if (null != listener) {
                listener.onLoaded((RegionItem) r.getData());
                return;
            }
        } else {
            if (null != listener) {
                listener.error(r.getCode(), r.getMsg());
            }
        }
    }

    public interface RegionInfoCallback {
        void onLoaded(RegionItem regionItem);
        void error(int code, String msg);
    }
}
