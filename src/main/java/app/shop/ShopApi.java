package app.shop;

import com.selveno.bdconnector.entity.PageItem;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdshop.entity.ApplyShopParam;
import com.selveno.bdshop.entity.Goods;
import com.selveno.bdshop.entity.GoodsByStoreParam;
import com.selveno.bdshop.entity.ShopConfigure;
import com.selveno.bdshop.entity.ShopType;

import java.util.List;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Shop requests: a user's shop state, the industry types, the application and a shop's goods.
 */
public interface ShopApi {
    @GET("shop/api/configure")
    Observable<Result<ShopConfigure>> getConfigure(@Query("userId") String userId, @Query("type") int type);

    @GET("shop/api/type/list")
    Observable<Result<List<ShopType>>> getShopTypes();

    @POST("shop/api/apply")
    Observable<Result<Object>> apply(@Body ApplyShopParam param);

    @POST("shop/api/goods/byStore")
    Observable<Result<PageItem<Goods>>> getGoods(@Body GoodsByStoreParam param);
}
