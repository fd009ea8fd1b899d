package app.galberio;

import androidx.lifecycle.LifecycleOwner;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Runs a request on the io scheduler and delivers it on the main thread; with a lifecycle owner the
 * subscription ends with it (AutoDispose), without one it runs to its end.
 */
final class PresenterSupport {
    private PresenterSupport() {
    }

    /**
     * The observer is subscribed once per call, so every call sends a new request.
     */
    static <T> void request(Observable<T> observable, LifecycleOwner owner, Observer<T> observer) {
        Observable<T> scheduled = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        // A null owner, which ReadPresenter passes, keeps the subscription alive until the request
        // ends, even after the screen is gone.
        if (owner != null) {
            scheduled.to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(owner))).subscribe(observer);
        } else {
            scheduled.subscribe(observer);
        }
    }
}
