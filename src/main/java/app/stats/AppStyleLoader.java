/*
 * Fetches the app style from AppStyleApi on the io scheduler. Back on the main thread, it saves
 * the style through ChannelStore when the server answers with code 200.
 */
package app.stats;

import android.content.Context;

import com.selveno.bdconnector.entity.Result;

import app.net.BaseObserver;
import app.net.RetrofitProvider;
import channel.ChannelStore;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

/**
 * 功能：加载应用样式
 */
public abstract class AppStyleLoader {
    public static void loadAppStyle(Context context){
        RetrofitProvider.getInstance(context)
                .createRetrofitWithOptions(false,false)
                .create(AppStyleApi.class)
                .fetchAppStyle()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context){
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onData(Object o) {
                        handleResult((Result)o);
                    }
                    public void handleResult(Result result){

                        // Any other code leaves the saved style unchanged. On success the data is
                        // cast to Integer and stored using the context passed to loadAppStyle.
                        if (result.getCode().intValue()==200){
                            ChannelStore.saveAppStyle((Integer)result.getData(),context);
                        }
                    }
                });
    }
}
