/*
 * Declares the Retrofit GET endpoints used by the home presenters, each returning an RxJava
 * Observable of a Result wrapper. The paths are relative, so the base URL comes from the Retrofit
 * instance that creates the proxy.
 */
package app.home;

import com.selveno.bdconnector.entity.Result;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import net.pelrovia.app.entity.BottomTab;
import net.pelrovia.app.entity.HeadData;
import net.pelrovia.app.entity.TotalCount;

import retrofit2.http.GET;

public interface HomeApi {
    @GET("script-server/api/bottom/tabs")
    Observable<Result<List<BottomTab>>> getBottomTabs();

    @GET("interfaces/api/app/region/data/one")
    Observable<Result<TotalCount>> getRegionData();

    @GET("cms/app/channel/getUnAgreeShow")
    Observable<Result<Integer>> getUnAgreeShow();

    @GET("script-server/api/script/getAppHomeHeader")
    Observable<Result<HeadData>> getAppHomeHeader();
}
