/*
 * Searches channels by title, page and size and hands the resulting list to a ListCallback.
 * loadChannels passes the search call to the inherited request. onResult forwards the list or the
 * server's error, and onFinish calls finish.
 */
package app.article;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdconnector.entity.Result;

import java.util.List;

import app.rxbase.BasePresenter;
import app.callback.ListCallback;
import app.net.RetrofitProvider;
import data.remote.ArticleApi;

public class ChannelListPresenter extends BasePresenter {

    public final ListCallback callback;

    public ChannelListPresenter(Context context, LifecycleOwner lifecycleOwner, ListCallback view) {
        super(context, lifecycleOwner);
        this.callback = view;
    }

    @Override
    public void onFinish() {
        if (callback != null) {
            callback.finish();
        }
    }

    /**
     * 按标题搜索频道
     *
     * @param title 搜索标题
     * @param page  页码
     * @param size  大小
     */
    public void loadChannels(String title, int page, int size) {
        request(RetrofitProvider.getInstance(context)
                .createRetrofit()
                .create(ArticleApi.class)
                .searchByTitle(title, page, size));
    }

    /**
     * 处理接口返回的文章
     *
     * @param result 结果
     */
    @Override
    public void onResult(Result result) {
        // On 200 the data is cast to a raw List and passed on unchanged, so the callback receives
        // null when the server sends no data; other codes go to error with the server's code and
        // message.
        if (result.getCode() == 200) {
            if (callback != null)
                callback.onList((List) result.getData());
        } else {
            if (callback != null)
                callback.error(result.getCode(), result.getMsg());
        }
    }
}
