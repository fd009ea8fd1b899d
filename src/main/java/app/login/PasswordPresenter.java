/*
 * Changes a password through ApiService2.updatePassword and reports to an ObjectCallback.
 * changePassword encrypts the password and code, and request runs the call. onResult passes on the
 * returned User or the error code and message, and onFinish calls finish on the view.
 */
package app.login;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdconnector.util.RSAUtil;

import app.callback.ObjectCallback;
import app.net.RetrofitProvider;
import app.rxbase.BasePresenter;

public class PasswordPresenter extends BasePresenter {
    public final ObjectCallback view;
    public PasswordPresenter(Context context, LifecycleOwner owner, ObjectCallback view) {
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
        // Only the code is checked here, so a 200 reply with no data reaches onResult as a null
        // User.
        if(result.getCode()==200){
            if (view != null) {
                view.onResult((User) result.getData());
            }
        }else {
            if (view != null) {
                view.error(result.getCode(),result.getMsg());
            }
        }
    }

    /**
     * The password and code pass through RSAUtil.encrypt, but smsToken is sent as given.
     */
    public void changePassword(String password,String code,String smsToken){
        request(RetrofitProvider.getInstance(context).createRetrofit().create(ApiService2.class)
                .updatePassword(RSAUtil.encrypt(password),RSAUtil.encrypt(code),smsToken));

    }
}
