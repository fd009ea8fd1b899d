/*
 * Logs the user out on the server and then clears the local session. logout picks the endpoint
 * from ApiConfig's login type. On code 200, onResult stops the session, logs out through
 * UserManager, runs the prefetch again and calls onSuccess; any other code goes to callback.error
 * with the server code and message.
 */
package app.login;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdconnector.entity.Result;

import app.hooks.PrefetchHelper;
import app.net.ApiConfig;
import app.net.RetrofitProvider;
import app.rxbase.BasePresenter;
import app.user.UserManager;

public class LogoutPresenter extends BasePresenter {

    public interface LogoutCallback {
        void onSuccess();

        void error(int code, String msg);
    }

    public final LogoutCallback callback;

    public LogoutPresenter(Context context, LifecycleOwner owner, LogoutCallback cb) {
        super(context, owner);
        this.callback = cb;
    }

    @Override
    public void onResult(Result result) {
        Integer code = result.getCode();
        if (code == 200) {
            UserManager.getInstance().stopSession(context);
            UserManager.getInstance().logout(context);
            PrefetchHelper.getInstance().prefetch(context);
            if (callback != null) {
                callback.onSuccess();

            }
        } else if (callback != null) {
            callback.error(result.getCode(), result.getMsg());

        }
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onStart() {
    }

    /**
     * Type 1 uses the authorization logout on the base API URL; any other type uses the DELETE
     * background logout. Both are built with the auth-enabled Retrofit, unlike the login calls.
     */
    public void logout() {
        int loginType = ApiConfig.getInstance().getLoginType();
        if (loginType == 1) {
            ApiService apiService = RetrofitProvider.getInstance(context, ApiConfig.getInstance().getBaseApiUrl()).createRetrofitWithAuth(true).create(ApiService.class);
            request(apiService.logoutAuthorization());
        } else {
            ApiService apiService = RetrofitProvider.getInstance(context).createRetrofitWithAuth(true).create(ApiService.class);
            request(apiService.logout());
        }

    }
}
