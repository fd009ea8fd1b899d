/*
 * Loads one page of list data from IntegralDataSource and reports it through a LoadCallback, which
 * may be null. loadList subscribes to the source's Maybe on RxJava's io scheduler and forwards a
 * success or an error to the callback.
 */
package com.selveno.bdintegral.data;

import android.content.Context;

import androidx.annotation.Nullable;

import io.reactivex.rxjava3.core.MaybeObserver;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class ListLoader {

    public final IntegralDataSource store;

    public ListLoader(Context context) {
        this.store = new IntegralDataSource(context);
    }

    /**
     * Results arrive through the callback only; onComplete, when the page has no data, calls
     * neither onLoaded nor onError.
     */
    public void loadList(int page, final LoadCallback callback) {
        // subscribeOn only moves the subscription onto the io scheduler; no observeOn follows, so
        // the callback runs on whatever thread the Maybe emits on.
        store.getList(page)
                .subscribeOn(Schedulers.io())
                .subscribe(new MaybeObserver<List>() {
                    @Override
                    public void onSuccess(List data) {
                        deliver(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) callback.onError();
                    }

                    @Override
                    public void onComplete() {
                        // no-op
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    // Keeps the null check on the callback in one place for the success path.
                    private void deliver(@Nullable List data) {
                        if (callback != null) callback.onLoaded(data);
                    }
                });
    }

    public interface LoadCallback {
        void onLoaded(@Nullable List data);
        void onError();
    }
}
