/*
 * Loads one file record from the server and hands the outcome to a FileDetailCallback. loadFile
 * builds a WhiteApi from RetrofitProvider and passes the Observable to BasePresenter.request;
 * onResult, onTimeout and onFinish route a response, a timeout and completion to the callback,
 * each first checking that the callback is not null.
 */
package app.whitelist;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdconnector.data.SharedPrefs;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdfiles.entity.Files;

import io.reactivex.rxjava3.core.Observable;

import app.net.RetrofitProvider;

import app.rxbase.BasePresenter;

import retrofit2.Retrofit;

public class FileDetailPresenter extends BasePresenter {

    public final FileDetailCallback callback;

    public FileDetailPresenter(Context context, LifecycleOwner lifecycle, FileDetailCallback callback) {
        super(context, lifecycle);
        this.callback = callback;
    }


    @Override
    public void onFinish() {
        if (callback != null) {
            callback.finish();
        }
    }

    @Override
    public void onTimeout() {
        if (callback != null) {
            // A timeout reaches the callback as code 404 with a fixed message.
            callback.error(404, "请求超时");
        }
    }

    @Override
    public void onResult(Result result) {
        // Code 201 also sets the hasApplist flag in the "white" preferences to false, then still
        // goes to the error branch, since it is not 200.
        if (result.getCode() == 201) {
            SharedPrefs.putBoolean(context, "white", "hasApplist", false);
        }

        if (result.getCode() != 200) {
            if (callback != null) {
                callback.error(result.getCode(), result.getMsg());
            }
            return;
        }
        if (callback != null) {
            // The untyped data is cast to Files; only code 200 gets here.
            callback.success((Files) result.getData());
        }
    }

    public void loadFile(String id, String divcol) {
        RetrofitProvider retrofitProvider = RetrofitProvider.getInstance(context);
        Retrofit retrofit = retrofitProvider.createRetrofitWithOptions(false, false);
        WhiteApi backgroundApi = retrofit.create(WhiteApi.class);
        Observable<Result<Files>> observable = backgroundApi.fetchFile(id, divcol);
        request(observable);
    }

    public interface FileDetailCallback {

        void error(int code, String msg);

        void finish();

        void success(Files file);

    }
}
