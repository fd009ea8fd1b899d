/*
 * Base class for presenters that run an RxJava Observable off the main thread and pass its outcome
 * back on the main thread. request subscribes the observable on the IO scheduler, observes it on
 * the main thread, and subscribes a BaseObserver bound to context. Each BaseObserver callback is
 * forwarded to one of the presenter's hooks. The hooks are empty by default, so a subclass
 * overrides the ones it needs and must implement onResult. When lifecycleOwner is set, AutoDispose
 * ends the subscription with that owner's lifecycle.
 */
package app.rxbase;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.selveno.bdconnector.entity.Result;

import autodispose2.AutoDispose;
import autodispose2.ObservableSubscribeProxy;

import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import app.net.BaseObserver;

public abstract class BasePresenter {

    /**
     * Read once per request to choose between the two subscribe paths; being final, that choice is
     * the same for every request made by this presenter.
     */
    public final LifecycleOwner lifecycleOwner;
    public final Context context;

    /**
     * lifecycleOwner may be null, in which case request skips automatic disposal.
     */
    public BasePresenter(Context context, LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
        this.context = context;
    }

    /**
     * Receives the error text from BaseObserver.onErrorMessage. It does nothing unless a subclass
     * overrides it.
     */
    public void onMessage(String message) {

    }

    public void onStart() {

    }

    public void onFinish() {

    }

    /**
     * Each call makes a new subscription, so calling it twice with the same cold observable runs
     * the work twice.
     */
    public void request(Observable observable) {
        if (lifecycleOwner == null) {
            subscribeWithoutLifecycle(observable);
            return;
        }
        subscribeWithLifecycle(observable);
    }

    /**
     * Nothing here ties the subscription to a screen, so callbacks can still reach the presenter
     * after its view has gone away.
     */
    public void subscribeWithoutLifecycle(Observable observable) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context) {
                    @Override
                    public void onErrorMessage(String errorMessage) {
                        BasePresenter.this.onMessage(errorMessage);
                    }

                    @Override
                    public void onNetworkError() {
                        // Network failures go to onError, while error messages go to
                        // onMessage.
                        BasePresenter.this.onError();
                    }

                    @Override
                    public void onUnknownError() {
                        BasePresenter.this.onStart();
                    }

                    @Override
                    public void onTimeout() {
                        BasePresenter.this.onTimeout();
                    }

                    @Override
                    public void onFinish() {
                        BasePresenter.this.onFinish();
                    }

                    @Override
                    public void onData(Object data) {
                        // Every item emitted must be a Result, because anything else fails this
                        // cast before onResult is reached.
                        handleResult((Result) data);
                    }

                    public void handleResult(Result resultObject) {
                        BasePresenter.this.onResult(resultObject);
                    }
                });
    }

    // Subscription is disposed automatically with the lifecycle owner.
    public void subscribeWithLifecycle(Observable observable) {
        ((ObservableSubscribeProxy) observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner))))
                .subscribe(new BaseObserver(context) {
                    @Override
                    public void onErrorMessage(String errorMessage) {
                        BasePresenter.this.onMessage(errorMessage);
                    }

                    @Override
                    public void onNetworkError() {
                        // Same routing as the unscoped path: network failures go to onError.
                        BasePresenter.this.onError();
                    }

                    @Override
                    public void onUnknownError() {
                        BasePresenter.this.onStart();
                    }

                    @Override
                    public void onTimeout() {
                        BasePresenter.this.onTimeout();
                    }

                    @Override
                    public void onFinish() {
                        BasePresenter.this.onFinish();
                    }

                    @Override
                    public void onData(Object data) {
                        // The same cast rule applies here: items that are not a Result fail before
                        // reaching onResult.
                        handleResult((Result) data);
                    }

                    public void handleResult(Result resultObject) {
                        BasePresenter.this.onResult(resultObject);
                    }
                });
    }

    /**
     * Default no-op hook for network errors. Subclasses override it to react.
     */
    public void onError() {

    }

    /**
     * Called on the main thread after onError when the network error was a timeout.
     */
    public void onTimeout() {

    }

    /**
     * Receives each emitted Result on the main thread. It is the only hook a subclass must
     * implement.
     */
    public abstract void onResult(Result result);

}
