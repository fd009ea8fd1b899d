/*
 * Fetches one article's details and forwards them to an ArticleDetailView. loadArticleDetail
 * records the isRead flag, then passes the Retrofit call to the inherited request. The onResult,
 * onFinish and onError overrides turn the outcome into a showArticle, error or finish call on the
 * view, and each call is skipped when the view is null.
 */
package app.article;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdarticles.entity.Article;
import com.selveno.bdconnector.entity.Result;

import app.rxbase.BasePresenter;
import app.net.RetrofitProvider;
import data.remote.ArticleApi;

/**
 * 文章详细内容获取
 */
public class ArticleDetailPresenter extends BasePresenter {

    public final ArticleDetailView view;
    /**
     * Holds the flag from the most recent loadArticleDetail call; onResult reads it when the
     * response arrives and hands it to showArticle.
     */
    public boolean isRead;

    public ArticleDetailPresenter(Context context, LifecycleOwner lifecycleOwner, ArticleDetailView view) {
        super(context, lifecycleOwner);
        this.view = view;

    }

    @Override
    public void onFinish() {
        if (view != null) {
            view.finish();
        }
    }

    @Override
    public void onError() {
        if (view != null) {
            // Failures reported here carry code 0 instead of a server result code, together with a
            // fixed message asking the user to check the network.
            view.error(0, "请求失败，请检查网络");
        }
    }

    /**
     * 获取文章详情
     */
    public void loadArticleDetail(String artid, String divcol, boolean isRead) {
        // Stored before the request starts because onResult runs later and has no other way to
        // reach the caller's flag.
        this.isRead = isRead;
        request(RetrofitProvider.getInstance(context)
                .createRetrofit()
                .create(ArticleApi.class)
                .getArticleInfo(artid, divcol));
    }

    /**
     * 处理接口返回的文章
     *
     * @param result 结果
     */
    @Override
    public void onResult(Result result) {
        // Only code 200 yields an article; any other code forwards the server's code and message
        // to error.
        if (result.getCode() == 200) {
            if (view != null)
                view.showArticle((Article) result.getData(), isRead);
        } else {
            if (view != null)
                view.error(result.getCode(), result.getMsg());
        }
    }

    public interface ArticleDetailView {
        void showArticle(Article article, boolean isRead);

        void error(int code, String msg);

        void finish();
    }
}
