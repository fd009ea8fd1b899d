/*
 * Declares the Retrofit endpoints for article suggestions, hot words, ranking abstracts and the
 * galbeRioSource task operations. Each returns an RxJava Observable that wraps the server's Result
 * envelope. Retrofit generates the implementation, and callers choose the threads and the
 * subscription lifetime.
 */
package app.galberio;

import com.selveno.bdconnector.entity.PageItem;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdelements.entity.DigitalServices;
import com.selveno.bdelements.entity.Galberio;
import com.selveno.bdelements.entity.search.HotSearch;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface GalbeRioApi {
    @GET("globalsearch/api/article/suggest")
    Observable<Result<List<String>>> suggestArticles(@Query("keyword")String keyword);

    @HTTP(method = "DELETE", path = "operatingtools/api/galbeRioSource/deleteGalbeRioTask",hasBody = true)
    Observable<Result> deleteGalbeRioTasks(@Body List<String> taskCodes);

    @POST("operatingtools/api/galbeRioSource/getMyTask")
    Observable<Result<PageItem<Galberio>>> getMyTasks(@Body Galberio condition);

    @GET("bdyyq/yqdata/api/ranking/shengAbstracts")
    Observable<Result<List<DigitalServices>>> getRankingAbstracts(@Query("size")int size);

    @POST("operatingtools/api/galbeRioSource/noLogin/listOrPage")
    Observable<Result<PageItem<Galberio>>> listNoLogin(@Body Galberio search);

    @POST("operatingtools/api/galbeRioSource/createGalbeRioTask")
    Observable<Result<String>> createGalbeRioTask(@Body Galberio task);

    @GET("articletage/api/hot/words/all")
    Observable<Result<List<HotSearch>>> getHotWords();

}
