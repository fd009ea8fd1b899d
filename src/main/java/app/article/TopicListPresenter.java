/*
 * Loads a list via ArticleApi.getRecentArticles for a channel id string and hands it to a
 * TopicListView. loadTopics passes the call to the base class's request. onResult sends code 200
 * data to onLoaded and other codes to error, and onFinish does nothing, so the view gets no finish
 * signal.
 */
package app.article;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import data.remote.ArticleApi;

import app.rxbase.BasePresenter;

import com.selveno.bdconnector.entity.Result;

import java.util.List;

import app.net.RetrofitProvider;

public class TopicListPresenter extends BasePresenter {

    public final TopicListView callback;

    public TopicListPresenter(Context context, LifecycleOwner owner, TopicListView callback) {
        super(context, owner);
        this.callback = callback;
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onResult(Result result) {
        // The data is neither null-checked nor type-checked before it reaches onLoaded.
        if (result.getCode() == 200) {
            if (callback != null) {
                callback.onLoaded((List) result.getData());
            }
        } else {
            if (callback != null) {
                callback.error(result.getCode(), result.getMsg());
            }
        }
    }

    /**
     * channelIds is forwarded unchanged.
     */
    public void loadTopics(String channelIds) {
        request(RetrofitProvider.getInstance(context).createRetrofit().create(ArticleApi.class).getRecentArticles(channelIds));
    }

    public interface TopicListView {
        void onLoaded(List items);

        void error(int code, String msg);
    }
}
