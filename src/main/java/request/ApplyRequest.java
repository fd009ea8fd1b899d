package request;

import android.content.Context;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdshop.entity.ApplyShopParam;

import app.net.BaseObserver;
import app.net.RetrofitProvider;
import app.shop.ShopApi;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Sends the shop application.
 */
public class ApplyRequest {
    public final Context context;
    public final Callback callback;

    public ApplyRequest(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void submit(ApplyShopParam param) {
        RetrofitProvider.getInstance(context).createRetrofitWithOptions(true, false)
                .create(ShopApi.class)
                .apply(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context) {
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onData(Object data) {
                        Result result = (Result) data;
                        if (result.getCode() == 200) {
                            callback.onSuccess();
                        } else {
                            callback.error(result.getCode(), result.getMsg());
                        }
                    }
                });
    }

    public interface Callback {
        void onSuccess();

        void error(int code, String message);
    }
}
