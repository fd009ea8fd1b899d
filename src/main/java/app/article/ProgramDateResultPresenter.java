/*
 * Fetches a page of program date results for a page id and date and gives the ProgramDateResult to
 * an ObjectCallback. loadProgramDateResult passes the call to the base class's request. onResult
 * forwards the data only for code 200 with non-null data, otherwise it calls error, and onFinish
 * calls finish.
 */
package app.article;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import data.remote.ArticleApi;

import app.rxbase.BasePresenter;

import app.callback.ObjectCallback;

import com.selveno.bdarticles.entity.ProgramDateResult;
import com.selveno.bdconnector.entity.Result;

import app.net.RetrofitProvider;

public class ProgramDateResultPresenter extends BasePresenter {

    public final ObjectCallback callback;

    public ProgramDateResultPresenter(Context context, LifecycleOwner owner, ObjectCallback callback) {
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
        // Null data with code 200 falls through to error, so error can receive code 200.
        if (result.getCode() == 200 && result.getData() != null) {
            if (callback != null) {
                callback.onResult((ProgramDateResult) result.getData());
            }
        } else {
            if (callback != null) {
                callback.error(result.getCode(), result.getMsg());
            }
        }
    }

    public void loadProgramDateResult(int pageId, String date) {
        // The page size is fixed at 14 for every call; callers have no way to change it.
        int pageSize = 14;
        // The argument order here is pageId, pageSize, then date.
        request(RetrofitProvider.getInstance(context).createRetrofit().create(ArticleApi.class).getProgramDatePage(pageId, pageSize, date));
    }
}
