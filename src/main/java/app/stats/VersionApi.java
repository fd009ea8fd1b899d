/*
 * Retrofit GET endpoint for version info, with the type=0 query fixed in the path.
 */
package app.stats;

import com.selveno.bdbase.entity.Version;
import com.selveno.bdconnector.entity.Result;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;

/**
 * 功能：版本检查
 */
public interface VersionApi {
    @GET("background/api/edition/inspect?type=0")
    Observable<Result<Version>> fetchVersion();
}
