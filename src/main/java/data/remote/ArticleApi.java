/*
 * Retrofit declarations for reading articles, channels, timelines, comments and program schedules.
 * Each method becomes one HTTP call that emits the server's Result wrapper through an RxJava
 * Observable when subscribed. Lists come back in two ways: as PageItem pages, driven by a body
 * entity or by page and size, or as plain lists paged by a long ordertime cursor.
 */
package data.remote;

import com.selveno.bdarticles.entity.ArtListParam;
import com.selveno.bdarticles.entity.Article;
import com.selveno.bdarticles.entity.ArticleRead;
import com.selveno.bdarticles.entity.Channel;
import com.selveno.bdarticles.entity.CommListParam;
import com.selveno.bdarticles.entity.Comment;
import com.selveno.bdarticles.entity.ElemArtParam;
import com.selveno.bdarticles.entity.ProgramDateData;
import com.selveno.bdarticles.entity.ProgramDateResult;
import com.selveno.bdarticles.entity.ProgramMonthData;
import com.selveno.bdarticles.entity.ReadUserParam;
import com.selveno.bdarticles.entity.SimParam;
import com.selveno.bdarticles.entity.TimeLimeParam;
import com.selveno.bdarticles.entity.TimeLineResult;
import com.selveno.bdconnector.entity.PageItem;
import com.selveno.bdconnector.entity.Result;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ArticleApi {
    @POST("cms/app/art/comments")
    Observable<Result<PageItem<Comment>>> getArticleComments(@Body CommListParam commListParam);

    @POST("cms/app/timeline/list")
    Observable<Result<List<TimeLineResult>>> getTimeline(@Body TimeLimeParam timeLimeParam);

    /**
     * Shares ArtListParam with getChannelArticleList and differs only in path, so the endpoint,
     * not the body, decides which list is returned.
     */
    @POST("cms/app/channel/artlistNoElemRand")
    Observable<Result<PageItem<Article>>> getChannelArticles(@Body ArtListParam requestParam);

    /**
     * Declared as POST, yet it carries the channel id only in the query string and declares no
     * body parameter.
     */
    @POST("cms/app/channel/info")
    Observable<Result<Channel>> getChannelInfo(@Query("id") int channelId);

    @POST("cms/app/sim/arts")
    Observable<Result<List<Article>>> getSimilarArticles(@Body SimParam param);

    @GET("facade/app/ppc/getByPageId")
    Observable<Result<List<ProgramMonthData>>> getProgramMonths(@Query("pageId") int pageId, @Query("time") String time);

    @GET("cms/app/art/info")
    Observable<Result<Article>> getArticleInfo(@Query("id") String artId, @Query("divcol") String divcol);

    /**
     * channelId and date are substituted into the path, while page, size and columnTag go in the
     * query. columnTag is sent under the name "name", and a null value leaves it out.
     */
    @GET("cms/app/timeline/arts/{channelId}/{date}")
    Observable<Result<List<Article>>> getTimelineArticles(@Path("channelId") int channelId, @Path("date") String date,
                                                    @Query("page") int page, @Query("size") int size,
                                                    @Query("name") String columnTag);

    @POST("cms/app/channel/elemarts")
    Observable<Result<List<Article>>> getElementArticles(@Body ElemArtParam elemArtParam);

    @POST("cms/app/art/userReadList")
    Observable<Result<ArticleRead>> getUserReadList(@Body ReadUserParam param);

    @GET("facade/app/ppc/page")
    Observable<Result<ProgramDateResult>> getProgramDatePage(@Query("pageId") int pageId, @Query("count") int count,
                                                       @Query("date") String date);

    /**
     * Pages by cursor: ordertime is a long time value, isPre is sent as true or false, and tagids
     * travels as a single string.
     */
    @GET("cms/app/channel/rolls")
    Observable<Result<List<Article>>> getRollArticles(@Query("ordertime") long beginTime, @Query("channelid") int channelId,
                                                @Query("isPre") boolean isPre, @Query("size") int size,
                                                @Query("tagids") String tagIds);

    @GET("cms/app/channel/recentArts")
    Observable<Result<List<Article>>> getRecentArticles(@Query("channels") String channelIds);

    /**
     * Items are declared as Object, so this signature gives callers no fixed item type and each
     * element must be inspected.
     */
    @GET("cms/app/channel/arts")
    Observable<Result<List<Object>>> getChannelArticlesPage(@Query("ordertime") long beginTime, @Query("channelid") int channelId,
                                                      @Query("isfirst") boolean isFirst, @Query("pageid") int pageId);

    /**
     * Uses the cms-kafka prefix, unlike the other reads here, and pages by page and size.
     */
    @GET("cms-kafka/search/title")
    Observable<Result<List<Article>>> searchByTitle(@Query("key") String keyword, @Query("page") int page,
                                              @Query("size") int size);

    /**
     * Uses the same cursor style as getChannelArticlesPage, but it is typed as Article and sends
     * an isRefresh flag in place of pageid.
     */
    @GET("cms/app/channel/artsNoElem")
    Observable<Result<List<Article>>> getArticlesNoElem(@Query("ordertime") long beginTime, @Query("channelid") int channelId,
                                                  @Query("isfirst") boolean isFirst, @Query("isRefresh") boolean isRefresh);

    @POST("cms/app/channel/artlistNoElem")
    Observable<Result<PageItem<Article>>> getChannelArticleList(@Body ArtListParam listParam);

    @GET("facade/app/ppc/getById")
    Observable<Result<ProgramDateData>> getProgramDate(@Query("id") int id);
}
