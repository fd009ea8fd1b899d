/*
 * Submits a password reset through BasePresenter.request and forwards each outcome to one
 * ActionCallback; onFinish calls its finish method. The two public methods differ only in
 * endpoint. Both RSA-encrypt the new password, phone and code, and send the SMS token unchanged.
 */
package app.login;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdconnector.util.RSAUtil;

import app.callback.ActionCallback;
import app.callback.BaseCallback;
import app.net.RetrofitProvider;
import app.rxbase.BasePresenter;

/**
 * 密码重置 Presenter。
 * 成功经 {@link ActionCallback#onAction()} 回传，失败/完成经 {@link BaseCallback} 回传。
 */
public class PasswordResetPresenter extends BasePresenter {

    public final ActionCallback callback;

    public PasswordResetPresenter(Context context, LifecycleOwner owner, ActionCallback callback) {
        super(context, owner);
        this.callback = callback;
    }

    @Override
    public void onResult(Result result) {
        Integer code = result.getCode();
        if (code == 200) {
            if (this.callback != null) {
                this.callback.onAction();
            }
        } else if (this.callback != null) {
            this.callback.error(result.getCode(), result.getMsg());
        }
    }

    @Override
    public void onFinish() {
        if (this.callback != null) {
            this.callback.finish();
        }
    }

    @Override
    public void onStart() {
    }

    /**
     * 通过 background/api/entrance/forget 重置：新密码、手机号、验证码加密后连同 smsToken 提交。
     */
    public void resetPasswordEntrance(String newPassword, String phone, String code, String smsToken) {
        // Encryption happens here, so callers pass plain text; only smsToken is sent as received.
        request(RetrofitProvider.getInstance(this.context).createRetrofit().create(ApiService.class)
                .resetPasswordEntrance(RSAUtil.encrypt(newPassword), RSAUtil.encrypt(phone), RSAUtil.encrypt(code), smsToken));
    }

    /**
     * 通过 authorization/forget 重置。
     */
    public void resetPassword(String newPassword, String phone, String code, String smsToken) {
        // Takes the same arguments and applies the same encryption as resetPasswordEntrance.
        request(RetrofitProvider.getInstance(this.context).createRetrofit().create(ApiService.class)
                .resetPassword(RSAUtil.encrypt(newPassword), RSAUtil.encrypt(phone), RSAUtil.encrypt(code), smsToken));
    }
}
