/*
 * Declares one Retrofit endpoint that posts a circle search parameter object and emits the wrapped
 * search result for the requested page as an RxJava Observable.
 */
package app.region3;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdregion.entity.search.CircleSearchItem;
import com.selveno.bdregion.entity.search.CircleSearchParam;
import com.selveno.bdregion.entity.search.SearchResult;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CircleSearchApi {
    @POST("globalsearch/api/new/gloable/search/list")
    Observable<Result<SearchResult<CircleSearchItem>>> searchCircles(@Body CircleSearchParam cp);
}
