/*
 * Submits a shop application and reports the outcome through Callback. submit passes ShopApi.apply
 * with the given ApplyShopParam to the inherited request method; onResult calls onSuccess for code
 * 200 without reading any data, and error with the code and message otherwise.
 */
package request;

import android.content.Context;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdshop.entity.ApplyShopParam;

import app.net.RetrofitProvider;
import app.rxbase.BasePresenter;
import app.shop.ShopApi;

/**
 * Sends the shop application.
 */
public class ApplyRequest extends BasePresenter {
    public final Callback callback;

    public ApplyRequest(Context context, Callback callback) {
        super(context, null);
        this.callback = callback;
    }

    public void submit(ApplyShopParam param) {
        request(RetrofitProvider.getInstance(context).createRetrofitWithOptions(true, false)
                .create(ShopApi.class)
                .apply(param));
    }

    @Override
    public void onResult(Result result) {
        if (result.getCode() == 200) {
            callback.onSuccess();
        } else {
            // Any code other than 200, including other 2xx codes, is reported as an error.
            callback.error(result.getCode(), result.getMsg());
        }
    }

    public interface Callback {
        void onSuccess();

        void error(int code, String message);
    }
}
