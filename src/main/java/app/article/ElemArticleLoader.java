/*
 * Loads articles for an element or channel through ArticleApi.getElementArticles and reports to a
 * ChannelCallback. Unlike ElemArticlePresenter, it subscribes directly with a BaseObserver instead
 * of going through BasePresenter. On success it passes the list together with the channel id from
 * the request parameter. Code 200 goes to onSuccess, any other code goes to error, and
 * BaseObserver's onFinish hook goes to finish; a null callback drops each of these.
 */
package app.article;



import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import android.content.Context;

import com.selveno.bdarticles.entity.ElemArtParam;
import com.selveno.bdconnector.entity.Result;

import app.net.BaseObserver;
import app.net.RetrofitProvider;
import data.remote.ArticleApi;

import java.util.List;

public class ElemArticleLoader {
    public final ChannelCallback callback;
    public Context context;

    public ElemArticleLoader(Context context, ChannelCallback callback) {
        this.callback = callback;
        this.context = context;
    }

    /**
     * param is captured by the observer, and getChannelId is read only when the response arrives,
     * so changes made to param after this call show up in the reported id.
     */
    public void loadChannelArticles(ElemArtParam param) {
        // The request is subscribed on Schedulers.io() and results are observed on AndroidSchedulers.mainThread(); the
        // callbacks run on the observing side.
        RetrofitProvider.getInstance(context).createRetrofit()
                .create(ArticleApi.class).getElementArticles(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver(context) {
                    @Override
                    public void onFinish() {
                        if (callback != null) {
                            callback.finish();
                        }
                    }

                    @Override
                    public void onData(Object data) {
                        handleResult((Result) data);
                    }

                    public void handleResult(Result result) {
                        if (result.getCode() == 200) {
                            if (callback != null) {
                                callback.onSuccess((List) result.getData(), param.getChannelId());
                            }
                        } else {
                            if (callback != null) {
                                callback.error(result.getCode(), result.getMsg());
                            }
                        }
                    }
                });
    }

    public interface ChannelCallback {
        void onSuccess(List data, int channelId);

        void error(int code, String msg);

        void finish();
    }
}
