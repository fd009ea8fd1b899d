/*
 * Retrofit interface for the social endpoints, with each method returning an RxJava Observable of
 * a Result. followTheme and recommendUsers send their parameter object as the request body. The
 * fans and following calls wrap a PageItem of UserSimple and carry every argument as a query
 * parameter.
 */
package app.login;

import com.selveno.bdconnector.entity.PageItem;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdprofile.entity.CommendUser;
import com.selveno.bdprofile.entity.CommendUserNewParam;
import com.selveno.bdprofile.entity.FollowParam;
import com.selveno.bdprofile.entity.UserSimple;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface SocialApi {
    /**
     * The Result here has no data type argument, so callers get the raw Result.
     */
    @POST("circle/api/theme/follow")
    Observable<Result> followTheme(@Body FollowParam param);
    @POST("circle/apis/ressbook/recommend")
    Observable<Result<PageItem<CommendUser>>> recommendUsers(@Body CommendUserNewParam param);

    /**
     * Although this is a POST, there is no body; userId, pageNum and pageSize travel in the query
     * string.
     */
    @POST("background/api/user/fansUser")
    Observable<Result<PageItem<UserSimple>>> fansUsers(@Query("userId") String userId,
                                                 @Query("pageNum") int pageNum,
                                                 @Query("pageSize") int pageSize);
    @POST("background/api/user/followUser")
    Observable<Result<PageItem<UserSimple>>> followingUsers(@Query("userId") String userId,
                                                      @Query("pageNum") int pageNum,
                                                      @Query("pageSize") int pageSize,
                                                      @Query("userName") String userName);
}
