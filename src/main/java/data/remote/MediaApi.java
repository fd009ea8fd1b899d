/*
 * Retrofit declarations for media outlets: their article lists, lookups by group, type, ids, city
 * or region, the user's subscribed media, and subscribing. Paths span the cms, background and
 * script-server prefixes. GET arguments and some POST arguments travel as query parameters, and
 * body entities are serialized by the converter.
 */
package data.remote;

import com.selveno.bdarticles.entity.Article;
import com.selveno.bdarticles.entity.Media;
import com.selveno.bdarticles.entity.MediaTypeGroup;
import com.selveno.bdarticles.entity.RegionByIdParam;
import com.selveno.bdconnector.entity.PageItem;
import com.selveno.bdconnector.entity.Result;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MediaApi {
    @GET("cms/app/media/artlist")
    Observable<Result<PageItem<Article>>> getMediaArticles(@Query("mediaId") String mediaId, @Query("type") int type,
                                                     @Query("page") int page, @Query("size") int size,
                                                     @Query("isArea") boolean isArea);

    @GET("background/api/media/all")
    Observable<Result<List<Media>>> getMediaList(@Query("groupIds") String groupIds, @Query("status") int status,
                                           @Query("shows") int shows);

    @GET("background/api/region/getCity")
    Observable<Result<List<MediaTypeGroup>>> getRegionGroups();

    /**
     * size is a boxed Integer, so null leaves it out of the query, while the long ordertime
     * cursor, pageid and the two flags are always sent.
     */
    @GET("cms/app/media/mediaAllList")
    Observable<Result<List<Object>>> getAllMediaArticles(@Query("ordertime") long beginTime,
                                                   @Query("size") Integer size,
                                                   @Query("pageid") int pageId,
                                                   @Query("isfirst") boolean isFirst,
                                                   @Query("isRefresh") boolean isRefresh);

    /**
     * The filter argument is sent under the name "name".
     */
    @GET("background/api/media/getMySubscribe")
    Observable<Result<PageItem<Media>>> getSubscribedMedia(@Query("name") String filter, @Query("pageNum") int pageNum,
                                                     @Query("pageSize") int pageSize);

    @GET("background/api/media/type/allGroup")
    Observable<Result<List<MediaTypeGroup>>> getMediaTypeGroups(@Query("typeId") String typeId, @Query("status") int status,
                                                          @Query("shows") int shows);

    /**
     * The whole id list is the request body and is serialized by the converter rather than joined
     * into a query string.
     */
    @POST("background/api/media/allByIds")
    Observable<Result<List<Media>>> getMediaByIds(@Body List<String> mediaIds);

    @GET("background/api/region/getAllMedia")
    Observable<Result<List<Media>>> getMediaByCity(@Query("cityId") String cityId);

    /**
     * This POST carries the media id only in the query string and declares no body.
     */
    @POST("background/api/media/subscribe")
    Observable<Result> subscribeMedia(@Query("mediaId") String mediaId);

    /**
     * Returns the same Media list type as getMediaByCity, but it selects by a RegionByIdParam body
     * on the script-server prefix.
     */
    @POST("script-server/api/script/getAllRegionMedia")
    Observable<Result<List<Media>>> getRegionMedia(@Body RegionByIdParam regionParam);
}
