/*
 * Declares the Retrofit endpoints for regions: anchor status, recommended regions with and without
 * paging, paged region followers, followed regions chosen by a posted parameter, single region
 * info, a region lookup by type, name and source, and following a region. Each call emits one
 * wrapped Result as an RxJava Observable.
 */
package app.region3;

import com.selveno.bdconnector.entity.PageItem;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdregion.entity.Anchor;
import com.selveno.bdregion.entity.RegionFollowUser;
import com.selveno.bdregion.entity.RegionItem;
import com.selveno.bdregion.entity.ThemeArtParam;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface RegionApi {
    @GET("live/api/back/anchor/isAnchor")
    Observable<Result<Anchor>> isAnchor();

    @GET("live/api/app/anchor/recommendRegion")
    Observable<Result<List<RegionItem>>> getRecommendRegions(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    @GET("live/api/regionManage/getRecommend")
    Observable<Result<List<RegionItem>>> getRecommend();

    @GET("live/api/app/anchor/getRegionFollowUser/{id}")
    Observable<Result<PageItem<RegionFollowUser>>> getRegionFollowers(@Path("id") String regionId, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    @POST("live/api/app/anchor/followList")
    Observable<Result<PageItem<RegionItem>>> getFollowedRegions(@Body ThemeArtParam themeArtParams);

    @GET("live/api/app/anchor/getRegionInfo/{id}")
    Observable<Result<RegionItem>> getRegionInfo(@Path("id") String regionId);

    /**
     * source is a boxed Integer, so passing null leaves that query parameter out, as Retrofit does
     * for null query values.
     */
    @GET("live/api/app/anchor/getRegion")
    Observable<Result<List<RegionItem>>> getRegions(@Query("type") int type, @Query("name") String kw, @Query("source") Integer source);

    /**
     * Returns a raw Result with no declared data type; FollowRegionPresenter reads only its code
     * and message.
     */
    @POST("live/api/app/anchor/follow/{regionId}")
    Observable<Result> followRegion(@Path("regionId") String regionId);
}
