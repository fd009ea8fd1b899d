/*
 * Requests article lists for a channel and passes the records to an ArticleListView.
 * loadArticleRecords fetches by order time. loadFirstPage and loadNextPage send an ArtListParam
 * and share the loading flag, so only one of those two paged requests can be in flight at a time;
 * their onFinish callbacks clear the flag. Responses are observed on the main thread, and these
 * subscriptions are not tied to any lifecycle.
 */
package app.article;

import android.content.Context;

import com.selveno.bdarticles.entity.ArtListParam;
import com.selveno.bdconnector.entity.PageItem;
import com.selveno.bdconnector.entity.Result;

import java.util.List;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import app.net.BaseObserver;
import app.net.RetrofitProvider;
import io.reactivex.rxjava3.schedulers.Schedulers;
import data.remote.ArticleApi;

/**
 * 文章列表：数据与视图分离
 */
public class ArticleListPresenter2 {

    public final Context context;
    public final ArticleListView view;
    /**
     * Set when a paged request starts and cleared in its onFinish; while it is true, further
     * loadFirstPage or loadNextPage calls return without doing anything. setLoading can also
     * change it from outside.
     */
    public boolean loading = false;

    public ArticleListPresenter2(Context context, ArticleListView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * 获取文章列表，按频道
     *
     * @param orderTime 排序时间
     * @param channelId 频道ID
     */
    public void loadArticleRecords(long orderTime, int channelId, boolean isFirst, boolean isRefresh) {
        // Not guarded by the loading flag, so it can run alongside a paged request, and repeated
        // calls each send their own request.
        RetrofitProvider.getInstance(context)
                .createRetrofit()
                .create(ArticleApi.class)
                .getArticlesNoElem(orderTime, channelId, isFirst, isRefresh)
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

                    // isRefresh is passed back as the second showArticles argument, which the
                    // view interface names firstPage.
                    public void handleResult(Result result) {
                        if (result.getCode() == 200) {
                            if (view != null)
                                view.showArticles((List) result.getData(), isRefresh);
                        } else {
                            if (view != null)
                                view.error(result.getCode(), result.getMsg());
                        }
                    }
                });
    }

    /**
     * Builds a paged parameter from page number, page size and channel, and always goes through
     * loadFirstPage, even when artpage is not 1.
     */
    public void loadArticleList(int artpage, int arttotal, int channelid) {
        ArtListParam param = new ArtListParam();
        param.setPage(artpage);
        param.setSize(arttotal);
        param.setChannelid(channelid);
        loadFirstPage(param);
    }

    public void loadFirstPage(ArtListParam param) {
        if (loading) {
            return;
        }
        // Set before subscribing so that a second call during the request is ignored. The flag
        // lives on the outer presenter, which is why onFinish clears it through
        // ArticleListPresenter2.this.
        loading = true;
        RetrofitProvider.getInstance(context)
                .createRetrofit()
                .create(ArticleApi.class)
                .getChannelArticleList(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context) {

                    @Override
                    public void onFinish() {
                        if (view != null) view.finish();
                        ArticleListPresenter2.this.loading = false;
                    }

                    @Override
                    public void onData(Object data) {
                        handleResult((Result) data);
                    }

                    public void handleResult(Result result) {
                        // Success needs code 200 and a non-null PageItem; anything else, including
                        // a 200 with null data, goes to error.
                        if (result.getCode() == 200
                                && result.getData() != null) {
                            // firstPage comes from the request, not the response: page 1 gives
                            // true, and page 3, for example, gives false.
                            if (view != null)
                                view.showArticles(((PageItem) result.getData()).getRecords(), param.getPage() == 1);
                        } else {
                            if (view != null)
                                view.error(result.getCode(), result.getMsg());
                        }
                    }
                });
    }

    public void loadNextPage(ArtListParam param) {
        if (loading) {
            return;
        }
        loading = true;

        // Same flow as loadFirstPage but with the getChannelArticles endpoint. Because both share
        // the loading flag, a next-page load is dropped while a first-page load is running, and
        // the reverse.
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
                        ArticleListPresenter2.this.loading = false;
                    }

                    @Override
                    public void onData(Object data) {
                        handleResult((Result) data);
                    }

                    public void handleResult(Result result) {
                        if (result.getCode() == 200
                                && result.getData() != null) {
                            if (view != null)
                                view.showArticles(((PageItem) result.getData()).getRecords(), param.getPage() == 1);
                        } else {
                            if (view != null)
                                view.error(result.getCode(), result.getMsg());
                        }
                    }
                });
    }


    /**
     * 文章列表视图层
     */
    public interface ArticleListView {
        void showArticles(List<com.selveno.bdarticles.entity.Article> articles, boolean firstPage);

        void error(int code, String msg);

        void finish();
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
