package app.circle;

import android.content.Context;

import app.callback.ListCallback;
import app.net.BaseObserver;
import app.net.RetrofitProvider;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import com.selveno.bdcircle.entity.CircleDetail;
import com.selveno.bdconnector.entity.Result;

import java.util.List;

/**
 * Loads the circles a post can be published to.
 */
public class CircleListPresenter {
    private final Context context;
    private final ListCallback listener;

    public CircleListPresenter(Context context, ListCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    public void load() {
        RetrofitProvider.getInstance(context)
                .createRetrofitWithOptions(false, false)
                .create(CircleApi.class)
                .getCircles()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<List<CircleDetail>>>(context) {
                    @Override
                    public void onData(Result<List<CircleDetail>> result) {
                        if (listener == null) {
                            return;
                        }
                        if (result.getCode() == 200 && result.getData() != null) {
                            listener.onList(result.getData());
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
