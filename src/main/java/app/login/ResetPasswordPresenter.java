/*
 * Resets a password by validating the SMS code together with the new password in one
 * ApiService.validateSmsCode call. resetPassword builds the call and the inherited request runs
 * it. onResult signals success through onAction without data or passes on the error code and
 * message, and onFinish calls finish.
 */
package app.login;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdconnector.util.RSAUtil;

import app.callback.ActionCallback;
import app.net.RetrofitProvider;
import app.rxbase.BasePresenter;

public class ResetPasswordPresenter extends BasePresenter {
    public final ActionCallback view;
    public ResetPasswordPresenter(Context context, LifecycleOwner owner, ActionCallback view) {
        super(context, owner);
        this.view=view;
    }

    @Override
    public void onFinish() {
        if(view!=null){
            view.finish();
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResult(Result result) {
        // Success carries no payload to the view; only the 200 code decides it.
        if(result.getCode()==200){
            if (view != null) {
                view.onAction();
            }
        }else {
            if (view != null) {
                view.error(result.getCode(),result.getMsg());
            }
        }
    }

    /**
     * The phone and password pass through RSAUtil.encrypt, but the SMS code is sent as given.
     */
    public void resetPassword(String phone,String code,String password){
        request(RetrofitProvider.getInstance(context).createRetrofit()
                .create(ApiService.class)
                .validateSmsCode(RSAUtil.encrypt(phone),code, RSAUtil.encrypt(password)));

    }
}
