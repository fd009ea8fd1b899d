/*
 * Loads the channel list selected by a ChannelOrderParam and hands it to a ListCallback.
 * loadChannelOrders passes the getChannelsByTime call to the inherited request. onResult forwards
 * a 200 response's list, which may be null, or else the error, and onFinish calls finish.
 */
package app.article;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdarticles.entity.ChannelOrderParam;
import com.selveno.bdconnector.entity.Result;

import java.util.List;

import app.rxbase.BasePresenter;
import app.callback.ListCallback;
import app.net.RetrofitProvider;
import data.remote.ChannelApi;

public class ChannelOrderListPresenter extends BasePresenter {

    public final ListCallback callback;

    public ChannelOrderListPresenter(Context context, LifecycleOwner lifecycleOwner, ListCallback callback) {
        super(context, lifecycleOwner);
        this.callback = callback;
    }

    @Override
    public void onFinish() {
        if (callback != null) {
            callback.finish();
        }
    }

    public void loadChannelOrders(ChannelOrderParam param) {
        // Uses the plain createRetrofit, unlike the channel count, page and subscription
        // presenters, which call createRetrofitWithOptions.
        request(RetrofitProvider.getInstance(context)
                .createRetrofit()
                .create(ChannelApi.class)
                .getChannelsByTime(param));
    }

    @Override
    public void onResult(Result result) {
        if (result.getCode() == 200) {
            if (callback != null)
                callback.onList((List) result.getData());
        } else {
            if (callback != null)
                callback.error(result.getCode(), result.getMsg());
        }
    }
}
