package data.remote;

import com.selveno.bdarticles.entity.Album;
import com.selveno.bdarticles.entity.Article;
import com.selveno.bdconnector.entity.Result;

import io.reactivex.rxjava3.core.e0_2;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AlbumApi {
    @GET("cms/app/album/info")
    e0_2<Result<Album>> getAlbumInfo(@Query("id") int id);

    @GET("cms/app/album/list")
    e0_2<Result<List<Album>>> getAlbumList(@Query("ids") String ids);

    @GET("cms/app/album/artsByPage")
    e0_2<Result<List<Article>>> getAlbumArticlesByPage(@Query("id") int id, @Query("page") int page, @Query("size") int size);

    @GET("cms/app/album/album")
    e0_2<Result<List<Album>>> getArticleAlbums(@Query("id") String id, @Query("divcol") String divcol);
}
