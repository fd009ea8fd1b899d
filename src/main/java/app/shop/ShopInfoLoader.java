package app.shop;

import android.content.Context;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdshop.entity.ShopConfigure;

import app.net.BaseObserver;
import app.net.RetrofitProvider;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Loads the shop state of a user (the signed-in user when userId is null).
 */
public class ShopInfoLoader {
    public final Context context;
    public final ShopCallback callback;

    public ShopInfoLoader(Context context, ShopCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void load(String userId, int type) {
        RetrofitProvider.getInstance(context).createRetrofitWithOptions(true, false)
                .create(ShopApi.class)
                .getConfigure(userId, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context) {
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onData(Object data) {
                        Result result = (Result) data;
                        if (result.getCode() == 200 && result.getData() != null) {
                            callback.onLoaded((ShopConfigure) result.getData());
                        } else {
                            callback.error(result.getCode(), result.getMsg());
                        }
                    }
                });
    }

    public interface ShopCallback {
        void onLoaded(ShopConfigure configure);

        void error(int code, String msg);
    }
}
