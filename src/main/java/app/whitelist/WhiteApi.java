package app.whitelist;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdfiles.entity.Files;

import io.reactivex.rxjava3.core.e0_2;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Retrofit endpoint paths are relative to the base URL of the Retrofit instance passed in.
 */
public interface WhiteApi {
        @GET("background/api/white/all")
        e0_2<Result<List<String>>> fetchBackgroundWhites();
        @GET("facade/app/domain/whites")
        e0_2<Result<List<String>>> fetchDomainWhites();

        /**
         * The id and divcol values fill the two path segments in order.
         */
        @GET("upload/api/file/one/{id}/{divcol}")
        e0_2<Result<Files>> fetchFile(@Path("id") String id, @Path("divcol") String divcol);


}
