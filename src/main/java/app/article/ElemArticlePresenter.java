/*
 * Runs the same request as ElemArticleLoader but routes it through BasePresenter.request, and its
 * onResult and onFinish overrides relay to an ElemCallback. Code 200 delivers the data as a list
 * of Article to onSuccess, other codes go to error, and finish is forwarded only when a callback
 * is set. No channel id is passed back, so a caller issuing several loads cannot tell the
 * responses apart through this callback.
 */
package app.article;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdarticles.entity.ElemArtParam;
import com.selveno.bdconnector.entity.Result;

import app.net.RetrofitProvider;
import data.remote.ArticleApi;
import app.rxbase.BasePresenter;

import java.util.List;

public class ElemArticlePresenter extends BasePresenter {
    public final ElemCallback callback;

    public ElemArticlePresenter(Context context, LifecycleOwner owner, ElemCallback callback) {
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

    /**
     * param is passed unmodified to getElementArticles.
     */
    public void loadElemArticles(ElemArtParam param) {
        request(RetrofitProvider.getInstance(context)
                .createRetrofit()
                .create(ArticleApi.class)
                .getElementArticles(param));
    }

    public interface ElemCallback {
        void onSuccess(List<com.selveno.bdarticles.entity.Article> data);

        void error(int code, String msg);

        void finish();
    }
}
