package api;

import com.selveno.bdconnector.entity.PageItem;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdintegral.entity.IntegralLog;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Points log requests. useNewFormat tells the article/channel entities which field names the
 * server sends (columnId/columnName/description when true, id/name/intro otherwise).
 */
public interface ApiService {
    boolean useNewFormat = false;

    @GET("integral/api/record/page")
    Observable<Result<PageItem<IntegralLog>>> getIntegralRecords(@Query("current") int current, @Query("size") int size);
}
