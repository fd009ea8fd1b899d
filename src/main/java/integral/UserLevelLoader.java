package integral;

import android.content.Context;

import com.selveno.bdconnector.entity.Result;

import app.callback.ObjectCallback;
import app.net.BaseObserver;
import app.net.RetrofitProvider;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Loads the signed-in user's level (UserLevel), or another user's when a user id is given, and hands them to the callback.
 */
public class UserLevelLoader {
    public final Context context;
    public final ObjectCallback callback;

    public UserLevelLoader(Context context, ObjectCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void load(String userId) {
        RetrofitProvider.getInstance(context).createRetrofitWithOptions(true, false)
                .create(ApiService.class)
                .getUserLevel(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context) {
                    @Override
                    public void onFinish() {
                        callback.finish();
                    }

                    @Override
                    public void onData(Object data) {
                        Result result = (Result) data;
                        if (result.getCode() == 200 && result.getData() != null) {
                            callback.onResult(result.getData());
                        } else {
                            callback.error(result.getCode(), result.getMsg());
                        }
                    }
                });
    }
}
