/*
 * Retrofit endpoint declarations for page content: a single tab page by id, a page's elements
 * filtered by type, and banners by a string of ids. Each returns an RxJava Observable wrapping a
 * Result, so callers choose the threads themselves.
 */
package app.circle;

import com.selveno.bdbase.entity.Banner;
import com.selveno.bdbase.entity.Element;
import com.selveno.bdcircle.entity.Page;
import com.selveno.bdconnector.entity.Result;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ContentApi {

    @GET("facade/app/tab/single")
    public Observable<Result<Page>> fetchTab(@Query("id") Integer id);

    @GET("facade/app/elements/page")
    public Observable<Result<List<Element>>> fetchPageElements(@Query("pageId")Integer pageid,@Query("type")Integer type);
    @GET("facade/app/elements/banners")
    public Observable<Result<List<Banner>>> fetchBanners(@Query("ids")String ids);
}
