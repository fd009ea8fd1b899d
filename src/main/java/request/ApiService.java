/*
 * Fetches the list of shop industry types and hands it to a ListCallback. load passes the
 * getShopTypes call to the inherited request method; onResult sends code 200 to onResult with the
 * data as a raw List, and any other code, with its message, to error.
 */
package request;

import android.content.Context;

import com.selveno.bdconnector.entity.Result;

import java.util.List;

import app.net.RetrofitProvider;
import app.rxbase.BasePresenter;
import app.shop.ShopApi;

/**
 * Loads the industry types a shop can be applied under.
 */
public class ApiService extends BasePresenter {
    public final ListCallback callback;

    public ApiService(Context context, ListCallback callback) {
        super(context, null);
        this.callback = callback;
    }

    public void load() {
        request(RetrofitProvider.getInstance(context).createRetrofitWithOptions(true, false)
                .create(ShopApi.class)
                .getShopTypes());
    }

    @Override
    public void onResult(Result result) {
        if (result.getCode() == 200) {
            // The cast is unchecked, so the list holds whatever element type the result data
            // carries.
            callback.onResult((List) result.getData());
        } else {
            callback.error(result.getCode(), result.getMsg());
        }
    }

    public interface ListCallback {
        void onResult(List list);

        void error(int code, String message);
    }
}
