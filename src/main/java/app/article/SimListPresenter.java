/*
 * Requests a list through ArticleApi.getSimilarArticles with a SimParam and gives it to a
 * SimListView. loadSimilar passes the call to the base class's request. onResult sends code 200
 * data to onLoaded and other codes to error, and onFinish does nothing.
 */
package app.article;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import data.remote.ArticleApi;

import app.rxbase.BasePresenter;

import com.selveno.bdarticles.entity.SimParam;
import com.selveno.bdconnector.entity.Result;

import java.util.List;

import app.net.RetrofitProvider;

public class SimListPresenter extends BasePresenter {

    public final SimListView callback;

    /**
     * The parameter order differs from the other presenters in this package: callback first and
     * context last. super still receives context and then owner.
     */
    public SimListPresenter(SimListView callback, LifecycleOwner owner, Context context) {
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
                callback.onLoaded((List) result.getData());
            }
        } else {
            if (callback != null) {
                callback.error(result.getCode(), result.getMsg());
            }
        }
    }

    public void loadSimilar(SimParam simParam) {
        request(RetrofitProvider.getInstance(context).createRetrofit().create(ArticleApi.class).getSimilarArticles(simParam));
    }

    public interface SimListView {
        void onLoaded(List items);

        void error(int code, String msg);
    }
}
