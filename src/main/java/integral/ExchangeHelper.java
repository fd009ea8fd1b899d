package integral;

import android.content.Context;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdintegral.entity.ExchangeRule;

import java.util.List;

import app.net.BaseObserver;
import app.net.RetrofitProvider;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Points exchange: asks for the systems the points can be exchanged into, and exchanges a number
 * of points into one of them.
 */
public class ExchangeHelper {
    public final Context context;
    public final ExchangeCallback callback;

    public ExchangeHelper(Context context, ExchangeCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void requestRules() {
        RetrofitProvider.getInstance(context).createRetrofitWithOptions(true, false)
                .create(ApiService.class)
                .getExchangeRules()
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
                            callback.onRules((List) result.getData());
                        } else {
                            callback.onError(result.getMsg());
                        }
                    }
                });
    }

    public void exchange(int score, ExchangeRule rule) {
        RetrofitProvider.getInstance(context).createRetrofitWithOptions(true, false)
                .create(ApiService.class)
                .exchange(rule.getId(), score)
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
                            callback.onError(result.getMsg());
                        }
                    }
                });
    }

    public interface ExchangeCallback {
        void onSuccess();

        void onRules(List rules);

        void onError(String msg);
    }
}
