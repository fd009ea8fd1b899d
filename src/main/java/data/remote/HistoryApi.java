package data.remote;

import com.selveno.bdarticles.entity.Article;
import com.selveno.bdarticles.entity.Channel;
import com.selveno.bdarticles.entity.Comment;
import com.selveno.bdconnector.entity.PageItem;
import com.selveno.bdconnector.entity.Result;

import io.reactivex.rxjava3.core.e0_2;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface HistoryApi {
    @GET("cms/app/history/subscribes")
    e0_2<Result<PageItem<Channel>>> getSubscribeHistory(@Query("page") int page, @Query("size") int size);

    @GET("cms/app/art/myComments")
    e0_2<Result<PageItem<Comment>>> getCommentHistory(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    @GET("cms/app/history/readed")
    e0_2<Result<PageItem<Article>>> getReadHistory(@Query("page") int page, @Query("size") int size);

    @GET("cms/app/history/collects")
    e0_2<Result<PageItem<Article>>> getCollectHistory(@Query("page") int page, @Query("size") int size);
}
