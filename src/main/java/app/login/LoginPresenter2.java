/*
 * Drives the login and registration variants against ApiService and turns a successful reply into
 * a stored session. Each request method builds a fresh Retrofit proxy, runs the call on the io
 * scheduler, and delivers the result on the main thread; the subscription is disposed with the
 * LifecycleOwner. In most flows, code 200 leads to completeLogin, either directly or through a
 * Gson round trip in completeLoginFromObject, and any other code goes to callback.error. The
 * network-identity flow is different: it saves the returned tokens, then hands off to a lazily
 * created LoginPresenter that loads the user. Every outcome reaches the single LoginCallback,
 * which may be null.
 */
package app.login;

import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;

import app.callback.BaseCallback;
import autodispose2.AutoDispose;
import app.hooks.PrefetchHelper;
import app.hooks.RouteDispatcher;
import integral.IntegralReporter;
import json.JsonParserHolder;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import app.net.ApiConfig;
import app.net.BaseObserver;
import app.net.RetrofitProvider;
import io.reactivex.rxjava3.schedulers.Schedulers;
import app.session.AppConfig;
import app.startup.PrivacyPrefs;
import app.stats.StatsReporter;
import app.user.UserManager;
import app.util2.DeviceInfo2;

import com.selveno.bdbase.entity.WXUser;
import com.selveno.bdconnector.data.ConnectorDataManager;
import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdconnector.entity.TokenResult;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdconnector.util.RSAUtil;
import com.selveno.bdprofile.entity.JGLoginParam;
import com.selveno.bdprofile.entity.WAuthLoginParam;
import com.google.gson.Gson;

