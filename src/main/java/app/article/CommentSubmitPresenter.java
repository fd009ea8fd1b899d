/*
 * Fetches timeline articles for a channel, date, page, size and column tag, without the
 * BasePresenter helper or a lifecycle owner. loadTimelineArticles builds the call, runs it on the
 * io scheduler and observes on the main thread. It subscribes a BaseObserver whose onData casts
 * the response to Result and branches on its code.
 */
package app.article;

import android.content.Context;

import data.remote.ArticleApi;

import io.reactivex.rxjava3.schedulers.Schedulers;

import com.selveno.bdconnector.entity.Result;

import java.util.List;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import app.net.BaseObserver;
import app.net.RetrofitProvider;

/**
 * Loads timeline articles and returns them to the view with the date they were requested for.
 */
public class CommentSubmitPresenter {

    public final Context context;
    public final SubmitView listener;

    public CommentSubmitPresenter(Context context, SubmitView listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Each call subscribes on its own, so responses to overlapping calls can arrive in any order.
     */
    public void loadTimelineArticles(int channelId, String date, int page, int size, String columnTag) {
        RetrofitProvider.getInstance(context).createRetrofit()
                .create(ArticleApi.class).getTimelineArticles(channelId, date, page, size, columnTag)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context) {
                    // Nothing to reset here: this presenter keeps no busy flag and its view has no
                    // finish callback.
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onData(Object result) {
                        handleResult((Result) result);
                    }

                    public void handleResult(Result result) {
                        if (result.getCode() == 200) {
                            // The date is echoed back so the listener can match the list to the
                            // request that produced it.
                            if (listener != null)
                                listener.onList((List) result.getData(), date);
                        } else {
                            // Errors are reported without the date, unlike the success path.
                            if (listener != null) listener.error(result.getCode(), result.getMsg());
                        }
                    }
                });
    }

    public interface SubmitView {
        void onList(List items, String date);
        void error(int code, String msg);
    }
}
