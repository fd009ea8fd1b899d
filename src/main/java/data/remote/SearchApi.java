/*
 * Retrofit declarations for two POST searches, a city list and an article search. Each sends its
 * parameter entity as the body and returns a Result-wrapped list.
 */
package data.remote;

import com.selveno.bdarticles.entity.Article;
import com.selveno.bdarticles.entity.CityItem;
import com.selveno.bdarticles.entity.CityParam;
import com.selveno.bdarticles.entity.SearchParam;
import com.selveno.bdconnector.entity.Result;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SearchApi {
    @POST("articletage/api/city/list")
    Observable<Result<List<CityItem>>> getCityList(@Body CityParam cityParam);

    @POST("globalsearch/api/search/getReptiles")
    Observable<Result<List<Article>>> searchArticles(@Body SearchParam searchParam);
}
