/*
 * Requests albums through AlbumApi.getArticleAlbums and passes the list to a SearchListView.
 * search hands the call to the base class's request. The overridden onResult sends code 200 to
 * onLoaded and every other code to error, and onFinish does nothing, so the view gets no finish
 * signal.
 */
package app.article;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import data.remote.AlbumApi;

import app.rxbase.BasePresenter;

import com.selveno.bdconnector.entity.Result;

import java.util.List;

import app.net.RetrofitProvider;

/**
 * Searches albums by id and divcol and reports the raw result list.
 */
public class ArticleSearchPresenter extends BasePresenter {

    public final SearchListView callback;

    public ArticleSearchPresenter(Context context, LifecycleOwner owner, SearchListView callback) {
        super(context, owner);
        this.callback = callback;
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onResult(Result result) {
        // The data is cast to a raw List with no null or element-type check, so a 200 with no data
        // calls onLoaded with null.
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
     * id and divcol are passed through unchanged.
     */
    public void search(String id, String divcol) {
        request(RetrofitProvider.getInstance(context).createRetrofit().create(AlbumApi.class).getArticleAlbums(id, divcol));
    }

    public interface SearchListView {
        void onLoaded(List<com.selveno.bdarticles.entity.Album> items);

        void error(int code, String msg);
    }
}
