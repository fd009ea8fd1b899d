package app.live.presenter;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdconnector.util.SignUtil;

import app.callback.BaseCallback;
import app.net.RetrofitProvider;
import app.rxbase.BasePresenter;

/**
 * Fetches the play authorization of a domain (live/api/domain/getOauth). The answer is one text
 * of up to five comma-separated parts: the auth code (signing key of the stream addresses), the
 * stream token sent as referrer, and three further values; missing parts come as null.
 */
public class AuthObserver extends BasePresenter {

    public static final int VERSION = 1;

    public final AuthCallback callback;

    public AuthObserver(Context context, LifecycleOwner owner, AuthCallback callback) {
        super(context, owner);
        this.callback = callback;
    }

    public void requestAuth(String domainId) {
        String sign;
        try {
            sign = SignUtil.sign(domainId + VERSION);
        } catch (Exception e) {
            sign = "";
        }
        request(RetrofitProvider.getInstance(context)
                .createRetrofit()
                .create(LiveApi.class)
                .getOauth(domainId, VERSION, sign));
    }

    @Override
    public void onResult(Result result) {
        if (callback == null) {
            return;
        }
        if (result.getCode() == 200 && result.getData() != null) {
            String[] parts = result.getData().toString().split(",", -1);
            String[] values = new String[5];
            for (int i = 0; i < values.length && i < parts.length; i++) {
                values[i] = parts[i];
            }
            callback.onAuthSuccess(values[0], values[1], values[2], values[3], values[4]);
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

    public interface AuthCallback extends BaseCallback {
        void onAuthSuccess(String auth, String token, String third, String fourth, String fifth);
    }
}
