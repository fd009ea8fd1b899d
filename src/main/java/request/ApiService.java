package request;

import android.content.Context;

import com.selveno.bdconnector.entity.Result;

import java.util.List;

import app.net.BaseObserver;
import app.net.RetrofitProvider;
import app.shop.ShopApi;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Loads the industry types a shop can be applied under.
 */
public class ApiService {
    public final Context context;
    public final ListCallback callback;

    public ApiService(Context context, ListCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void load() {
        RetrofitProvider.getInstance(context).createRetrofitWithOptions(true, false)
                .create(ShopApi.class)
                .getShopTypes()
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
                            callback.onResult((List) result.getData());
                        } else {
                            callback.error(result.getCode(), result.getMsg());
                        }
                    }
                });
    }

    public interface ListCallback {
        void onResult(List list);

        void error(int code, String message);
    }
}
