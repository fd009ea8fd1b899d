package app.circle;

import android.content.Context;

import app.login.SocialApi;
import app.net.BaseObserver;
import app.net.RetrofitProvider;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdprofile.entity.FollowParam;

import io.reactivex.rxjava3.core.Observable;

/**
 * Like, collect, follow and delete actions on circle themes; each success is reported with the
 * new state the caller asked for.
 */
public class ActionManager {
    private final Context context;
    private final ActionCallback callback;

    public ActionManager(Context context, ActionCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void toggleLike(String id, String divcol, boolean like) {
        request(api().likeTheme(id, divcol, like ? 1 : 0), () -> callback.onLike(id, divcol, like));
    }

    public void toggleCollect(String id, String divcol, boolean collect) {
        request(api().collectTheme(id, divcol, collect ? 1 : 0), () -> callback.onCollect(id, collect));
    }

    public void toggleFollow(String userId, boolean follow) {
        FollowParam param = new FollowParam(userId);
        param.setFollowType(1);
        request(RetrofitProvider.getInstance(context).createRetrofitWithOptions(false, false)
                .create(SocialApi.class).followTheme(param), () -> callback.onFollow(userId, follow));
    }

    public void deleteTheme(String id, String divcol) {
        request(RetrofitProvider.getInstance(context).createRetrofitWithOptions(false, false)
                .create(ThemeDeleteApi.class).deleteTheme(id, divcol), () -> callback.onDelete(id));
    }

    private CircleApi api() {
        return RetrofitProvider.getInstance(context).createRetrofitWithOptions(false, false).create(CircleApi.class);
    }

    private void request(Observable<Result> observable, Runnable onDone) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result>(context) {
                    @Override
                    public void onData(Result result) {
                        if (callback == null) {
                            return;
                        }
                        if (result.getCode() == 200) {
                            onDone.run();
                        } else {
                            callback.error(result.getCode(), result.getMsg());
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (callback != null) {
                            callback.finish();
                        }
                    }
                });
    }

    public interface ActionCallback {
        void onLike(String id, String divcol, boolean isLiked);

        void onCollect(String id, boolean isCollected);

        void onFollow(String id, boolean isFollowed);

        void onDelete(String id);

        void error(int code, String msg);

        default void finish() {
        }
    }
}
