/*
 * Each call builds an ApiService and sends one request through a new anonymous BasePresenter. A
 * result code of 200 goes to onRules or onSuccess; any other code passes the server's message to
 * onError. The constructor's context serves both for the Retrofit instance and for each presenter.
 * The callback has to be non-null, because every result is passed to it.
 */
package integral;

import android.content.Context;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdintegral.entity.ExchangeRule;

import java.util.List;

import app.net.RetrofitProvider;
import app.rxbase.BasePresenter;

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

    private ApiService api() {
        // Built again for each request, with the same options IntegralCountLoader uses.
        return RetrofitProvider.getInstance(context).createRetrofitWithOptions(true, false).create(ApiService.class);
    }

    public void requestRules() {
        new BasePresenter(context, null) {
            @Override
            public void onResult(Result result) {
                if (result.getCode() == 200) {
                    // An unchecked cast: the data is taken as the list of exchange rules the
                    // endpoint declares. Null data reaches onRules as null.
                    callback.onRules((List) result.getData());
                } else {
                    callback.onError(result.getMsg());
                }
            }
        }.request(api().getExchangeRules());
    }

    /**
     * The rule must be non-null, since its id is read before the request is sent. The score is
     * sent unchecked.
     */
    public void exchange(int score, ExchangeRule rule) {
        new BasePresenter(context, null) {
            @Override
            public void onResult(Result result) {
                if (result.getCode() == 200) {
                    callback.onSuccess();
                } else {
                    callback.onError(result.getMsg());
                }
            }
        }.request(api().exchange(rule.getId(), score));
    }

    public interface ExchangeCallback {
        void onSuccess();

        void onRules(List rules);

        void onError(String msg);
    }
}
