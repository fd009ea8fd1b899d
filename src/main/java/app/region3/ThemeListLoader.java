/*
 * Loads the region list through RegionListApi and reports it through a Callback, with the
 * subscription bound to a LifecycleOwner by AutoDispose. The request runs on the io scheduler and
 * results arrive on the main thread. A 200 with data sends the list to onLoaded and anything else
 * goes to error. A network error sends onLoading, and onFinish forwards finish.
 */
package app.region3;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import autodispose2.AutoDispose;
import app.net.BaseObserver;
import app.net.RetrofitProvider;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.selveno.bdconnector.entity.Result;

import java.util.List;

public class ThemeListLoader {

    private final Callback callback;
    private final Context context;
    private final LifecycleOwner lifecycleOwner;

    public ThemeListLoader(Callback callback, LifecycleOwner lifecycleOwner, Context context) {
        this.callback = callback;
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;
    }

    /**
     * The constructor's lifecycle owner is passed to AndroidLifecycleScopeProvider.from. Once the
     * subscription is disposed at the matching lifecycle event, this observer receives no further
     * events.
     */
    public void loadThemes(){
        RetrofitProvider.getInstance(context)
                .createRetrofitWithOptions(false,false)
                .create(RegionListApi.class)
                .getRegionList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner)))
                .subscribe(new BaseObserver<Result>(context) {
                    @Override
                    public void onData(Result listResult) {
                        if(listResult.getCode()==200 && listResult.getData()!=null){
                            if(callback!=null){
                                // The data is passed on as a raw List; its element type is not
                                // checked here.
                                callback.onLoaded((List) listResult.getData());
                            }
                        }else {
                            if(callback!=null){
                                callback.error(listResult.getCode(), listResult.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        if(callback!=null){
                            callback.finish();
                        }
                    }

                    @Override
                    public void onNetworkError() {
                        if(callback!=null){
                            callback.onLoading();
                        }
                    }
                });
    }

    public interface Callback{
        void onLoaded(List data);
        void onLoading();
        void error(int code, String msg);
        void finish();
    }
}
