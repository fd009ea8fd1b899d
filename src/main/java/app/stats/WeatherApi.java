/*
 * Retrofit GET endpoint that sends a city and an integer type as query parameters and returns a
 * Weather wrapped in a Result.
 */
package app.stats;

import com.selveno.bdbase.entity.weather.Weather;
import com.selveno.bdconnector.entity.Result;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WeatherApi {
    @GET("facade/app/elements/weather")
    Observable<Result<Weather>> getWeather(@Query("city") String city,@Query("type") int type);
}
