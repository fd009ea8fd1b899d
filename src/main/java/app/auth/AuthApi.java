package app.auth;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdconnector.entity.TokenResult;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit endpoints for refreshing tokens: the authorization refresh and the
 * backend entrance refresh. Both return a {@link TokenResult} wrapped in a {@link Result}.
 */
public interface AuthApi {

    /**
     * The token is sent as query parameters, not in the request body.
     */
    @POST("authorization/refresh")
    Call<Result<TokenResult>> refreshAuthorization(
            @Query("refreshToken") String refreshToken,
            @Query("userId") String userId);

    /**
     * This endpoint names its parameter "refresh_token", unlike "refreshToken" above.
     */
    @POST("background/api/entrance/refresh")
    Call<Result<TokenResult>> refreshEntranceToken(
            @Query("refresh_token") String refreshToken,
            @Query("oldToken") String oldToken,
            @Query("userId") String userId);
}
