/*
 * Declares the HTTP endpoints that the login and profile classes call through Retrofit, each
 * answering with an Observable of a Result envelope. Retrofit builds the implementation from the
 * annotations, and no request goes out until a caller subscribes, either through the inherited
 * request or through its own subscribe chain.
 */
package app.login;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdprofile.entity.CommendUserItem;
import com.selveno.bdprofile.entity.CountItem;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface ApiService2 {
    @GET("background/api/feign/one")
    Observable<Result<User>> getUserById(@Query("userId") String userId);

    /**
     * Takes no parameters, so the same list request is sent for every caller.
     */
    @GET("background/api/user/getUserByThemeNum")
    Observable<Result<List<CommendUserItem>>> getRecommendedUsers();

    /**
     * Retrofit leaves out a query parameter whose value is null, so CountPresenter.loadCount sends
     * only userId.
     */
    @GET("circle/api/theme/getNewNum")
    Observable<Result<CountItem>> getNewCount(
            @Query("userId") String userId,
            @Query("anchorId") String anchorId);

    @PUT("background/api/user/updatePhone")
    Observable<Result<User>> updatePhone(@Query("phone") String phone,
                                    @Query("code") String code,
                                    @Query("smsToken")String smsToken);

    /**
     * The newPassword and code values are sent exactly as passed, so callers must run them through
     * RSAUtil.encrypt first.
     */
    @PUT("background/api/user/updatePassword")
    Observable<Result<User>> updatePassword(@Query("newPassword") String newPassword,
                                       @Query("code") String code,
                                       @Query("smsToken")String smsToken);

    @PUT("background/api/user/updateMy")
    Observable<Result<User>> updateUser( @Body User param);
}
