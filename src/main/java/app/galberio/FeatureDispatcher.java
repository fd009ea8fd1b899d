package app.galberio;

import android.content.Context;

import com.selveno.bdconnector.entity.Result;

import app.net.BaseObserver;
import app.net.RetrofitProvider;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

import java.util.Map;

/**
 * Resolves a live domain for time-shift playback (live/api/domain/getDomainInfo): onSuccess gets
 * the domain's signing key, its name, live url, time-shift url and cover.
 */
public class FeatureDispatcher {
    public final Context context;
    public final DispatchCallback callback;

    public interface DispatchCallback {
        void onSuccess(String key, String name, String liveUrl, String shiftUrl, String cover);

        void error(int code, String msg);
    }

    interface DomainApi {
        @GET("live/api/domain/getDomainInfo")
        Observable<Result<Map<String, String>>> getDomainInfo(@Query("domainId") String domainId);
    }

    public FeatureDispatcher(Context context, DispatchCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void dispatch(String domainId) {
        PresenterSupport.request(RetrofitProvider.getInstance(context).createRetrofitWithOptions(false, false)
                .create(DomainApi.class).getDomainInfo(domainId), null, new BaseObserver<Result<Map<String, String>>>(context) {
            @Override
            public void onData(Result<Map<String, String>> result) {
                if (callback == null) return;
                Map<String, String> domain = result.getData();
                if (result.getCode() == 200 && domain != null) {
                    callback.onSuccess(domain.get("key"), domain.get("name"), domain.get("liveUrl"), domain.get("shiftUrl"), domain.get("cover"));
                } else {
                    callback.error(result.getCode(), result.getMsg());
                }
            }

            @Override
            public void onErrorMessage(String message) {
                if (callback != null) callback.error(-1, message);
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
