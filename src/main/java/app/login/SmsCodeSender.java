/*
 * Gets an SMS token in two chained requests. fetchTemplateCode asks for template type 0 and, on
 * code 200, passes the template code to requestSmsToken. requestSmsToken sends the encrypted
 * phone, that code and the caller's templateType. The phone and templateType fields carry the
 * caller's input between the two requests, so a second requestSmsCode before the first finishes
 * changes what the pending token request sends. Neither step calls finish, and both subscriptions
 * are disposed with the LifecycleOwner.
 */
package app.login;

import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;
import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdconnector.util.RSAUtil;
import com.selveno.bdprofile.entity.TempleteCode;

import app.callback.ObjectCallback;
import autodispose2.AutoDispose;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import app.net.BaseObserver;
import app.net.RetrofitProvider;
import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.core.Observable;

/**
 * 发送短信认证码辅助类。
 * 先获取模板码，再获取 SMS token，成功后经 {@link ObjectCallback#onResult(Object)} 回传 token；
 * 失败时经 {@link ObjectCallback#error(int, String)} 回传错误码/信息。
 */
public class SmsCodeSender {

    public final Context context;
    public final ObjectCallback callback;
    public final LifecycleOwner owner;
    public String phone;
    public int templateType;

    public SmsCodeSender(Context context, LifecycleOwner owner, ObjectCallback callback) {
        this.context = context;
        this.callback = callback;
        this.owner = owner;
    }

    /**
     * Reads this.phone and this.templateType, so it has to run after requestSmsCode has set them.
     * The phone is RSA-encrypted here, while the template code is sent as received.
     */
    public final void requestSmsToken(String templateCode) {
        ApiService apiService = RetrofitProvider.getInstance(this.context).createRetrofit().create(ApiService.class);
        Observable<Result<String>> observable = apiService.fetchSmsToken(RSAUtil.encrypt(this.phone), templateCode, this.templateType);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this.owner)))
                .subscribe(new BaseObserver<Result>(this.context) {
                    @Override
                    public void onData(Result result) {
                        Integer code = result.getCode();
                        if (code == 200) {
                            if (callback != null) {
                                // Success delivers only the token string. A non-200 reply, here or
                                // in the template step, reaches error with the server code and
                                // message.
                                callback.onResult((String) result.getData());
                            }
                        } else if (callback != null) {
                            callback.error(result.getCode(), result.getMsg());
                        }
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * 对外入口：保存 phone/templateType 后启动发送流程。
     */
    public void requestSmsCode(String phone, int templateType) {
        // These values are kept in fields because the token request runs later, from inside
        // another observer callback.
        this.phone = phone;
        this.templateType = templateType;
        fetchTemplateCode();
    }

    /**
     * The template request always uses type 0, whatever templateType the caller chose; the
     * caller's value is used only in the token request.
     */
    public final void fetchTemplateCode() {
        ApiService apiService = RetrofitProvider.getInstance(this.context).createRetrofit().create(ApiService.class);
        Observable<Result<TempleteCode>> observable = apiService.fetchSmsTemplate(0);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this.owner)))
                .subscribe(new BaseObserver<Result>(this.context) {
                    @Override
                    public void onData(Result result) {
                        Integer code = result.getCode();
                        if (code != 200) {
                            if (callback != null) {
                                callback.error(result.getCode(), result.getMsg());
                            }
                        } else {
                            String templateCode = ((TempleteCode) result.getData()).getTemplateCode();
                            requestSmsToken(templateCode);
                        }
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }
}
