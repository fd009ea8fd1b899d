/*
 * Sends theme actions and reports success or failure to a Listener; follow is the public entry
 * point here. A busy flag is kept per action type, so a second call while a request is in flight
 * is refused with a toast. follow sets its flag, builds the request and passes it to
 * dispatchRequest, which subscribes either directly or bound to the lifecycle owner. Both
 * subscription paths call clearPendingFlag for that action type when the request ends. Success
 * reports the action type, id and list position back unchanged.
 */
package app.region3;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import autodispose2.AutoDispose;
import app.net.BaseObserver;
import app.net.RetrofitProvider;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import toast.ToastUtil;

import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdregion.entity.FollowParam;

import io.reactivex.rxjava3.core.Observable;

public class ActionManager {

    private final LifecycleOwner lifecycleOwner;
    private Listener listener;
    private Context context;
    /**
     * In-flight flags, one per ActionType. clearPendingFlag clears the matching flag when its
     * request finishes.
     */
    private boolean approving=false;
    private boolean following=false;
    private boolean collecting=false;

    public ActionManager(Listener listener, LifecycleOwner lifecycleOwner, Context context) {
        this.listener = listener;
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;
        // ToastUtil is initialised with this context so that the too-frequent message in follow
        // can be shown.
        ToastUtil.init(context);
    }

    public void follow(String themeId, int position, int followType) {
        // Only one follow request may be in flight at a time. A repeat call shows a too-frequent
        // warning and returns without sending anything.
        if (following) {
            ToastUtil.show("您操作过于频繁，请稍后再试");
            return;
        }
        following = true;
        // followType is sent in the body alongside themeId and passed through unchecked.
        FollowParam followParam = new FollowParam(themeId);
        followParam.setFollowType(followType);
        Observable<Result> observable = RetrofitProvider.getInstance(this.context)
                .createRetrofitWithOptions(false, false)
                .create(FollowApi.class)
                .followTheme(followParam);
        // position is not sent to the server; it is carried through to onSuccess.
        dispatchRequest(observable, ActionType.FOLLOW, themeId, position);
    }

    private void dispatchRequest(Observable<Result> observable, ActionType type, String id, int position) {
        // Without a lifecycle owner the request is subscribed plainly; with one, AutoDispose ties
        // it to the owner's lifecycle.
        if (this.lifecycleOwner == null) {
            subscribeDirect(observable, type, id, position);
        } else {
            subscribeWithLifecycle(observable, type, id, position);
        }
    }

    private void subscribeDirect(Observable<Result> observable, ActionType type, String id, int position) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result>(context) {

                    @Override
                    public void onData(Result result) {
                        if(result.getCode()==200){
                            notifySuccess(type, id, position);
                        }else {
                            notifyFailure(result);
                        }
                    }
                    @Override
                    public void onFinish() {
                        // Clears the busy flag for this action type once the request ends, so the
                        // next call of the same kind is accepted.
                        clearPendingFlag(type);
                    }
                });
    }
    /**
     * The doOnDispose hook clears the busy flag when AutoDispose disposes the request at the
     * matching lifecycle event. Disposal delivers neither completion nor error, so without the
     * hook the flag could stay set and block later calls.
     */
    private void subscribeWithLifecycle(Observable<Result> observable, ActionType type, String id, int position) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> clearPendingFlag(type))
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this.lifecycleOwner)))
                .subscribe(new BaseObserver<Result>(this.context) {
                    @Override
                    public void onData(Result result) {
                        if(result.getCode()==200){
                            notifySuccess(type, id, position);
                        }else {
                            notifyFailure(result);
                        }
                    }

                    @Override
                    public void onFinish() {
                        clearPendingFlag(type);
                    }

                });
    }


    private void notifySuccess(ActionType type, String id, int position) {
        if (listener != null) {
            listener.onSuccess(type, id, position);
        }
    }

    private void notifyFailure(Result result) {
        if (listener != null) {
            listener.error(result.getCode(), result.getMsg());
        }
    }

    /**
     * Setting a flag to false can be repeated, so clearing it from both onFinish and doOnDispose
     * does no harm.
     */
    private void clearPendingFlag(ActionType type) {
        switch (type) {
            case APPROVE:
                this.approving = false;
                break;
            case COLLECT:
                this.collecting = false;
                break;
            case FOLLOW:
                this.following = false;
                break;
        }
    }

    public enum ActionType {
        APPROVE,
        COLLECT,
        FOLLOW
    }

    public interface Listener {
        void onSuccess(ActionType type, String id, int position);

        void error(int code, String msg);
    }

}
