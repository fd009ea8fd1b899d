/*
 * Retrofit declaration for deleting a circle theme. themeId and divcol are sent as query
 * parameters on a POST, and a bare Result is returned.
 */
package app.circle;

import com.selveno.bdconnector.entity.Result;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ThemeDeleteApi {
    @POST("circle/api/theme/delete")
    public Observable<Result> deleteTheme(@Query("themeId")String themeId,@Query("divcol")String divcol);
}
