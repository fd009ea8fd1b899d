package app.live.presenter;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdlive.entity.Tv3Page;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Endpoint of the TV/radio group page (channels and articles).
 */
public interface ContentApi {
    @GET("live/api/domain/getTvPage")
    Observable<Result<Tv3Page>> getTv3Page(@Query("groupId") int groupId);
}
