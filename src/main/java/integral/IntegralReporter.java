package integral;

import android.content.Context;

import app.net.BaseObserver;
import app.net.RetrofitProvider;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Tells the server that the signed-in user did a task action (read, collect, share, post, reply,
 * like, follow...) named by the task rule's id, on the object objId (with its divcol); the server
 * counts it and awards the points. Nothing comes back to the caller.
 */
public class IntegralReporter {

    public static void report(Context context, String configId, String objId, String divcol) {
        report(context, configId, objId, divcol, 0);
    }

    public static void report(Context context, String configId, String objId, String divcol, int type) {
        RetrofitProvider.getInstance(context).createRetrofitWithOptions(true, false)
                .create(ApiService.class)
                .report(configId, objId, divcol, type)
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver(context, false) {
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onData(Object data) {
                    }
                });
    }
}
