/*
 * Retrofit endpoints for listing report categories and saving a report. getTypes takes no
 * arguments because its dictionary filter is fixed in the query string of the path.
 */
package app.report.presenter;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdreport.entity.ReportType;
import com.selveno.bdreport.entity.SendReportParam;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface ReportApi {
    @GET("oauth/api/dictionaries/detail/all?dicCode=inform_category&status=0&delStatus=0")
    Observable<Result<List<ReportType>>> getTypes();

    @POST("inform/api/record/save")
    Observable<Result> sendReport(@Body SendReportParam message);
}
