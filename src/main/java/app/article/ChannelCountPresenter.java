/*
 * Fetches statistics for one channel and hands the ChannelCount to an ObjectCallback.
 * loadChannelCount builds its Retrofit instance with createRetrofitWithOptions(false, false) and
 * passes the call to the inherited request; onResult forwards either the success or the error.
 */
package app.article;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdarticles.entity.ChannelCount;
import com.selveno.bdconnector.entity.Result;

import app.rxbase.BasePresenter;
import app.callback.ObjectCallback;
import app.net.RetrofitProvider;
import data.remote.ChannelApi;

/**
 * 获取频道计数
 */
public class ChannelCountPresenter extends BasePresenter {

    public final ObjectCallback callback;

    public ChannelCountPresenter(Context context, LifecycleOwner lifecycleOwner, ObjectCallback callback) {
        super(context, lifecycleOwner);
        this.callback = callback;
    }

    /**
     * Left empty, so this presenter never calls callback.finish.
     */
    @Override
    public void onFinish() {

    }

    public void loadChannelCount(int channelId) {
        request(RetrofitProvider.getInstance(context)
                .createRetrofitWithOptions(false, false)
                .create(ChannelApi.class)
                .getChannelStat(channelId));
    }

    @Override
    public void onResult(Result result) {
        // A 200 passes the data through even when it is null.
        if (result.getCode() == 200) {
            if (callback != null)
                callback.onResult((ChannelCount) result.getData());
        } else {
            if (callback != null)
                callback.error(result.getCode(), result.getMsg());
        }
    }
}
