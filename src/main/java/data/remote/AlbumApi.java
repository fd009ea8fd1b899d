/*
 * Retrofit declarations for album requests. Each method maps to a GET whose arguments become query
 * parameters. Each emits the server's Result wrapper through an RxJava Observable, so no request
 * is sent until it is subscribed.
 */
package data.remote;

import com.selveno.bdarticles.entity.Album;
import com.selveno.bdarticles.entity.Article;
import com.selveno.bdconnector.entity.Result;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AlbumApi {
    @GET("cms/app/album/info")
    Observable<Result<Album>> getAlbumInfo(@Query("id") int id);

    @GET("cms/app/album/list")
    Observable<Result<List<Album>>> getAlbumList(@Query("ids") String ids);

    /**
     * Pages by page number and size rather than by a time cursor.
     */
    @GET("cms/app/album/artsByPage")
    Observable<Result<List<Article>>> getAlbumArticlesByPage(@Query("id") int id, @Query("page") int page, @Query("size") int size);

    @GET("cms/app/album/album")
    Observable<Result<List<Album>>> getArticleAlbums(@Query("id") String id, @Query("divcol") String divcol);
}
