/*
 * Retrofit declaration for following a theme. The FollowParam is sent as the body of a POST, and a
 * bare Result comes back.
 */
package app.region3;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdregion.entity.FollowParam;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface FollowApi {

    @POST("circle/api/theme/follow")
    public Observable<Result> followTheme(@Body FollowParam followParam);
}
