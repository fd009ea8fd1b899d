/*
 * Retrofit endpoints for reading a domain's message list and posting a new message. The send path
 * sits under the mywebsocket prefix instead of live/api.
 */
package app.live.presenter;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdlive.entity.LiveMessageOut;
import com.selveno.bdlive.entity.LiveMessageParam;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MessageApi {
    /**
     * The Java parameter deleted is sent under the allowMsg query key, and type under msgType.
     */
    @GET("live/api/msg/v1/allDomainMsg")
    Observable<Result<LiveMessageOut>> getAllDomainMessages(
            @Query("id") String domainId,
            @Query("allowMsg") int deleted,
            @Query("asc") String sort,
            @Query("msgType") int type
    );

    @POST("mywebsocket/api/msg/v1/sendDomainMsg")
    Observable<Result> sendDomainMessage(@Body LiveMessageParam param);
}
