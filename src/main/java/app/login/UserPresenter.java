/*
 * Loads one user by id through ApiService2.getUserById and passes the User to an ObjectCallback.
 * loadUser encrypts the id and hands the call to the inherited request. onResult forwards the data
 * on a 200 code or the code and message otherwise, and onFinish calls finish.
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

public class UserPresenter extends BasePresenter {
    public final ObjectCallback view;
    public UserPresenter(Context context, LifecycleOwner owner, ObjectCallback view) {
        super(context,owner);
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
        // Data is not null-checked, so a 200 reply without a user reaches onResult as null.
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
     * The userId goes through RSAUtil.encrypt before being sent as a query parameter.
     */
    public void loadUser(String userId){
        request(RetrofitProvider.getInstance(context).createRetrofit().create(ApiService2.class)
                .getUserById(RSAUtil.encrypt(userId)));
    }
}
