package app.galberio;

import com.selveno.bdconnector.entity.PageItem;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdelements.entity.DigitalServices;
import com.selveno.bdelements.entity.Galberio;
import com.selveno.bdelements.entity.search.HotSearch;

import io.reactivex.rxjava3.core.e0_2;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface GalbeRioApi {
    @GET("globalsearch/api/article/suggest")
    e0_2<Result<List<String>>> suggestArticles(@Query("keyword")String keyword);

    /**
     * Retrofit rejects a body on a plain DELETE, so the generic HTTP annotation with hasBody set
     * is what lets the task code list travel as the body.
     */
    @HTTP(method = "DELETE", path = "operatingtools/api/galbeRioSource/deleteGalbeRioTask",hasBody = true)
    e0_2<Result> deleteGalbeRioTasks(@Body List<String> taskCodes);

    @POST("operatingtools/api/galbeRioSource/getMyTask")
    e0_2<Result<PageItem<Galberio>>> getMyTasks(@Body Galberio condition);

    @GET("bdyyq/yqdata/api/ranking/shengAbstracts")
    e0_2<Result<List<DigitalServices>>> getRankingAbstracts(@Query("size")int size);

    /**
     * Same paged entity as getMyTasks, but this path is under noLogin, so the call targets the
     * unauthenticated listing.
     */
    @POST("operatingtools/api/galbeRioSource/noLogin/listOrPage")
    e0_2<Result<PageItem<Galberio>>> listNoLogin(@Body Galberio search);

    @POST("operatingtools/api/galbeRioSource/createGalbeRioTask")
    e0_2<Result<String>> createGalbeRioTask(@Body Galberio task);

    @GET("articletage/api/hot/words/all")
    e0_2<Result<List<HotSearch>>> getHotWords();

}
