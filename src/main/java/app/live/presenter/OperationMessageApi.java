/*
 * Retrofit endpoints for fetching all operation messages of a domain and posting one. The fetch
 * binds its second argument to the asc query key even though the parameter is named paged.
 */
package app.live.presenter;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdlive.entity.LiveMessageParam;
import com.selveno.bdlive.entity.OperationMessage;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface OperationMessageApi {
    @GET("live/api/msg/all")
    Observable<Result<OperationMessage>> getAllMessages(@Query("id") String domainId, @Query("asc") String paged);

    @POST("mywebsocket/api/msg/sendMsg")
    Observable<Result> sendMessage(@Body LiveMessageParam message);
}
