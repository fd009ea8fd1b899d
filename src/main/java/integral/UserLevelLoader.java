package integral;

import android.content.Context;

import com.selveno.bdconnector.entity.Result;

import app.callback.ObjectCallback;
import app.net.RetrofitProvider;
import app.rxbase.BasePresenter;

/**
 * Loads the signed-in user's level (UserLevel), or another user's when a user id is given, and hands them to the callback.
 */
public class UserLevelLoader extends BasePresenter {
    public final ObjectCallback callback;

    public UserLevelLoader(Context context, ObjectCallback callback) {
        super(context, null);
        this.callback = callback;
    }

    /**
     * The id goes to the server as given.
     */
    public void load(String userId) {
        request(RetrofitProvider.getInstance(context).createRetrofitWithOptions(true, false)
                .create(ApiService.class)
                .getUserLevel(userId));
    }

    @Override
    public void onFinish() {
        callback.finish();
    }

    @Override
    public void onResult(Result result) {
        // A 200 reply with no data is treated as an error, so onResult never gets null.
        if (result.getCode() == 200 && result.getData() != null) {
            callback.onResult(result.getData());
        } else {
            callback.error(result.getCode(), result.getMsg());
        }
    }
}
