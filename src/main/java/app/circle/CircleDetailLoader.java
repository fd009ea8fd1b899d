package app.circle;

import android.content.Context;

import app.callback.ObjectCallback;
import app.net.BaseObserver;
import app.net.RetrofitProvider;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import com.selveno.bdcircle.entity.CircleDetail;
import com.selveno.bdconnector.entity.Result;

/**
 * Fetches one circle's details (name, cover, icon, description).
 */
public class CircleDetailLoader {
    private final Context context;
    private final ObjectCallback listener;

    public CircleDetailLoader(Context context, ObjectCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    public void loadDetail(String circleId) {
        RetrofitProvider.getInstance(context)
                .createRetrofitWithOptions(false, false)
                .create(CircleApi.class)
                .getCircleDetail(circleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<CircleDetail>>(context) {
                    @Override
                    public void onData(Result<CircleDetail> result) {
                        if (listener == null) {
                            return;
                        }
                        if (result.getCode() == 200 && result.getData() != null) {
                            listener.onResult(result.getData());
                        } else {
                            listener.error(result.getCode(), result.getMsg());
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (listener != null) {
                            listener.finish();
                        }
                    }
                });
    }
}
