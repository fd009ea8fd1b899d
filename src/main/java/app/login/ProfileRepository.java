/*
 * Updates profile fields and binds a phone number, each through its own Rx chain instead of a
 * shared presenter base. Both methods build the ApiService2 call, run it on the io scheduler,
 * deliver on the main thread, and tie the subscription to the owner's lifecycle through
 * AutoDispose. A 200 reply saves a User to UserSave, marks AppConfig as connected and passes that
 * User to the ObjectCallback. Any other code goes to error, and onFinish calls finish.
 */
package app.login;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdconnector.util.RSAUtil;

import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;
import app.callback.ObjectCallback;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import app.net.BaseObserver;
import app.net.RetrofitProvider;
import autodispose2.AutoDispose;
import app.session.AppConfig;

public class ProfileRepository{
    public final ObjectCallback view;
    public final Context context;
    public final LifecycleOwner owner;

    public ProfileRepository(Context context,LifecycleOwner owner, ObjectCallback view) {
        this.context = context;
        this.view=view;
        this.owner=owner;
    }

    /**
     * Sends the whole User as the request body, but only photo, autograph, name and sex from the
     * reply are copied into the stored user.
     */
    public void updateProfile(User user) {
        // The subscription is disposed on the lifecycle event that matches the owner's current
        // state, for example ON_DESTROY after ON_CREATE, so the callbacks below stop reaching the
        // view after that.
        RetrofitProvider.getInstance(context).createRetrofit().create(ApiService2.class)
                .updateUser(user)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(owner)))
                .subscribe(new BaseObserver(context) {
                    @Override
                    public void onFinish() {
                        if(view!=null){
                            view.finish();
                        }
                    }

                    @Override
                    public void onData(Object data) {
                        // BaseObserver hands over the response as Object, so it is cast back to
                        // Result here.
                        handleResult((Result)data);
                    }

                    public void handleResult(Result result){
                        if (result.getCode() == 200) {
                            User newUser=(User)result.getData();
                            // Assumes a stored user exists; if UserSave.getUser returns null, the
                            // setters below throw.
                            User savedUser= UserSave.getUser(context);
                            // Merging into the saved copy leaves every other stored field as it
                            // was; only these four are overwritten with the server's values.
                            savedUser.setPhoto(newUser.getPhoto());
                            savedUser.setAutograph(newUser.getAutograph());
                            savedUser.setName(newUser.getName());
                            savedUser.setSex(newUser.getSex());
                            UserSave.save(context,savedUser);
                            AppConfig.getInstance(context).setConnected(true);
                            if (view != null) {
                                view.onResult(savedUser);
                            }
                        }
                        else{
                            // A failed reply leaves the stored user and AppConfig untouched.
                            if(view!=null){
                                view.error(result.getCode(),result.getMsg());
                            }
                        }
                    }
                });
    }

    /**
     * Phone and code pass through RSAUtil.encrypt; smsToken is sent unchanged.
     */
    public void bindPhone(String phone,String code,String smsToken) {
        RetrofitProvider.getInstance(context).createRetrofit().create(ApiService2.class)
                .updatePhone(RSAUtil.encrypt(phone),RSAUtil.encrypt(code),smsToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(owner)))
                .subscribe(new BaseObserver(context) {
                    @Override
                    public void onFinish() {
                        if(view!=null){
                            view.finish();
                        }
                    }

                    @Override
                    public void onData(Object data) {
                        handleResult((Result)data);
                    }

                    public void handleResult(Result result){
                        if (result.getCode() == 200) {
                            User newUser=(User)result.getData();
                            // Unlike updateProfile, the returned User replaces the stored one
                            // whole, so storage holds exactly the object the server sent back.
                            UserSave.save(context,newUser);
                            AppConfig.getInstance(context).setConnected(true);
                            if (view != null) {
                                view.onResult(newUser);
                            }
                        }
                        else{
                            if(view!=null){
                                view.error(result.getCode(),result.getMsg());
                            }
                        }
                    }
                });
    }
}
