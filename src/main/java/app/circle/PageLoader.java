/*
 * Fetches a single tab page by id through ContentApi.fetchTab and reports it through its Callback
 * on the main thread. A 200 code hands the Page to onLoaded, and any other code goes to error. A
 * too-many-requests signal from BaseObserver shows the loading state, and a network error hides
 * it. The loader keeps no state between calls, so each loadPage call is a separate request.
 */
package app.circle;

import android.content.Context;

import app.net.BaseObserver;
import app.net.RetrofitProvider;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import com.selveno.bdcircle.entity.Page;
import com.selveno.bdconnector.entity.Result;

public class PageLoader {
    private final Context context;
    private final Callback callback;
    public PageLoader(Context context,Callback callback){
        this.context=context;
        this.callback=callback;
    }

    public void loadPage(int pageid){
        RetrofitProvider.getInstance(context)
                .createRetrofitWithOptions(false,false)
                .create(ContentApi.class)
                .fetchTab(pageid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<Page>>(context) {
                    @Override
                    public void onTooManyRequests() {
                        if (callback != null) {
                            callback.showLoading();
                        }
                    }

                    @Override
                    public void onData(Result<Page> tabResult) {
                        if(tabResult.getCode()==200){
                            if(callback!=null){
                                callback.onLoaded(tabResult.getData());
                            }
                        }else {
                            if(callback!=null){
                                callback.error(tabResult.getCode(), tabResult.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onNetworkError() {
                        if (callback != null) {
                            callback.hideLoading();
                        }
                    }
                });
    }

    public interface Callback{
        void onLoaded(Page data);
        void showLoading();

        void hideLoading();

        void error(int code, String msg);
    }
}
