package dataloader;

import android.content.Context;

import com.selveno.bdconnector.entity.PageItem;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdshop.entity.GoodsByStoreParam;

import java.util.List;

import app.net.BaseObserver;
import app.net.RetrofitProvider;
import app.shop.ShopApi;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Loads one page of a shop's goods for the given query.
 */
public class DataLoader {
    public final Context context;
    public final Callback callback;

    public DataLoader(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void load(GoodsByStoreParam param) {
        RetrofitProvider.getInstance(context).createRetrofitWithOptions(true, false)
                .create(ShopApi.class)
                .getGoods(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context) {
                    @Override
                    public void onFinish() {
                        callback.finish();
                    }

                    @Override
                    public void onData(Object data) {
                        Result result = (Result) data;
                        if (result.getCode() == 200 && result.getData() != null) {
                            callback.onLoaded(((PageItem) result.getData()).getRecords());
                        } else {
                            callback.error(result.getCode(), result.getMsg());
                        }
                    }
                });
    }

    public interface Callback {
        void onLoaded(List data);

        void error(int code, String msg);

        void finish();
    }
}