import io.reactivex.rxjava3.core.Observable;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPresenter2 {

    /**
     * Extends BaseCallback, whose error and finish methods this class also calls. onMessage
     * carries local failures that have no server code, such as encryption or conversion errors.
     */
    public interface LoginCallback extends BaseCallback {
        void onLoginSuccess(User user);

        void onMessage(String msg);
    }

    public final String tag = LoginPresenter2.class.getName();
    public final Context context;
    public final LoginCallback callback;
    public final LifecycleOwner lifecycleOwner;
    /**
     * Created on the first startAuthFlow call and reused afterwards, so later calls share one
     * LoginPresenter and its callback wiring.
     */
    public LoginPresenter authFlow;

    public LoginPresenter2(Context ctx, LifecycleOwner owner, LoginCallback cb) {
        this.context = ctx;
        this.callback = cb;
        this.lifecycleOwner = owner;
    }

    /**
     * Credential login that sends loginType "1" together with the SMS token. It expects the
     * username, password and device id to be already RSA-encrypted by submitLogin, while the
     * device model and brand go in clear.
     */
    public void loginWithSmsToken(String username, String encryptedPassword, String smsToken, String deviceId) {
        ApiService apiService = RetrofitProvider.getInstance(context).createRetrofit().create(ApiService.class);
        Observable<Result<Object>> observable = apiService.loginWithCredentials(username, encryptedPassword,
                "1", smsToken, deviceId, DeviceInfo2.getModel(),
                DeviceInfo2.getBrand());

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner)))
                .subscribe(new BaseObserver<Result>(context) {
                    @Override
                    public void onData(Result result) {
                        Integer code = result.getCode();
                        if (code == 200) {
                            // The data arrives as an untyped Object, so it passes through
                            // completeLoginFromObject to become a User.
                            completeLoginFromObject(result.getData());
                        } else if (callback != null) {
                            callback.error(result.getCode(), result.getMsg());
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (callback != null) {
                            callback.finish();
                        }

                    }
                });
    }

    /**
     * Forwards LoginPresenter results straight to this presenter's callback, so a network-identity
     * login ends with onLoginSuccess, error or finish just as the direct logins do. loadUserInfo
     * runs on every call, even when the flow already exists.
     */
    public final void startAuthFlow() {
        if (authFlow == null) {
            authFlow = new LoginPresenter(context, lifecycleOwner, new LoginPresenter.Callback() {
                @Override
                public void onSuccess(User user) {
                    if (callback != null) {
                        callback.onLoginSuccess(user);

                    }

                }

                @Override
                public void error(int code, String msg) {
                    if (callback != null) {
                        callback.error(code, msg);

                    }

                }

                @Override
                public void finish() {
                    if (callback != null) {
                        callback.finish();

                    }

                }
            });

        }

        authFlow.loadUserInfo();
    }

    /**
     * Logs in with the given token, sent as userName with type 0. The reply's data is declared as
     * User, so it is cast directly rather than converted through Gson.
     */
    public void loginWithJiGuang(String jiguangToken) {
        JGLoginParam params = new JGLoginParam();
        params.setType(0);
        params.setUserName(jiguangToken);
        ApiService apiService = RetrofitProvider.getInstance(context).createRetrofit().create(ApiService.class);
        Observable<Result<User>> observable = apiService.loginWithJiGuang(params);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner)))
                .subscribe(new BaseObserver<Result>(context) {
                    @Override
                    public void onData(Result result) {
                        Integer code = result.getCode();
                        if (code == 200) {
                            completeLogin((User) result.getData());
                        } else if (callback != null) {
                            callback.error(result.getCode(), result.getMsg());
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (callback != null) {
                            callback.finish();
                        }

                    }
                });
    }

    /**
     * Credential login without an SMS token: it sends loginType "0" and a null smsToken, and
     * otherwise matches loginWithSmsToken.
     */
    public void loginWithPassword(String username, String encryptedPassword, String deviceId) {
        ApiService apiService = RetrofitProvider.getInstance(context).createRetrofit().create(ApiService.class);
        Observable<Result<Object>> observable = apiService.loginWithCredentials(username, encryptedPassword,
                "0", null, deviceId, DeviceInfo2.getModel(),
                DeviceInfo2.getBrand());

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner)))
                .subscribe(new BaseObserver<Result>(context) {
                    @Override
                    public void onData(Result result) {
                        Integer code = result.getCode();
                        if (code == 200) {
                            completeLoginFromObject(result.getData());
                        } else if (callback != null) {
                            callback.error(result.getCode(), result.getMsg());
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (callback != null) {
                            callback.finish();
                        }

                    }
                });
    }

    /**
     * Registers by phone with register type "0".
     */
    public void registerWithPhone(String phone, String smsCode, String password, String smsToken, String deviceId) {
        ApiService apiService = RetrofitProvider.getInstance(context).createRetrofit().create(ApiService.class);
        Observable<Result<User>> observable = apiService.registerByPhone(phone, smsCode, "0",
                smsToken, deviceId, DeviceInfo2.getModel(), DeviceInfo2.getBrand(), password);

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner)))
                .subscribe(new BaseObserver<Result>(context) {
                    @Override
                    public void onData(Result result) {
                        Integer code = result.getCode();
                        // Unlike the login replies, a 200 reply with null data counts as an error
                        // and is passed on with the server's code and message.
                        if (code == 200 && result.getData() != null) {
                            completeLogin((User) result.getData());
                        } else if (callback != null) {
                            callback.error(result.getCode(), result.getMsg());
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (callback != null) {
                            callback.finish();
                        }

                    }
                });
    }

    /**
     * Single entry point for the login screen. It records privacy consent, RSA-encrypts each
     * non-null field and the device id, then dispatches on loginType. Type 0 calls
     * loginWithSmsToken with the encrypted password and the smsToken, type 1 calls
     * loginWithPassword with the encrypted SMS code, and any other value calls registerWithPhone.
     * If a field the chosen branch needs is null after encryption, no request is sent and
     * onMessage reports the problem instead. The smsToken is passed on unencrypted.
     */
    public void submitLogin(int loginType, String userName, String password, String smsCode, String smsToken) {
        // Consent is recorded before any encryption or request, so it stays recorded even when the
        // request later fails.
        PrivacyPrefs.agreePrivacy(context);
        if (userName != null) {
            userName = RSAUtil.encrypt(userName);
        }
        if (password != null) {
            password = RSAUtil.encrypt(password);
        }
        if (smsCode != null) {
            smsCode = RSAUtil.encrypt(smsCode);
        }
        String deviceId = DeviceInfo2.getDeviceUniqueId(context, false);
        // The device id is encrypted with no null check of its own; each branch below checks the
        // encrypted value.
        deviceId = RSAUtil.encrypt(deviceId);
        if (loginType == 0) {
            if (userName != null && password != null && deviceId != null) {
                loginWithSmsToken(userName, password, smsToken, deviceId);
            } else if (callback != null) {
                callback.onMessage("加密失败");
            }
        } else if (loginType == 1) {
            if (userName != null && smsCode != null && deviceId != null) {
                loginWithPassword(userName, smsCode, deviceId);
            } else if (callback != null) {
                callback.onMessage("加密失败");
            }
        } else if (userName != null && password != null && deviceId != null) {
            registerWithPhone(userName, password, smsCode, smsToken, deviceId);
        } else if (callback != null) {
            callback.onMessage("加密失败");
        }
    }

    /**
     * Turns a User into the active session. It replaces the stored user, marks the app connected,
     * and keeps the user id in ApiConfig as the public key, which LoginSocketManager later
     * compares and encrypts. It then stores the decrypted tokens, starts integral reporting, and
     * triggers the popup route, user-data sync and prefetch before calling onLoginSuccess. All
     * callers here reach it from onData on the main thread.
     */
    public final void completeLogin(User user) {
        UserSave.clear(context);
        UserSave.save(context, user);
        AppConfig config = AppConfig.getInstance(context);
        config.setConnected(true);

        ApiConfig.getInstance().setPublicKey(user.getId());
        // The refresh-token field holds a JSON object whose value property is the encrypted token,
        // while the access token is the encrypted string itself; both are RSA-decrypted before
        // being stored. If the field is not valid JSON or has no value property, the JSONException
        // skips token storage, but the login continues.
        String refreshTokenStr = user.getRefreshToken();
        try {
            JSONObject refreshTokenJson = new JSONObject(refreshTokenStr);
            String accessToken = user.getAccessToken();
            accessToken = RSAUtil.decrypt(accessToken);
            String refreshToken = refreshTokenJson.getString("value");
            refreshToken = RSAUtil.decrypt(refreshToken);
            ConnectorDataManager.saveTokens(accessToken, refreshToken, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reporting is bound to the unencrypted device id, unlike the encrypted id sent with the
        // login requests.
        IntegralReporter.start(context);
        IntegralReporter.bindDevice(context, DeviceInfo2.getDeviceUniqueId(context,
                false));

        RouteDispatcher.openPopup();
        UserManager.getInstance().syncUserData(context);
        PrefetchHelper.getInstance().prefetch(context);
        // Consent is recorded and StatsReporter gets report 0 only when consent was not already
        // recorded, so later logins skip the report.
        boolean isAgreePrivacy = PrivacyPrefs.isPrivacyAgreed(context);
        if (!isAgreePrivacy) {
            PrivacyPrefs.agreePrivacy(context);
            StatsReporter.getInstance(context).report(0);
        }

        if (callback != null) {
            callback.onLoginSuccess(user);

        }

    }

    /**
     * Gson reads an untyped Object as nested maps, so the data is serialized back to JSON and then
     * parsed as a User. Any exception, including one thrown inside completeLogin, ends in an
     * onMessage conversion-error message rather than callback.error.
     */
    public final void completeLoginFromObject(Object data) {
        try {
            Gson gson = JsonParserHolder.getInstance().getParser();
            String json = gson.toJson(data);
            User user = gson.fromJson(json, User.class);
            completeLogin(user);
        } catch (Exception e) {
            if (callback != null) {
                callback.onMessage("格式转换错误");

            }

        }

    }

    /**
     * Unlike the other logins, this reply holds only an access token and a refresh token, which
     * are saved as received without decryption; the user profile then comes from startAuthFlow. A
     * 200 reply with no tokens yields error code 0.
     */
    public void loginWithNetworkIdentity(WAuthLoginParam params) {
        ApiService apiService = RetrofitProvider.getInstance(context).createRetrofit().create(ApiService.class);
        Observable<Result<TokenResult>> observable = apiService.loginWithNetworkIdentity(params);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner)))
                .subscribe(new BaseObserver<Result>(context) {
                    @Override
                    public void onData(Result result) {
                        Integer code = result.getCode();
                        if (code == 200) {
                            TokenResult tokens = (TokenResult) result.getData();
                            if (tokens != null) {
                                ConnectorDataManager.saveTokens(tokens.getAccess_token(),
                                        tokens.getRefresh_token(), context);
                                (new Handler(Looper.getMainLooper())).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        startAuthFlow();
                                    }
                                });
                            } else if (callback != null) {
                                callback.error(0, "获取鉴权失败");

                            }
                        } else if (callback != null) {
                            callback.error(result.getCode(), result.getMsg());

                        }
                    }

                    @Override
                    public void onFinish() {
                        if (callback != null) {
                            callback.finish();
                        }

                    }
                });
    }

    /**
     * Puts bizSeq and the ID-card auth data into a WAuthLoginParam and runs the network-identity
     * login.
     */
    public void loginWithIdCardAuth(String bizSeq, String idCardAuthData) {
        WAuthLoginParam params = new WAuthLoginParam();
        params.setIdCardAuthData(idCardAuthData);
        params.setBizSeq(bizSeq);
        loginWithNetworkIdentity(params);
    }

    /**
     * WeChat login. As with the credential logins, the data is untyped and goes through
     * completeLoginFromObject.
     */
    public void loginWithWechat(WXUser wxUser) {
        ApiService apiService = RetrofitProvider.getInstance(context).createRetrofit().create(ApiService.class);
        Observable<Result<Object>> observable = apiService.loginWithWechat(wxUser);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner)))
                .subscribe(new BaseObserver<Result>(context) {
                    @Override
                    public void onData(Result result) {
                        Integer code = result.getCode();
                        if (code == 200) {
                            completeLoginFromObject(result.getData());
                        } else if (callback != null) {
                            callback.error(result.getCode(), result.getMsg());
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (callback != null) {
                            callback.finish();
                        }

                    }
                });
    }
}
