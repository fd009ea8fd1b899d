/*
 * Retrofit interface for the points centre. Each method maps to one endpoint and returns an RxJava
 * Observable of the server's Result wrapper. Arguments go as query parameters, also for the POST
 * calls. ExchangeHelper and IntegralCountLoader build it from RetrofitProvider and subscribe to it
 * through BasePresenter.
 */
package integral;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdintegral.entity.AdData;
import com.selveno.bdintegral.entity.ExchangeRule;
import com.selveno.bdintegral.entity.IntegralConfig;
import com.selveno.bdintegral.entity.IntegralCount;
import com.selveno.bdintegral.entity.SignMission;
import com.selveno.bdintegral.entity.UserLevel;

import java.util.List;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Points centre requests: notices (type 0) and banners (type 1), sign-in, the task rules, totals,
 * level, exchange rules, exchange and the report of a finished task action.
 */
public interface ApiService {
    @GET("integral/api/ad/list")
    Observable<Result<AdData>> getAdData(@Query("type") int type);

    @GET("integral/api/sign/mission")
    Observable<Result<SignMission>> getSignMission();

    @POST("integral/api/sign/sign")
    Observable<Result<Object>> sign();

    @GET("integral/api/config/list")
    Observable<Result<List<IntegralConfig>>> getIntegralConfigs();

    @GET("integral/api/count")
    Observable<Result<IntegralCount>> getIntegralCount();

    @GET("integral/api/level")
    Observable<Result<UserLevel>> getUserLevel(@Query("userId") String userId);

    @GET("integral/api/exchange/rules")
    Observable<Result<List<ExchangeRule>>> getExchangeRules();

    /**
     * The rule id and the number of points both travel in the query string; the POST carries no
     * body.
     */
    @POST("integral/api/exchange/do")
    Observable<Result<Object>> exchange(@Query("ruleId") String ruleId, @Query("score") int score);

    @POST("integral/api/invite/bindDevice")
    Observable<Result<Object>> bindDevice(@Query("deviceId") String deviceId);

    /**
     * All four values are sent as given, as query parameters. Nothing here checks or changes them.
     */
    @POST("integral/api/record/report")
    Observable<Result<Object>> report(@Query("configId") String configId, @Query("objId") String objId,
                                      @Query("divcol") String divcol, @Query("type") int type);
}
