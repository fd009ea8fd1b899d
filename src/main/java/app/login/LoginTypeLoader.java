/*
 * Chooses the login mode and the API base URL from a server-provided LoginType. loadLoginType
 * applies the cached value at once, then fetches a fresh one through BasePresenter.request.
 * onResult applies the fresh value and caches it for the next start.
 */
package app.login;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdprofile.data.LoginTypeData;
import com.selveno.bdprofile.entity.LoginType;

import app.net.ApiConfig;
import app.net.RetrofitProvider;
import app.rxbase.BasePresenter;

import io.reactivex.rxjava3.core.Observable;

public class LoginTypeLoader extends BasePresenter {

    public LoginTypeLoader(Context context, LifecycleOwner owner) {
        super(context, owner);
    }

    @Override
    public void onResult(Result result) {
        Integer code = result.getCode();
        if (code == 200 && result.getData() != null) {
            LoginType type = (LoginType) result.getData();
            applyLoginType(type);
            LoginTypeData.saveLoginType(this.context, type);
        }

    }

    @Override
    public void onFinish() {
    }

    public void loadLoginType() {
        LoginType cached = LoginTypeData.getLoginType(context);
        applyLoginType(cached);
        ApiService apiService = RetrofitProvider.getInstance(context).createRetrofit().create(ApiService.class);
        Observable<Result<LoginType>> observable = apiService.fetchLoginType();
        request(observable);
    }

    public final void applyLoginType(LoginType type) {
        if (type != null && type.getStatus().intValue() == 1) {
            int identifier = type.getIdentifier().intValue();
            if (identifier == 0) {
                ApiConfig.getInstance().setLoginType(1);
            } else {
                ApiConfig.getInstance().setLoginType(0);
            }

            String newUrl = "https://" + ApiConfig.getInstance().getSecondaryHost() + "." + type.getDomain() + ".portal" +
                    ".example";
            ApiConfig.getInstance().setBaseUrl(newUrl);

        }
    }
}
