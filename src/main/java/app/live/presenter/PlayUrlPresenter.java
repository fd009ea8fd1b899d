/*
 * Requests a playable URL for a domain and passes it to PlayUrlView on the main thread. Unlike the
 * BasePresenter subclasses, it subscribes to the LiveApi call itself. The network work runs on the
 * io scheduler and results arrive on the Android main thread. AutoDispose ties the subscription to
 * the owner's lifecycle, so it is disposed when that lifecycle reaches the matching end event.
 */
package app.live.presenter;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdlive.entity.PlayableUrl;

import autodispose2.AutoDispose;
import app.callback.BaseCallback;
import app.net.BaseObserver;
import app.net.RetrofitProvider;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public class PlayUrlPresenter {
    public final PlayUrlView view;
    public final LifecycleOwner owner;
    public final Context context;


    public interface PlayUrlView extends BaseCallback {
        void showPlayUrl(PlayableUrl playableUrl, String domainId, boolean forcePlay);
    }

    public PlayUrlPresenter(Context context, LifecycleOwner owner, PlayUrlView view) {
        this.view = view;
        this.owner = owner;
        this.context = context;
    }

    /**
     * The anonymous observer captures domainId and forcePlay and hands them back with the result,
     * so the view knows which domain and mode the URL belongs to.
     */
    public void loadPlayUrl(String domainId, boolean forcePlay) {
        RetrofitProvider.getInstance(context)
                .createRetrofit()
                .create(LiveApi.class)
                .getPlayableUrl(domainId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider.from(owner)))
                .subscribe(new BaseObserver(context) {
                    @Override
                    public void onFinish() {
                        if (view != null) view.finish();
                    }

                    @Override
                    @SuppressWarnings("unchecked")
                    public void onData(Object data) {
                        handleResult((Result) data);
                    }

                    public void handleResult(Result data) {
                        // Only the code is checked. On 200 the payload is cast and passed on even
                        // if it is null.
                        if (data.getCode() == 200) {
                            if (view != null)
                                view.showPlayUrl((PlayableUrl) data.getData(), domainId, forcePlay);
                        } else {
                            if (view != null) view.error(data.getCode(), data.getMsg());
                        }
                    }
                });

    }
}
