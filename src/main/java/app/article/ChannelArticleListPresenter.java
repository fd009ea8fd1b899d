/*
 * Fetches channel articles from two endpoints and delivers them to a ChannelArticleView.
 * loadChannelArticles reads a rolling feed by order time and tag ids and is disposed with the
 * lifecycle owner. loadArticleRecords reads a paged list with an ArtListParam and is not bound to
 * the lifecycle. Both observe on the main thread and call the view's finish from onFinish.
 */
package app.article;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdarticles.entity.ArtListParam;
import com.selveno.bdconnector.entity.PageItem;
import com.selveno.bdconnector.entity.Result;

import java.util.List;

import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import app.callback.BaseCallback;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import app.net.BaseObserver;
import app.net.RetrofitProvider;
import autodispose2.AutoDispose;
import io.reactivex.rxjava3.schedulers.Schedulers;
import data.remote.ArticleApi;

public class ChannelArticleListPresenter {

    public final Context context;
    public final LifecycleOwner lifecycleOwner;
    public final ChannelArticleView view;

    public ChannelArticleListPresenter(Context context, LifecycleOwner lifecycleOwner, ChannelArticleView view) {
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;
        this.view = view;
    }

    /**
     * Extends BaseCallback, which supplies the error and finish calls used below; only
     * showArticles is specific to channel lists.
     */
    public interface ChannelArticleView extends BaseCallback {
        void showArticles(List<com.selveno.bdarticles.entity.Article> articles, boolean firstPage);
    }

    /**
     * 从文章流接口获取文章
     *
     * @param orderTime 排序时间
     * @param channelId 频道id
     * @param isPre     是否向前翻页
     * @param size      大小
     * @param tagIds    标签id
     */
    public void loadChannelArticles(long orderTime, int channelId, boolean isPre, int size, String tagIds) {
        // isPre is passed both to the server and back to the view as the first-page flag.
        RetrofitProvider.getInstance(context)
                .createRetrofit()
                .create(ArticleApi.class)
                .getRollArticles(orderTime, channelId, isPre, size, tagIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner)))
                .subscribe(new BaseObserver(context) {

                    @Override
                    public void onFinish() {
                        if (view != null) view.finish();
                    }

                    @Override
                    public void onData(Object data) {
                        handleResult((Result) data);
                    }

                    public void handleResult(Result result) {
                        // A 200 passes the data straight through, even when it is null; any other
                        // code goes to error.
                        if (result.getCode() == 200) {
                            if (view != null)
                                view.showArticles((List) result.getData(), isPre);
                        } else {
                            if (view != null)
                                view.error(result.getCode(), result.getMsg());
                        }
                    }
                });
    }

    /**
     * 根据频道分页参数获取文章
     *
     * @param param 文章列表参数
     */
    public void loadArticleRecords(ArtListParam param) {
        // This subscription is not bound to the lifecycle owner, unlike the one in
        // loadChannelArticles, so it is not disposed along with it.
        RetrofitProvider.getInstance(context)
                .createRetrofit()
                .create(ArticleApi.class)
                .getChannelArticles(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context) {

                    @Override
                    public void onFinish() {
                        if (view != null) view.finish();
                    }

                    @Override
                    public void onData(Object data) {
                        handleResult((Result) data);
                    }

                    public void handleResult(Result result) {
                        // Needs code 200 and a non-null PageItem. The records are shown with
                        // firstPage always false, whatever page the param asks for.
                        if (result.getCode() == 200
                                && result.getData() != null) {
                            if (view != null)
                                view.showArticles(((PageItem) result.getData()).getRecords(), false);
                        } else {
                            if (view != null)
                                view.error(result.getCode(), result.getMsg());
                        }
                    }
                });
    }
}
