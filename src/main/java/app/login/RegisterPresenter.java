/*
 * Registers a new account by building a RegisterParam and posting it through
 * ApiService.registerAccount. registerEncrypted is the entry point: it records privacy consent,
 * encrypts the phone, code, password and device id, and calls register only when the needed values
 * survive encryption. register runs the request on the io scheduler, delivers on the main thread
 * under AutoDispose, and reports a User or an error to the RegisterView, with finish called from
 * onFinish.
 */
package app.login;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdconnector.util.RSAUtil;
import com.selveno.bdprofile.entity.RegisterParam;

import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;
import app.callback.BaseCallback;
import app.util2.DeviceInfo2;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import app.net.ApiConfig;
import app.net.BaseObserver;
import app.net.RetrofitProvider;
import autodispose2.AutoDispose;
import app.startup.PrivacyPrefs;

public class RegisterPresenter{
    public final LifecycleOwner owner;
    public final Context context;

    public RegisterPresenter(Context context, LifecycleOwner owner, RegisterView registerView) {
        this.context = context;
        this.view=registerView;
        this.owner=owner;
    }

    public final RegisterView view;
    public final String tag=RegisterPresenter.class.getName();

    /**
     * Sends each value as given. registerEncrypted passes them already encrypted and puts the
     * encrypted device id in token, which becomes the distinguish field.
     */
    public void register(String phone,String code,String password,String smsToken,String token){

        RegisterParam registerParam = new RegisterParam();
        registerParam.setPhone(phone);
        registerParam.setCode(code);
        registerParam.setPass(password);
        registerParam.setSmsToken(smsToken);
        registerParam.setDistinguish(token);
        // Brand and model from DeviceInfo2 fill manufacturer and equipment on every registration.
        registerParam.setManufacturer(DeviceInfo2.getBrand());
        registerParam.setEquipment(DeviceInfo2.getModel());
        registerParam.setType("0");

        // Unlike the getInstance(context) calls elsewhere in this package, this one passes
        // ApiConfig's base API URL.
        RetrofitProvider.getInstance(context,ApiConfig.getInstance().getBaseApiUrl()).createRetrofit()
                .create(ApiService.class)
                .registerAccount(registerParam)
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
                        // Registration counts as done only with a 200 code and non-null data, so
                        // onRegistered never receives null.
                        if (result.getCode() == 200 && result.getData()!=null) {
                            if(view!=null){
                                view.onRegistered((User) result.getData());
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

    public void registerEncrypted(String phone,String code,String password,String smsToken){
        // Privacy agreement is recorded before any check, so it is stored even when registration
        // stops on an encryption failure.
        PrivacyPrefs.agreePrivacy(context);

        // credentials and the device id are sent RSA-encrypted
        if (phone!=null) {
            phone = RSAUtil.encrypt(phone);
        }
        if (code!=null) {
            code = RSAUtil.encrypt(code);
        }
        if (password!=null) {
            password = RSAUtil.encrypt(password);
        }

        // The device id always goes through RSAUtil.encrypt, and a null result blocks registration.
        String imei= DeviceInfo2.getDeviceUniqueId(context,false);
        imei=RSAUtil.encrypt(imei);
        // Password is not part of this check, so a null password still reaches register; smsToken
        // is sent unencrypted.
        if(phone!=null && code!=null && imei!=null){
            register(phone,code,password,smsToken,imei);
        }else{
            if(view!=null){
                // Code 500 here comes from the client side, not from a server reply.
                view.error(500,"加密失败");
            }
        }
    }

    public interface RegisterView extends BaseCallback{
        void onRegistered(User user);
    }
}
