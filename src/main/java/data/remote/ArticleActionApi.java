/*
 * Retrofit declarations for a user's actions on an article (read, collect, comment, approve,
 * uncollect) and for uploading read time. The GETs identify the article by id plus divcol, while
 * the POSTs send an entity serialized as the request body.
 */
package data.remote;

import com.selveno.bdarticles.entity.ArtReadTime;
import com.selveno.bdarticles.entity.CommentUserParam;
import com.selveno.bdconnector.entity.Result;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ArticleActionApi {
    @GET("cms-kafka/app/acitve/read")
    Observable<Result> markRead(@Query("id") String id, @Query("divcol") String divcol);

    @GET("cms-kafka/app/acitve/collect")
    Observable<Result> addToCollect(@Query("id") String id, @Query("divcol") String divcol);

    @POST("cms-kafka/app/acitve/comment")
    Observable<Result> postComment(@Body CommentUserParam commentUserParam);

    /**
     * cancel is a boxed Integer, so passing null leaves the parameter out of the query.
     */
    @GET("cms-kafka/app/acitve/approve")
    Observable<Result> approveArticle(@Query("id") String id, @Query("divcol") String divcol, @Query("cancel") Integer cancel);

    @GET("cms-kafka/app/acitve/collectCancel")
    Observable<Result> cancelCollect(@Query("id") String id, @Query("divcol") String divcol);

    @POST("data-statistics/api/article/data/insert")
    Observable<Result<ArtReadTime>> insertReadTime(@Body ArtReadTime artReadTime);
}
