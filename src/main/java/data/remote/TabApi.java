/*
 * Retrofit declaration that fetches a single tab by boxed id; a null id is left out of the query.
 */
package data.remote;

import com.selveno.bdarticles.entity.Tab;
import com.selveno.bdconnector.entity.Result;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface TabApi {
    @GET("facade/app/tab/single")
    Observable<Result<Tab>> getTab(@Query("id") Integer id);
}
