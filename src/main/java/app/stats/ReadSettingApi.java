/*
 * Retrofit GET endpoint, with no parameters, that fetches one ReadSettingItem wrapped in a Result.
 */
package app.stats;

import com.selveno.bdbase.entity.ReadSettingItem;
import com.selveno.bdconnector.entity.Result;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;

public interface ReadSettingApi {
    @GET("articletage/api/calculation/one")
    Observable<Result<ReadSettingItem>> read();
}
