/*
 * Loads one page of articles through AlbumApi.getAlbumArticlesByPage and reports them to an
 * ArticleListView. loadList hands the call to the base class's request. onResult sends code 200
 * data to onLoaded and anything else to error, and onFinish calls the view's finish.
 */
package app.article;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import data.remote.AlbumApi;

import app.rxbase.BasePresenter;

import com.selveno.bdconnector.entity.Result;

import java.util.List;

import app.net.RetrofitProvider;

public class ListPresenter extends BasePresenter {

    public final ArticleListView callback;

    public ListPresenter(Context context, LifecycleOwner owner, ArticleListView callback) {
        super(context, owner);
        this.callback = callback;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
        if (callback != null) {
            callback.finish();
        }
    }

    @Override
    public void onResult(Result result) {
        // The data is cast to a raw List and passed on unchecked; a 200 with null data reaches
        // onLoaded as null.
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
     * alnid, page and size go to the API unchanged; no paging arithmetic happens here.
     */
    public void loadList(int alnid, int page, int size) {
        request(RetrofitProvider.getInstance(context).createRetrofit().create(AlbumApi.class).getAlbumArticlesByPage(alnid, page, size));
    }

    public interface ArticleListView {
        void onLoaded(List<com.selveno.bdarticles.entity.Article> items);

        void error(int code, String msg);

        void finish();
    }
}
