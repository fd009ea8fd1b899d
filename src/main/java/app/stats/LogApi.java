/*
 * Retrofit POST endpoints for tracking uploads: savePageLog carries an ActionLogParam from
 * ActionLogs, and saveDailyLog carries a StaticParam from StatsReporter.
 */
package app.stats;

import com.selveno.bdbase.entity.ActionLogParam;
import com.selveno.bdbase.entity.StaticParam;
import com.selveno.bdconnector.entity.Result;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 功能：日志上报
 */
public interface LogApi {
    /**
     * @param newsPageLog 上报页面操作日志json
     */
    @POST("trk/api/page/log/save")
    Observable<Result> savePageLog(@Body ActionLogParam newsPageLog);

    @POST("trk/api/daily/log/save")
    Observable<Result> saveDailyLog(@Body StaticParam param);
}
