/*
 * Retrofit declaration that fetches one Element by its string id, sent as a query parameter, and
 * returns it wrapped in a Result.
 */
package app.region3;

import com.selveno.bdbase.entity.Element;
import com.selveno.bdconnector.entity.Result;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SingleElementApi {
    @GET("facade/app/singleElement/info")
    public Observable<Result<Element>> fetchElement(@Query("id")String id);
}
