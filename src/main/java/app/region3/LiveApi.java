/*
 * Declares the Retrofit endpoints for live items: an unpaged log list filtered by region, type,
 * time range, recommend type and order, posts that change or edit a notice, and fetching one live
 * item either by a posted position or by an id path segment. Each emits a single wrapped Result as
 * an RxJava Observable.
 */
package app.region3;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdregion.entity.LiveItem;
import com.selveno.bdregion.entity.PreLiveItem;
import com.selveno.bdregion.entity.live.AddPreviewParam;
import com.selveno.bdregion.entity.live.PositionParam;
import com.selveno.bdregion.entity.live.PreviewParamNew;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface LiveApi {

    /**
     * Query names are sent exactly as written, so renaming a Java parameter is harmless but
     * changing a query string changes the request.
     */
    @GET("live/api/app/anchor/logListNoPage")
    Observable<Result<List<PreLiveItem>>> getLogList(@Query("regionId") String regionId,
                                                   @Query("type") int type, @Query("starTime") String starTime,
                                                   @Query("endTime") String endTime, @Query("recommendType") int recommendType,
                                                   @Query("orderType") int orderType);

    @POST("live/api/app/anchor/chageNotice")
    Observable<Result> changeNotice(@Body AddPreviewParam previewParam);

    @POST("live/api/app/anchor/editNotice")
    Observable<Result> editNotice(@Body PreviewParamNew previewParamNew);

    @POST("live/api/app/anchor/getOne")
    Observable<Result<LiveItem>> getLiveByPosition(@Body PositionParam positionParam);

    /**
     * The id is placed into the path segment, unlike getLiveByPosition, which sends its lookup in
     * the body.
     */
    @GET("live/api/app/anchor/one/{id}")
    Observable<Result<LiveItem>> getLiveById(@Path("id") String liveId);
}
