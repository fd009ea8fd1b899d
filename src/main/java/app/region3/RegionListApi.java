/*
 * Declares one Retrofit GET endpoint that returns the circle region list as a wrapped list of
 * tabs, emitted as an RxJava Observable.
 */
package app.region3;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdregion.entity.Tab;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.http.GET;

public interface RegionListApi {

    /**
     * 功能描述：圈子列表
     */
    @GET("circle/api/circle/page/regionList")
    Observable<Result<List<Tab>>> getRegionList();

}
