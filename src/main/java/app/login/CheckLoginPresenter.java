/*
 * Sends an RSA-encrypted user id to the device-check endpoint through the base presenter's request
 * method and routes the server Result to an ObjectCallback. A 200 code with non-null data reaches
 * listener.onResult as a CheckLogin. Any other result reaches listener.error with the server's
 * code and message. onFinish calls listener.finish, and each listener call is skipped when the
 * listener is null.
 */
package app.login;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.callback.ObjectCallback;
import app.net.RetrofitProvider;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdconnector.util.RSAUtil;
import com.selveno.bdprofile.entity.CheckLogin;
import com.selveno.bdprofile.entity.CheckLoginParam;

import app.rxbase.BasePresenter;

public class CheckLoginPresenter extends BasePresenter {
    public final ObjectCallback listener;

    public CheckLoginPresenter(Context context, LifecycleOwner owner, ObjectCallback listener) {
        super(context, owner);
        this.listener = listener;
    }

    @Override
    public void onError() {

    }

    public void checkLogin(String uid) {
        CheckLoginParam param = new CheckLoginParam();
        // The raw uid never goes into the param; only the output of RSAUtil.encrypt is set as the
        // user id.
        param.setUserId(RSAUtil.encrypt(uid));
        request(RetrofitProvider.getInstance(context)
                .createRetrofit()
                .create(ApiService.class)
                .checkDevice(param));
    }

    @Override
    public void onResult(Result result) {
        // A 200 response whose data is null counts as failure, so error receives code 200 with the
        // server message.
        if (result.getCode() == 200 && result.getData() != null) {
            if (listener != null) {
                listener.onResult((CheckLogin) result.getData());
            }
        } else {
            if (listener != null) {
                listener.error(result.getCode(), result.getMsg());
            }
        }
    }

    @Override
    public void onFinish() {
        if (listener != null) {
            listener.finish();
        }
    }
}
