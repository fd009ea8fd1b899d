/*
 * Declares the Retrofit GET endpoints for four advert kinds. Each returns an RxJava Observable
 * that emits a Result wrapper around the matching entity, and the loader classes subscribe to it.
 */
package app.advert;

import com.selveno.bdadvertise.entity.FloatAdvertise;
import com.selveno.bdadvertise.entity.HotFloat;
import com.selveno.bdadvertise.entity.OpenScreen;
import com.selveno.bdadvertise.entity.PopWindow;
import com.selveno.bdconnector.entity.Result;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;

public interface AdvertApi {
    @GET("facade/app/adv/floatWithRandom2")
    Observable<Result<HotFloat>> fetchHotFloat();

    @GET("facade/app/adv/popWithRandom")
    Observable<Result<PopWindow>> fetchPopWindow();

    @GET("facade/app/adv/opWithRandom")
    Observable<Result<OpenScreen>> fetchOpenScreen();

    /**
     * This path differs from the hot-float endpoint above and yields a different entity type.
     */
    @GET("facade/app/adv/floatWithRandom")
    Observable<Result<FloatAdvertise>> fetchFloatAdvert();
}
