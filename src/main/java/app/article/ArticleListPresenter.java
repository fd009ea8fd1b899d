/*
 * Loads a page of comments for an article and hands the records to a PagedArticleView.
 * loadComments fills a CommListParam, and requestList passes the API call to the base class's
 * request. The overridden onResult unwraps the PageItem on success, and onFinish forwards to the
 * view's finish.
 */
package app.article;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import data.remote.ArticleApi;

import app.rxbase.BasePresenter;

import com.selveno.bdarticles.entity.CommListParam;
import com.selveno.bdconnector.entity.PageItem;
import com.selveno.bdconnector.entity.Result;

import java.util.List;

import app.net.RetrofitProvider;

public class ArticleListPresenter extends BasePresenter {

    public final PagedArticleView callback;

    public ArticleListPresenter(Context context, LifecycleOwner owner, PagedArticleView callback) {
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
        // Success needs code 200 and non-null data, because the data is cast to PageItem and its
        // records are read. A 200 with null data goes to error carrying code 200 and the server
        // message.
        if (result.getCode() == 200 && result.getData() != null) {
            if (callback != null) {
                callback.onLoaded(((PageItem) result.getData()).getRecords());
            }
        } else {
            if (callback != null) {
                callback.error(result.getCode(), result.getMsg());
            }
        }
    }

    public void loadComments(int currentPage, int pageSize, String articleId, String divcol) {
        // The list is ordered by createtime, descending (asc false). Example: loadComments(2, 20,
        // "a1", "x") asks for page 2 with 20 comments per page.
        CommListParam commListParam = new CommListParam();
        commListParam.setSize(pageSize);
        commListParam.setAsc(false);
        // articleId is stored as arid.
        commListParam.setArid(articleId);
        commListParam.setPage(currentPage);
        commListParam.setOrderCol("createtime");
        commListParam.setDivcol(divcol);
        requestList(commListParam);
    }

    /**
     * Any CommListParam can be passed here directly, which skips the defaults set in loadComments.
     */
    public void requestList(CommListParam listParam) {
        request(RetrofitProvider.getInstance(context).createRetrofit().create(ArticleApi.class).getArticleComments(listParam));
    }

    public interface PagedArticleView {
        void onLoaded(List<com.selveno.bdarticles.entity.Comment> items);

        void error(int code, String msg);

        void finish();
    }
}
