package api;

import com.selveno.bdconnector.entity.Result;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Invite codes: whether this user (on this device) may still bind an inviter's code, binding one,
 * and the user's own code.
 */
public interface InviteApi {
    @GET("integral/api/invite/canBeInvited")
    Observable<Result<Boolean>> queryCanBeInvited(@Query("deviceId") String deviceId);

    @POST("integral/api/invite/bind")
    Observable<Result<Object>> bindInviteCode(@Query("code") String code, @Query("deviceId") String deviceId);

    @GET("integral/api/invite/code")
    Observable<Result<String>> getInviteCode();
}
