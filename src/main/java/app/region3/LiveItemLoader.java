/*
 * Fetches one live item by id through LiveApi and passes it to the Callback. BasePresenter.request
 * sends the request. onResult casts the data to LiveItem when the code is 200 and the data is
 * present; otherwise error gets the code and message. No finish signal is forwarded.
 */
package app.region3;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.net.RetrofitProvider;
import app.rxbase.BasePresenter;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdregion.entity.LiveItem;

public class LiveItemLoader extends BasePresenter {

    private final Callback callback;

    public LiveItemLoader(Context context, LifecycleOwner lifecycleOwner, Callback callback) {
        super(context, lifecycleOwner);
        this.callback=callback;
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onResult(Result result) {
        // A 200 response with null data is treated as an error and reported with the response's
        // own code of 200.
        if(result.getCode()==200 && result.getData()!=null){

            if(callback!=null){
                callback.onLoaded((LiveItem) result.getData());
            }
        }else {
            if(callback!=null){
                callback.error(result.getCode(), result.getMsg());
            }
        }
    }
    public void loadLiveItem(String liveId){
        request(RetrofitProvider.getInstance(context)
                .createRetrofitWithOptions(false,false)
                .create(LiveApi.class)
                .getLiveById(liveId));
    }
    public interface Callback{
        void onLoaded(LiveItem data);
        void error(int code, String msg);
    }
}
