/*
 * Posts a user comment and tells a CommentView2 whether it was accepted. submitComment passes the
 * postComment call to the base class's request. onResult calls onSuccess for code 200 and error
 * with the server's code and message otherwise; the response data is never read.
 */
package app.article;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import data.remote.ArticleActionApi;

import app.rxbase.BasePresenter;

import com.selveno.bdarticles.entity.CommentUserParam;
import com.selveno.bdconnector.entity.Result;

import app.net.RetrofitProvider;

public class CommentPresenter extends BasePresenter {

    /**
     * May be null; both callback uses are guarded, so outcomes are then dropped.
     */
    public final CommentView2 callback;

    public CommentPresenter(Context context, LifecycleOwner owner, CommentView2 callback) {
        super(context, owner);
        this.callback = callback;
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onResult(Result result) {
        if (result.getCode() == 200) {
            if (callback != null) {
                callback.onSuccess();
            }
        } else {
            if (callback != null) {
                callback.error(result.getCode(), result.getMsg());
            }
        }
    }

    public void submitComment(CommentUserParam userParam) {
        request(RetrofitProvider.getInstance(context).createRetrofit().create(ArticleActionApi.class).postComment(userParam));
    }

    public interface CommentView2 {
        void onSuccess();

        void error(int code, String msg);
    }
}
