/*
 * Fetches one circle theme's details from CircleApi and hands them to an ObjectCallback. loadTheme
 * runs the request on the io scheduler and delivers the reply on the Android main thread, so
 * listener calls happen on the UI thread. A 200 code passes the theme data to onResult, and any
 * other code goes to error with the server's code and message.
 */
package app.circle;

import android.content.Context;

import app.callback.ObjectCallback;
import app.net.BaseObserver;
import app.net.RetrofitProvider;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import com.selveno.bdcircle.entity.CircleTheme;
import com.selveno.bdconnector.entity.Result;

public class CircleThemeLoader {
    private final Context context;
    private final ObjectCallback listener;

    public CircleThemeLoader(Context context, ObjectCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * themeId and regionId are passed straight through as the two request arguments, and each call
     * starts its own independent request.
     */
    public void loadTheme(String themeId,String regionId){
        RetrofitProvider.getInstance(context)
                .createRetrofitWithOptions(false, false)
                .create(CircleApi.class)
                .getThemeDetail(themeId,regionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<CircleTheme>>(context) {
                    @Override
                    public void onData(Result<CircleTheme> circleThemeResult) {
                        if(circleThemeResult.getCode()==200){
                            if(listener!=null){
                                listener.onResult(circleThemeResult.getData());
                            }
                        }else {
                            if(listener!=null){
                                listener.error(circleThemeResult.getCode(), circleThemeResult.getMsg());
                            }
                        }
                    }

                    // Nothing is done on completion, so the listener gets no separate finish call
                    // from this loader.
                    @Override
                    public void onFinish() {
                    }

                });
    }


}
