/*
 * Fetches the current user from the configured base API URL and, on a 200 result, stores that user
 * and runs the logged-in session steps before notifying the Callback. Network errors and pushed
 * messages reach listener.error with code 500. A non-200 response passes its own code and message
 * to listener.error. saveUser is public, so it can also apply a User obtained elsewhere.
 */
package app.login;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.callback.BaseCallback;
import app.hooks.PrefetchHelper;
import app.hooks.RouteDispatcher;
import app.net.ApiConfig;
import app.net.RetrofitProvider;
import app.session.AppConfig;
import app.startup.PrivacyPrefs;
import app.stats.StatsReporter;
import app.user.UserManager;
import app.util2.DeviceInfo2;

import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdconnector.entity.User;

import app.rxbase.BasePresenter;

import integral.IntegralReporter;

public class LoginPresenter extends BasePresenter {
    public final String TAG = LoginPresenter.class.getName();
    public final Callback listener;

    public LoginPresenter(Context context, LifecycleOwner owner, Callback listener) {
        super(context, owner);
        this.listener = listener;
    }

    @Override
    public void onMessage(String message) {
        if (listener != null) {
            listener.error(500, message);
        }
    }

    @Override
    public void onFinish() {
        if (listener != null) {
            listener.finish();
        }
    }

    @Override
    public void onError() {
        if (listener != null) {
            listener.error(500, "网络错误");
        }
    }

    @Override
    public void onStart() {
        if (listener != null) {
            listener.error(500, "获取用户信息失败");
        }
    }

    @Override
    public void onResult(Result result) {
        if (result.getCode() == 200) {
            // Only the code is checked here; the data is cast to User and handed straight to
            // saveUser.
            saveUser((User) result.getData());
        } else {
            if (listener != null) {
                listener.error(result.getCode(), result.getMsg());
            }
        }
    }

    public void loadUserInfo() {
        // Uses the getInstance overload that also takes ApiConfig's base API URL, while the other
        // presenters pass only the context.
        request(RetrofitProvider
                .getInstance(context, ApiConfig.getInstance().getBaseApiUrl())
                .createRetrofit()
                .create(ApiService.class)
                .checkLogin());
    }

    public final void saveUser(User user) {
        UserSave.clear(context);
        UserSave.save(context, user);
        // The session is marked connected, and the user id becomes ApiConfig's public key before
        // the reporting, sync and prefetch calls below run.
        AppConfig.getInstance(context).setConnected(true);
        ApiConfig.getInstance().setPublicKey(user.getId());
        IntegralReporter.start(context);
        IntegralReporter.bindDevice(context, DeviceInfo2.getDeviceUniqueId(context, false));
        RouteDispatcher.openPopup();
        UserManager.getInstance().syncUserData(context);
        PrefetchHelper.getInstance().prefetch(context);
        // Privacy agreement is recorded only once: if it is not yet agreed, it is saved and
        // StatsReporter reports 0; later logins skip both steps.
        if (!PrivacyPrefs.isPrivacyAgreed(context)) {
            PrivacyPrefs.agreePrivacy(context);
            StatsReporter.getInstance(context).report(0);
        }
        if (listener != null) {
            // onSuccess fires only after every storage and startup call above has returned.
            listener.onSuccess(user);
        }
    }

    public interface Callback extends BaseCallback {
        void onSuccess(User user);
    }
}
