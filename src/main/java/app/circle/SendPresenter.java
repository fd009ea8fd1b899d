package app.circle;

import android.content.Context;

import app.callback.ActionCallback;
import app.net.BaseObserver;
import app.net.RetrofitProvider;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import com.selveno.bdcircle.entity.SendCircleParam;
import com.selveno.bdconnector.entity.Result;

/**
 * Publishes a circle post (text, uploaded image and video urls).
 */
public class SendPresenter {
    private final Context context;
    private final ActionCallback listener;

    public SendPresenter(Context context, ActionCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    public void send(SendCircleParam param) {
        RetrofitProvider.getInstance(context)
                .createRetrofitWithOptions(false, false)
                .create(CircleApi.class)
                .sendTheme(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result>(context) {
                    // onFinish also runs after data; finish() is for the failure paths only.
                    boolean sent;

                    @Override
                    public void onData(Result result) {
                        if (listener == null) {
                            return;
                        }
                        if (result.getCode() == 200) {
                            sent = true;
                            listener.onAction();
                        } else {
                            listener.error(result.getCode(), result.getMsg());
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (listener != null && !sent) {
                            listener.finish();
                        }
                    }
                });
    }
}
