/*
 * Loads a page of comment history records and passes them to a ListCallback. loadRecords sends
 * pageNo and pageSize through HistoryApi.getCommentHistory via the base class's request. onResult
 * unwraps the PageItem's records on code 200 with non-null data and otherwise calls error, and
 * onFinish calls finish.
 */
package app.article;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import data.remote.HistoryApi;

import app.rxbase.BasePresenter;

import app.callback.ListCallback;

import com.selveno.bdconnector.entity.PageItem;
import com.selveno.bdconnector.entity.Result;

import app.net.RetrofitProvider;

public class RecordPagePresenter extends BasePresenter {

    public final ListCallback callback;

    public RecordPagePresenter(Context context, LifecycleOwner owner, ListCallback callback) {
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
        // The null check guards the PageItem cast and the getRecords call; without it, a 200 with
        // no data would throw here.
        if (result.getCode() == 200 && result.getData() != null) {
            if (callback != null) {
                callback.onList(((PageItem) result.getData()).getRecords());
            }
        } else {
            if (callback != null) {
                callback.error(result.getCode(), result.getMsg());
            }
        }
    }

    public void loadRecords(int pageNo, int pageSize) {
        request(RetrofitProvider.getInstance(context).createRetrofit().create(HistoryApi.class).getCommentHistory(pageNo, pageSize));
    }
}
