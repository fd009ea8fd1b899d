/*
 * Declares the Retrofit endpoints for live domains, programs, activities and playback, each
 * returning an RxJava Observable of the shared Result wrapper. The paths are relative and resolve
 * against the base URL of whichever Retrofit instance creates the interface.
 */
package app.live.presenter;

import com.selveno.bdconnector.entity.PageItem;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdlive.entity.Domain;
import com.selveno.bdlive.entity.HDLive;
import com.selveno.bdlive.entity.PlayableUrl;
import com.selveno.bdlive.entity.Program;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LiveApi {
    @GET("live/api/domain/getGroupDomain")
    Observable<Result<List<Domain>>> getGroupDomains(
            @Query("groupId") String groupId,
            @Query("shows") int shows
    );

    /**
     * Although this is a POST, every argument travels as a query parameter and no request body is
     * sent.
     */
    @POST("live/api/domain/getOauth")
    Observable<Result<String>> getOauth(
            @Query("domainId") String domainId,
            @Query("version") int newVersion,
            @Query("sign") String sign
    );

    @GET("live/api/domain/getDomainInfo")
    Observable<Result<Domain>> getDomainInfo(@Query("domainId") String domainId);

    @GET("live/api/program/getNewProgram")
    Observable<Result<List<Program>>> getNewPrograms(@Query("times") String programTime, @Query("domainId") String domainId);

    @GET("live/api/activity/getActivity")
    Observable<Result<HDLive>> getActivity(@Query("id") String id);

    /**
     * liveType is a boxed Integer so it can be null. Retrofit leaves a null query parameter out of
     * the URL, which lets callers request the page without that filter.
     */
    @GET("live/api/activity/hlist")
    Observable<Result<PageItem<HDLive>>> getHdLivePage(
            @Query("page") int page,
            @Query("size") int pageSize,
            @Query("liveType") Integer liveType
    );

    /**
     * Unlike getHdLivePage, liveType here is a primitive int, so it is always sent.
     */
    @GET("live/api/activity/live-schedules")
    Observable<Result<List<HDLive>>> getLiveSchedules(
            @Query("liveType") int liveType
    );

    @GET("live/api/program/getPlayableUrl")
    Observable<Result<PlayableUrl>> getPlayableUrl(@Query("domainId") String domainId);

    @GET("live/api/activity/review-list")
    Observable<Result<PageItem<HDLive>>> getReviewPage(
            @Query("page") int page,
            @Query("size") int pageSize,
            @Query("activityId") int activityId
    );
}
