/*
 * Fetches the background whitelist, adds the configured API host, and stores the list in the
 * "white" preferences under "list" before calling onAction. Unlike the app-list presenter it has
 * no 201 case and no hasApplist flag: any code but 200 goes straight to callback.error. onTimeout
 * is empty, so a timeout sends nothing of its own to the callback.
 */
package app.whitelist;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.callback.ActionCallback;

import com.selveno.bdconnector.data.SharedPrefs;
import com.selveno.bdconnector.entity.Result;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.List;

import app.net.ApiConfig;
import app.net.RetrofitProvider;

import app.rxbase.BasePresenter;

import retrofit2.Retrofit;

public class WhiteListPresenter extends BasePresenter {


    public final ActionCallback callback;

    public WhiteListPresenter(Context context, LifecycleOwner lifecycle, ActionCallback callback) {
        super(context, lifecycle);
        this.callback = callback;
    }

    @Override
    public void onFinish() {
        if (callback != null) {
            callback.finish();
        }
    }

    @Override
    public void onTimeout() {

    }

    @Override
    public void onResult(Result result) {
        if (result.getCode() != 200) {
            if (callback != null) {
                callback.error(result.getCode(), result.getMsg());
            }
            return;
        }
        // A null data list becomes empty, so a 200 response without data still stores a one-entry
        // list holding only the API host.
        List<String> list = (List<String>) result.getData();
        if (list == null) {
            list = new ArrayList<>();
        }

        list.add(ApiConfig.getInstance().getHost());

        SharedPrefs.put(context, "white", list, "list");
        if (callback != null) {
            callback.onAction();
        }

    }

    public void loadWhiteList() {
        RetrofitProvider retrofitProvider = RetrofitProvider.getInstance(context);
        Retrofit retrofit = retrofitProvider.createRetrofitWithOptions(false, false);
        WhiteApi backgroundApi = retrofit.create(WhiteApi.class);
        Observable<Result<List<String>>> observable = backgroundApi.fetchBackgroundWhites();
        request(observable);
    }
}
