/*
 * Retrofit GET endpoint that returns the app style as an Integer wrapped in a Result.
 */
package app.stats;

import com.selveno.bdconnector.entity.Result;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;

/**
 * 功能：应用样式接口
 */
public interface AppStyleApi {
    @GET("script-server/api/script/getAppStyle")
    Observable<Result<Integer>>fetchAppStyle();
}
