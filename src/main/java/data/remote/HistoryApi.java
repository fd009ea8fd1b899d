/*
 * Retrofit declarations for a user's paged histories of subscriptions, comments, reads and
 * collections. Each is a GET that returns a PageItem inside a Result.
 */
package data.remote;

import com.selveno.bdarticles.entity.Article;
import com.selveno.bdarticles.entity.Channel;
import com.selveno.bdarticles.entity.Comment;
import com.selveno.bdconnector.entity.PageItem;
import com.selveno.bdconnector.entity.Result;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface HistoryApi {
    @GET("cms/app/history/subscribes")
    Observable<Result<PageItem<Channel>>> getSubscribeHistory(@Query("page") int page, @Query("size") int size);

    /**
     * Unlike its siblings, this endpoint takes pageNum and pageSize rather than page and size, so
     * the parameter names must not be unified.
     */
    @GET("cms/app/art/myComments")
    Observable<Result<PageItem<Comment>>> getCommentHistory(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    @GET("cms/app/history/readed")
    Observable<Result<PageItem<Article>>> getReadHistory(@Query("page") int page, @Query("size") int size);

    @GET("cms/app/history/collects")
    Observable<Result<PageItem<Article>>> getCollectHistory(@Query("page") int page, @Query("size") int size);
}
