/*
 * Asks RegionApi whether the current user is an anchor, sending the request through
 * BasePresenter.request. On a 200 response with data, the Anchor is applied through AnchorHelper
 * and then passed to the callback. Any other response, including a 200 with null data, goes to
 * error.
 */
package app.region3;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.net.RetrofitProvider;
import app.rxbase.BasePresenter;
import anchor.AnchorHelper;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdregion.entity.Anchor;

public class AnchorLoader extends BasePresenter {

    private final Callback callback;
    public AnchorLoader(Context context, LifecycleOwner lifecycleOwner, Callback callback) {
        super(context, lifecycleOwner);
        this.callback=callback;
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onResult(Result result) {
        if(result.getCode()==200 && result.getData()!=null){
            // AnchorHelper.apply runs before the callback, so by the time the callback receives
            // the anchor it has already been applied with this context.
            AnchorHelper.apply(context,(Anchor)result.getData());
            if(callback!=null){
                callback.onLoaded((Anchor)result.getData());
            }
        }else {
            if(callback!=null){
                callback.error(result.getCode(), result.getMsg());
            }
        }
    }

    public void loadAnchor(){
        request(RetrofitProvider.getInstance(context)
                .createRetrofitWithOptions(false,false)
                .create(RegionApi.class)
                .isAnchor());
    }

    public interface Callback{
        void onLoaded(Anchor data);
        void error(int code, String msg);
    }
}
