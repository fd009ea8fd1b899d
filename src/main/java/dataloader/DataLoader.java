/*
 * load sends the goods query through a service built from ShopApi. onResult and onFinish pass the
 * answer on to the Callback given at construction.
 */
package dataloader;

import android.content.Context;

import com.selveno.bdconnector.entity.PageItem;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdshop.entity.GoodsByStoreParam;

import java.util.List;

import app.net.RetrofitProvider;
import app.rxbase.BasePresenter;
import app.shop.ShopApi;

/**
 * Loads one page of a shop's goods for the given query.
 */
public class DataLoader extends BasePresenter {
    public final Callback callback;

    public DataLoader(Context context, Callback callback) {
        super(context, null);
        this.callback = callback;
    }

    public void load(GoodsByStoreParam param) {
        request(RetrofitProvider.getInstance(context).createRetrofitWithOptions(true, false)
                .create(ShopApi.class)
                .getGoods(param));
    }

    @Override
    public void onFinish() {
        // Passed unchanged to the callback's finish.
        callback.finish();
    }

    @Override
    public void onResult(Result result) {
        // Success needs both code 200 and a data payload. The payload is cast to PageItem, and
        // only its records list is handed on. Code 200 with no data goes to error like any other
        // code, carrying the server's code and message.
        if (result.getCode() == 200 && result.getData() != null) {
            callback.onLoaded(((PageItem) result.getData()).getRecords());
        } else {
            callback.error(result.getCode(), result.getMsg());
        }
    }

    public interface Callback {
        void onLoaded(List data);

        void error(int code, String msg);

        void finish();
    }
}
