/*
 * Requests a city list for an article type through SearchApi.getCityList and forwards it to a
 * CityCallback. The Observable is handed to the inherited request method, and the overridden
 * onResult sends code 200 to onSuccess and any other code to error. onFinish does nothing and
 * CityCallback has no finish method, so callers get no separate completion signal.
 */
package app.article;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdarticles.entity.CityParam;
import com.selveno.bdconnector.entity.Result;

import app.net.RetrofitProvider;
import data.remote.SearchApi;
import app.rxbase.BasePresenter;

import java.util.List;

public class CityArticlePresenter extends BasePresenter {
    public final CityCallback callback;

    public CityArticlePresenter(CityCallback callback, LifecycleOwner lifecycleOwner, Context context) {
        super(context, lifecycleOwner);
        this.callback = callback;
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onResult(Result result) {
        if (result.getCode() == 200) {
            if (callback != null) {
                callback.onSuccess((List) result.getData());
            }
        } else {
            if (callback != null) {
                callback.error(result.getCode(), result.getMsg());
            }
        }
    }

    /**
     * articleType is wrapped in a new CityParam on each call.
     */
    public void loadCityArticles(int articleType) {
        request(RetrofitProvider.getInstance(context)
                .createRetrofit().create(SearchApi.class)
                .getCityList(new CityParam(articleType)));
    }

    public interface CityCallback {
        void onSuccess(List<com.selveno.bdarticles.entity.CityItem> data);

        void error(int code, String msg);
    }
}
