/*
 * Retrofit GET endpoints for the background whitelist, the domain whitelist and a single file;
 * paths resolve against the base URL of the Retrofit that creates the proxy, and id and divcol
 * fill the file path.
 */
package app.whitelist;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdfiles.entity.Files;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface WhiteApi {
        @GET("background/api/white/all")
        Observable<Result<List<String>>> fetchBackgroundWhites();
        @GET("facade/app/domain/whites")
        Observable<Result<List<String>>> fetchDomainWhites();

        @GET("upload/api/file/one/{id}/{divcol}")
        Observable<Result<Files>> fetchFile(@Path("id") String id, @Path("divcol") String divcol);


}
