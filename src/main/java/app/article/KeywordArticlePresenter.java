package app.article;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.callback.ListCallback;
import app.net.RetrofitProvider;
import data.remote.ChannelApi;
import app.rxbase.BasePresenter;

import com.selveno.bdconnector.entity.Result;

import java.util.List;

/**
 * Presenter for a lookup of channels by id; results and errors go to the supplied ListCallback,
 * which may be null.
 */
public class KeywordArticlePresenter extends BasePresenter {
    public final ListCallback callback;

    public KeywordArticlePresenter(Context context, LifecycleOwner lifecycleOwner, ListCallback callback) {
        super(context, lifecycleOwner);
        this.callback = callback;
    }

    @Override
    public void onFinish() {
        if (callback != null) {
            callback.finish();
        }
    }

    @Override
    public void onResult(Result result) {
        // Only code 200 counts as success; any other code, including other 2xx values, is passed
        // to error with the server message.
        if (result.getCode() == 200) {
            if (callback != null) {
                callback.onList((List) result.getData());
            }
        } else {
            if (callback != null) {
                callback.error(result.getCode(), result.getMsg());
            }
        }
    }

    public void searchKeyword(String channelIds) {
        // channelIds is sent to getChannelsByIds as it stands, with no trimming or empty check.
        request(RetrofitProvider.getInstance(context)
                .createRetrofitWithOptions(false, false)
                .create(ChannelApi.class).getChannelsByIds(channelIds));
    }
}
