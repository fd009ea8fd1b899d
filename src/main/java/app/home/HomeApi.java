package app.home;

import com.selveno.bdconnector.entity.Result;

import io.reactivex.rxjava3.core.e0_2;

import java.util.List;

import net.pelrovia.app.entity.BottomTab;
import net.pelrovia.app.entity.HeadData;
import net.pelrovia.app.entity.TotalCount;

import retrofit2.http.GET;

/**
 * Retrofit endpoints for the home screen. Every response is wrapped in Result, and callers check
 * its code for 200.
 */
public interface HomeApi {
    @GET("script-server/api/bottom/tabs")
    e0_2<Result<List<BottomTab>>> getBottomTabs();

    @GET("interfaces/api/app/region/data/one")
    e0_2<Result<TotalCount>> getRegionData();

    @GET("cms/app/channel/getUnAgreeShow")
    e0_2<Result<Integer>> getUnAgreeShow();

    @GET("script-server/api/script/getAppHomeHeader")
    e0_2<Result<HeadData>> getAppHomeHeader();
}
