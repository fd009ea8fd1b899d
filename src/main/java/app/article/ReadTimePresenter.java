/*
 * Sends an ArtReadTime record to the server and returns the response data to an ObjectCallback.
 * recordReadTime passes the insertReadTime call to the base class's request. onResult forwards the
 * data for code 200 and the code and message otherwise, and onFinish calls finish.
 */
package app.article;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import data.remote.ArticleActionApi;

import app.rxbase.BasePresenter;

import app.callback.ObjectCallback;

import com.selveno.bdarticles.entity.ArtReadTime;
import com.selveno.bdconnector.entity.Result;

import app.net.RetrofitProvider;

public class ReadTimePresenter extends BasePresenter {

    public final ObjectCallback callback;

    public ReadTimePresenter(Context context, LifecycleOwner owner, ObjectCallback callback) {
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
        // There is no null-data check: a 200 with no data calls onResult with null after the cast
        // to ArtReadTime.
        if (result.getCode() == 200) {
            if (callback != null) {
                callback.onResult((ArtReadTime) result.getData());
            }
        } else {
            if (callback != null) {
                callback.error(result.getCode(), result.getMsg());
            }
        }
    }

    public void recordReadTime(ArtReadTime readTime) {
        request(RetrofitProvider.getInstance(context).createRetrofit().create(ArticleActionApi.class).insertReadTime(readTime));
    }
}
