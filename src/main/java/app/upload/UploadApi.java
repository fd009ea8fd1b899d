/*
 * Declares the Retrofit calls of the upload service. A multipart POST sends one file part plus
 * four query values and returns a Files record, and a GET returns one FileItem by id and divcol.
 */
package app.upload;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdfiles.entity.FileItem;
import com.selveno.bdfiles.entity.Files;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MultipartBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface UploadApi {

    @Multipart
    @POST("upload/api/file/upload")
    Observable<Result<Files>> uploadFile(
            @Query("liveType") int liveType,
            @Query("shows") int shows,
            @Query("title") String title,
            @Query("cover") String cover,
            @Part MultipartBody.Part part
    );

    @GET("upload/api/feign/one")
    Observable<Result<FileItem>> getFileItem(@Query("id") String id, @Query("divcol") String divcol);
}
