package app.live.presenter;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdconnector.entity.Result;

import app.callback.ObjectCallback;
import app.net.RetrofitProvider;
import app.rxbase.BasePresenter;

/**
 * Loads one domain's details (live/api/domain/getDomainInfo).
 */
public class DomainObserver extends BasePresenter {

    public final ObjectCallback callback;

    public DomainObserver(Context context, LifecycleOwner owner, ObjectCallback callback) {
        super(context, owner);
        this.callback = callback;
    }

    public void fetchDomain(String domainId) {
        request(RetrofitProvider.getInstance(context)
                .createRetrofit()
                .create(LiveApi.class)
                .getDomainInfo(domainId));
    }

    @Override
    public void onResult(Result result) {
        if (callback == null) {
            return;
        }
        if (result.getCode() == 200 && result.getData() != null) {
            callback.onResult(result.getData());
        } else {
            callback.error(result.getCode(), result.getMsg());
        }
    }

    @Override
    public void onError() {
        if (callback != null) {
            callback.error(-1, "网络异常");
        }
    }

    @Override
    public void onFinish() {
        if (callback != null) {
            callback.finish();
        }
    }
}
