package presenter;

import android.content.Context;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdpdf.entity.CheckParam;
import com.selveno.bdpdf.entity.SignData;

import app.net.BaseObserver;
import app.net.RetrofitProvider;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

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
        api().getSign()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context) {
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onData(Object data) {
                        Result result = (Result) data;
                        if (result.getCode() == 200) {
                            callback.onSignLoaded((SignData) result.getData());
                        } else {
                            callback.error(result.getCode(), result.getMsg());
                        }
                    }
                });
    }

    public void submit(CheckParam param) {
        api().submit(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context) {
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onData(Object data) {
                        Result result = (Result) data;
                        if (result.getCode() == 200) {
                            callback.onSubmitSuccess();
                        } else {
                            callback.error(result.getCode(), result.getMsg());
                        }
                    }
                });
    }

    public interface SignCallback {
        void onSignLoaded(SignData signData);

        void onSubmitSuccess();

        void error(int code, String message);
    }
}
