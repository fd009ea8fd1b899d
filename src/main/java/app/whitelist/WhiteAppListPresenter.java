/*
 * Fetches the domain whitelist, adds the configured API host, and saves the list in the "white"
 * preferences under "applist", setting the hasApplist flag to true on success. The call runs
 * through BasePresenter.request, and onResult and onFinish pass the outcome on to the
 * ActionCallback. onTimeout is empty, so a timeout sends nothing of its own to the callback.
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

public class WhiteAppListPresenter extends BasePresenter {


    public final ActionCallback callback;

    public WhiteAppListPresenter(Context context, LifecycleOwner lifecycle, ActionCallback callback) {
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
        // Code 201 sets hasApplist to false and is then reported as an error as well, since only
        // 200 continues.
        if (result.getCode() == 201) {
            SharedPrefs.putBoolean(context, "white", "hasApplist", false);
        }

        if (result.getCode() != 200) {
            if (callback != null) {
                callback.error(result.getCode(), result.getMsg());
            }
            return;
        }
        SharedPrefs.putBoolean(context, "white", "hasApplist", true);
        // A null list becomes empty, so the stored list always holds the API host; e.g. a server
        // list of two domains is saved with three entries.
        List<String> list = (List<String>) result.getData();
        if (list == null) {
            list = new ArrayList<>();
        }

        // The host is appended to the list object taken from the result, not a copy.
        list.add(ApiConfig.getInstance().getHost());

        SharedPrefs.put(context, "white", list, "applist");
        if (callback != null) {
            callback.onAction();
        }

    }

    public void loadAppList() {
        RetrofitProvider retrofitProvider = RetrofitProvider.getInstance(context);
        Retrofit retrofit = retrofitProvider.createRetrofitWithOptions(false, false);
        WhiteApi backgroundApi = retrofit.create(WhiteApi.class);
        Observable<Result<List<String>>> observable = backgroundApi.fetchDomainWhites();
        request(observable);
    }
}
