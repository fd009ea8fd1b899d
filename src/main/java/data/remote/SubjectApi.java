/*
 * Retrofit declaration that fetches one subject page by integer id as a Result inside an RxJava
 * Observable.
 */
package data.remote;

import com.selveno.bdarticles.entity.Subject;
import com.selveno.bdconnector.entity.Result;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SubjectApi {
    @GET("cms/app/subject/page")
    Observable<Result<Subject>> getSubject(@Query("id") int id);
}
