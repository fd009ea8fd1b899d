/*
 * Searches articles by title with paging and forwards the results to a SearchCallback.
 * searchArticles builds a SearchParam, trims the title, and hands the SearchApi Observable to the
 * inherited request method. onResult sends code 200 to onSuccess and any other code to error, and
 * onFinish forwards finish when a callback is set.
 */
package app.article;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdarticles.entity.SearchParam;
import com.selveno.bdconnector.entity.Result;

import app.net.RetrofitProvider;
import data.remote.SearchApi;
import app.rxbase.BasePresenter;

import java.util.List;

public class SearchArticlePresenter extends BasePresenter {
    public final SearchCallback callback;

    public SearchArticlePresenter(SearchCallback callback, LifecycleOwner lifecycleOwner, Context context) {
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
        if (result.getCode() == 200) {
            if (callback != null) {
                callback.onSuccess((List) result.getData());
            }
        } else {
            if (callback != null) {
                callback.error(result.getCode(), result.getMsg());
            }
        }
    }

    public void searchArticles(String title, int start, int size) {
        SearchParam searchParam = new SearchParam();
        if (title != null && title.length() > 0) {
            // One trailing 市, 省, 县 or 区 is dropped, so a three-character title ending in 市 is sent
            // as its first two characters. Only one character is removed, a title of just 市
            // becomes empty, and null or empty titles are sent unchanged.
            if (title.endsWith("市") || title.endsWith("省") || title.endsWith("县") || title.endsWith("区")) {
                title = title.substring(0, title.length() - 1);
            }
        }
        searchParam.setTitle(title);
        searchParam.setSize(size);
        searchParam.setStart(start);
        request(RetrofitProvider.getInstance(context)
                .createRetrofit()
                .create(SearchApi.class)
                .searchArticles(searchParam));
    }

    public interface SearchCallback {
        void onSuccess(List data);

        void error(int code, String msg);

        void finish();
    }
}
