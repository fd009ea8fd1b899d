/*
 * Retrofit interface for the two OAuth steps: exchanging a login code for an access token, then
 * fetching the user's profile with that token and openid. Each call returns an RxJava Observable.
 */
package app.share2;

import com.selveno.bdbase.entity.AccessToken;
import com.selveno.bdbase.entity.WXUser;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WeChatApi {

    @GET("sns/oauth2/access_token")
    Observable<AccessToken> fetchAccessToken(@Query("appid") String appId, @Query("secret")String secret,
                                     @Query("code") String code, @Query("grant_type") String type);

    @GET("sns/userinfo")
    Observable<WXUser> fetchUserInfo(@Query("access_token") String accessToken, @Query("openid") String openid);
}
