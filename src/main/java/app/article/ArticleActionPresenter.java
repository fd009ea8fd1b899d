/*
 * Sends article actions (collect, uncollect, approve, approve-undo, read) through ArticleActionApi
 * and reports each outcome to an ActionView. Each public action builds its API call and passes it
 * to dispatch with an ActionType, the pid and the list position. dispatch then picks a plain or a
 * lifecycle-bound subscription. Both paths run the request on the io scheduler and deliver on the
 * Android main thread. Both call notifyAction for code 200 and deliverError otherwise, and they
 * clear the busy flag for that type in onFinish. The two busy flags are plain booleans with no
 * synchronization.
 */
package app.article;


import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;
import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import data.remote.ArticleActionApi;

import io.reactivex.rxjava3.schedulers.Schedulers;

import com.selveno.bdconnector.entity.Result;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import app.net.BaseObserver;
import app.net.RetrofitProvider;

import autodispose2.AutoDispose;
import autodispose2.ObservableSubscribeProxy;

/**
 * 文章操作 Presenter
 *
 * 处理点赞、取消点赞、收藏、取消收藏、已读等操作：API 调用 → 异步回调 handleResult → 根据 result.code 分支。
 * 点赞与收藏各用一个防重入标志位，请求结束时复位。
 */
public class ArticleActionPresenter {

    public final Context context;
    public final ActionView listener;
    public final LifecycleOwner owner;
    /**
     * Shared by collect and uncollect, so while either request is pending a call to either one
     * returns at once; resetFlag clears it.
     */
    public boolean collecting = false;
    /**
     * Busy flag for approve. It is set before the request and cleared by resetFlag for APPROVE or
     * UNAPPROVE.
     */
    public boolean approving = false;

    public ArticleActionPresenter(Context context, LifecycleOwner owner, ActionView listener) {
        this.context = context;
        this.listener = listener;
        this.owner = owner;
    }

    /**
     * collected is the current state. A value of 1 means already collected, so the call removes
     * it; any other value, including 0, adds it. Example: toggleCollect(p, c, 1, 3) calls
     * uncollect(p, c, 3).
     */
    public void toggleCollect(String pid, String cid, int collected, int position) {
        if (collected == 1) uncollect(pid, cid, position);
        else collect(pid, cid, position);
    }

    public final void collect(String pid, String cid, int position) {
        // A call dropped here gets no callback at all, neither onAction nor error.
        if (collecting) return;
        collecting = true;
        ArticleActionApi api = RetrofitProvider.getInstance(context).createRetrofit().create(ArticleActionApi.class);
        dispatch(
                api.addToCollect(pid, cid),
                ActionType.COLLECT, pid, position);
    }

    public final void uncollect(String pid, String cid, int position) {
        if (collecting) return;
        collecting = true;
        ArticleActionApi api = RetrofitProvider.getInstance(context).createRetrofit().create(ArticleActionApi.class);
        dispatch(
                api.cancelCollect(pid, cid),
                ActionType.UNCOLLECT, pid, position);
    }

    /**
     * like is the current approval state and is sent to the server unchanged. The ActionType names
     * the resulting action, so like 1 is reported as UNAPPROVE and any other value as APPROVE.
     * like must not be null, because the comparison unboxes it.
     */
    public void approve(String pid, String cid, Integer like, int position) {
        if (approving) return;
        approving = true;
        ArticleActionApi api = RetrofitProvider.getInstance(context).createRetrofit().create(ArticleActionApi.class);
        dispatch(
                api.approveArticle(pid, cid, like),
                like == 1 ? ActionType.UNAPPROVE : ActionType.APPROVE, pid, position);
    }

    /**
     * No busy flag here, so repeated calls each send a request.
     */
    public void read(String pid, String cid, int position) {
        ArticleActionApi api = RetrofitProvider.getInstance(context).createRetrofit().create(ArticleActionApi.class);
        dispatch(
                api.markRead(pid, cid),
                ActionType.READ, pid, position);
    }

    /**
     * owner == null：直接订阅。
     * owner != null：通过 AutoDisposeAdapter 绑定到 owner 的生命周期。
     */
    public final void dispatch(io.reactivex.rxjava3.core.Observable observable,
                          ActionType type, String pid, int position) {
        // With no owner, the subscription is not tied to any lifecycle and runs until the stream
        // ends.
        if (owner == null) {
            subscribeDirect(observable, type, pid, position);
        } else {
            subscribeAutoDispose(observable, type, pid, position);
        }
    }

    public final void subscribeDirect(io.reactivex.rxjava3.core.Observable observable,
                                  ActionType type, String pid, int position) {
        // subscribeOn moves the network call off the caller's thread, and observeOn brings results
        // to the main thread. Listener callbacks and the busy flags are touched there.
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context) {
                    @Override
                    public void onFinish() {
                        // The busy flag is cleared only here, not in handleResult, so freeing it
                        // depends on BaseObserver calling onFinish.
                        resetFlag(type);
                    }

                    @Override
                    public void onData(Object result) {
                        handleResult((Result) result);
                    }

                    public void handleResult(Result result) {
                        // Only code 200 is success. notifyAction passes back the type, pid and
                        // position captured when the action was dispatched.
                        if (result.getCode() == 200) {
                            notifyAction(type, pid, position);
                        } else {
                            deliverError(result);
                        }
                    }
                });
    }

    /**
     * Same chain as subscribeDirect, plus the AutoDispose step bound to owner's lifecycle. The
     * cast is needed because to() on the raw Observable returns an untyped result.
     */
    public final void subscribeAutoDispose(io.reactivex.rxjava3.core.Observable observable,
                                      ActionType type, String pid, int position) {
        ((ObservableSubscribeProxy) observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(owner))))
                .subscribe(new BaseObserver(context) {
                    @Override
                    public void onFinish() {
                        resetFlag(type);
                    }

                    @Override
                    public void onData(Object result) {
                        handleResult((Result) result);
                    }

                    public void handleResult(Result result) {
                        if (result.getCode() == 200) {
                            notifyAction(type, pid, position);
                        } else {
                            deliverError(result);
                        }
                    }
                });
    }

    public final void resetFlag(ActionType type) {
        // READ has no case, so the switch leaves both flags alone for it.
        switch (type) {
            case COLLECT:
            case UNCOLLECT: collecting = false; break;
            case APPROVE:
            case UNAPPROVE: approving = false; break;
        }
    }

    /**
     * With a null listener, successes here and errors in deliverError are silently dropped.
     */
    public final void notifyAction(ActionType type, String pid, int position) {
        if (listener != null) {
            listener.onAction(type, pid, position);
        }
    }

    public final void deliverError(Result result) {
        if (listener != null) {
            listener.error(result.getCode(), result.getMsg());
        }
    }

    public interface ActionView {
        void onAction(ActionType type, String pid, int position);
        void error(int code, String msg);
    }

    /**
     * Each value names the action that was carried out. resetFlag also uses it to pick the flag to
     * clear.
     */
    public enum ActionType {
        APPROVE, COLLECT, READ, UNAPPROVE, UNCOLLECT
    }
}
