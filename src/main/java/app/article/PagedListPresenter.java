/*
 * Requests a list of program months for a page id and a time string and delivers it to a shared
 * ListCallback. loadPagedList passes the call to the base class's request. onResult accepts only
 * code 200 with non-null data and sends everything else to error, and onFinish calls the
 * callback's finish.
 */
package app.article;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import data.remote.ArticleApi;

import app.rxbase.BasePresenter;

import app.callback.ListCallback;

import com.selveno.bdconnector.entity.Result;

import java.util.List;

import app.net.RetrofitProvider;

/**
 * Loads a list of program months for a page id and month.
 */
public class PagedListPresenter extends BasePresenter {

    public final ListCallback callback;

    public PagedListPresenter(Context context, LifecycleOwner owner, ListCallback callback) {
        super(context, owner);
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
        // A 200 with null data falls to error with code 200 and the server message. The callback
        // can therefore see a success code on its error path.
        if (result.getCode() == 200 && result.getData() != null) {
            if (callback != null) {
                callback.onList((List) result.getData());
            }
        } else {
            if (callback != null) {
                callback.error(result.getCode(), result.getMsg());
            }
        }
    }

    /**
     * The call sent is getProgramMonths, with pageId and time forwarded as given.
     */
    public void loadPagedList(int pageId, String time) {
        request(RetrofitProvider.getInstance(context).createRetrofit().create(ArticleApi.class).getProgramMonths(pageId, time));
    }
}
