/*
 * Loads one Tab by id and reports it to a TabView2, without extending BasePresenter. loadTab
 * builds the call from a Retrofit made by createRetrofitWithOptions(false, false). It runs the
 * call on the io scheduler, observes on the main thread and ties the subscription to owner's
 * lifecycle through AutoDispose. The BaseObserver sends code 200 to onTab and other codes to
 * error. On a network error it runs BaseObserver's own handling first and then calls onEmpty.
 */
package app.article;


import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;
import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import data.remote.TabApi;

import io.reactivex.rxjava3.schedulers.Schedulers;

import com.selveno.bdarticles.entity.Tab;
import com.selveno.bdconnector.entity.Result;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import app.net.BaseObserver;
import app.net.RetrofitProvider;

import autodispose2.AutoDispose;
import autodispose2.ObservableSubscribeProxy;

public class TabPresenter {

    public final Context context;
    public final TabView2 listener;
    public final LifecycleOwner owner;

    public TabPresenter(Context context, LifecycleOwner owner, TabView2 listener) {
        this.context = context;
        this.listener = listener;
        this.owner = owner;
    }

    /**
     * There is no branch on owner: the lifecycle binding is applied on every call. The cast turns
     * the untyped result of to() on the raw Observable into AutoDispose's proxy so that subscribe
     * can be called.
     */
    public void loadTab(int id) {
        ((ObservableSubscribeProxy) RetrofitProvider.getInstance(context).createRetrofitWithOptions(false, false)
                .create(TabApi.class).getTab(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(owner))))
                .subscribe(new BaseObserver(context) {
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onData(Object result) {
                        handleResult((Result) result);
                    }

                    @Override
                    public void onNetworkError() {
                        // super runs first, so BaseObserver's network-error handling happens
                        // before onEmpty is called.
                        super.onNetworkError();
                        if (listener != null) listener.onEmpty();
                    }

                    public void handleResult(Result result) {
                        // The data is cast to Tab without a null check; a 200 with no data reaches
                        // onTab as null.
                        if (result.getCode() == 200) {
                            if (listener != null) listener.onTab((Tab) result.getData());
                        } else {
                            if (listener != null) listener.error(result.getCode(), result.getMsg());
                        }
                    }
                });
    }

    public interface TabView2 {
        void onTab(Tab tab);
        void onEmpty();
        void error(int code, String msg);
    }
}
