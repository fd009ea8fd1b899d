/*
 * Each call builds a fresh BasePresenter around one SignApi request and routes its Result to the
 * callback: code 200 goes to the success method, and any other code goes to error with the
 * server's code and message.
 */
package presenter;

import android.content.Context;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdpdf.entity.CheckParam;
import com.selveno.bdpdf.entity.SignData;

import app.net.RetrofitProvider;
import app.rxbase.BasePresenter;

/**
 * Loads the user's stored signature and submits an approval.
 */
public class SignPresenter {
    public final Context context;
    public final SignCallback callback;

    public SignPresenter(Context context, SignCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    private SignApi api() {
        return RetrofitProvider.getInstance(context).createRetrofitWithOptions(true, false).create(SignApi.class);
    }

    public void loadSign() {
        new BasePresenter(context, null) {
            @Override
            public void onResult(Result result) {
                if (result.getCode() == 200) {
                    // The raw Result's data is cast to SignData; a 200 with no data hands null to
                    // onSignLoaded.
                    callback.onSignLoaded((SignData) result.getData());
                } else {
                    callback.error(result.getCode(), result.getMsg());
                }
            }
        }.request(api().getSign());
    }

    public void submit(CheckParam param) {
        new BasePresenter(context, null) {
            @Override
            public void onResult(Result result) {
                if (result.getCode() == 200) {
                    // The reply's data is not read; a 200 alone counts as success.
                    callback.onSubmitSuccess();
                } else {
                    callback.error(result.getCode(), result.getMsg());
                }
            }
        }.request(api().submit(param));
    }

    public interface SignCallback {
        void onSignLoaded(SignData signData);

        void onSubmitSuccess();

        void error(int code, String message);
    }
}
