/*
 * Builds a circle search request from a keyword, a page and one or more type codes, sends it on
 * the IO scheduler and reports back on the main thread. Results and failures go to the optional
 * SearchCallback, and completion arrives separately through BaseObserver's onFinish. AutoDispose
 * ties the subscription to the owner's lifecycle.
 */
package app.region3;

import com.selveno.bdregion.entity.search.CircleSearchItem;
import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import app.net.BaseObserver;
import app.net.RetrofitProvider;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdregion.entity.search.CircleSearchParam;
import com.selveno.bdregion.entity.search.SearchResult;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

import autodispose2.AutoDispose;

import retrofit2.Retrofit;

public class CircleSearchPresenter {
    public final Context context;
    public final SearchCallback listener;
    public final LifecycleOwner owner;
    public CircleSearchPresenter(Context context, LifecycleOwner owner, SearchCallback listener) {
        this.context = context;
        this.owner = owner;
        this.listener = listener;
    }

    /**
     * searchType must hold at least one value, because the join strips the first character and the
     * first type is read directly.
     */
    public void search(int pageNum, int pageSize, String kw, int... searchType) {
        CircleSearchParam cp = new CircleSearchParam();
        cp.setObjTitle(kw);
        cp.setPageNum(pageNum);
        cp.setPageSize(pageSize);
        // Comma-separated list of the requested types, leading comma stripped
        StringBuilder sb = new StringBuilder();
        for (int ty : searchType) {
            sb.append(",").append(ty);
        }
        // For types 3 and 5 the builder holds ",3,5" and "3,5" is sent; with no types the buffer
        // is empty and substring(1) throws.
        cp.setTypeStr(sb.toString().substring(1));
        // Only the first type is passed on, so results from a multi-type search all reach the
        // callback tagged with that first type.
        searchInternal(cp, searchType[0]);
    }

    public void searchInternal(CircleSearchParam cp, int searchType) {
        // A fresh Retrofit client and service proxy are built on every search, with both provider
        // options switched off.
        Retrofit retrofit = RetrofitProvider.getInstance(context).createRetrofitWithOptions(false, false);
        retrofit.create(CircleSearchApi.class).searchCircles(cp)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(owner))).subscribe(new BaseObserver(context) {
                    @Override
                    public void onFinish() {
                        if (null != listener) {
                            listener.finish();
                        }
                    }

                    @Override
                    public void onData(Object o) {
                        handleResult((Result) o);
                    }

                    public void handleResult(Result r) {
                        // Only code 200 with non-null data counts as success, and the data is cast
                        // to SearchResult; any other code, or 200 with null data, goes to error
                        // with the server's code and message.
                        if (r.getCode() == 200 && null != r.getData()) {
                            if (null != listener) {
                                listener.onResults(((SearchResult)r.getData()).getContent(), searchType);
                            }
                        } else {
                            if (null != listener) {
                                listener.error(r.getCode(), r.getMsg());
                            }
                        }
                    }
                });
    }

    /**
     * Implemented by the caller; because of observeOn, every method here runs on the main thread.
     */
    public interface SearchCallback {
        void finish();
        void onResults(List<CircleSearchItem> results, int searchType);
        void error(int code, String msg);
    }
}
