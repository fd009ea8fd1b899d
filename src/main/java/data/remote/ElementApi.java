/*
 * Retrofit declarations for a page's elements, its banners and its daily article counts. Each
 * returns a Result-wrapped list through an RxJava Observable.
 */
package data.remote;

import com.selveno.bdarticles.entity.NewsDate;
import com.selveno.bdbase.entity.Banner;
import com.selveno.bdbase.entity.Element;
import com.selveno.bdconnector.entity.Result;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ElementApi {
    /**
     * Boxed Integer arguments in this interface are dropped from the query when null.
     */
    @GET("facade/app/elements/page")
    Observable<Result<List<Element>>> getPageElements(@Query("pageId") Integer pageId, @Query("type") Integer type);

    @GET("facade/app/elements/banners")
    Observable<Result<List<Banner>>> getBanners(@Query("ids") String ids, @Query("region") String region);

    @GET("cms/app/channel/articlesCountLast7Days")
    Observable<Result<List<NewsDate>>> getDailyArticleCounts(@Query("channelId") Integer channelId, @Query("date") String date);
}
