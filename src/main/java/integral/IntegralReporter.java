package integral;

import android.content.Context;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdintegral.data.IntegralDataSource;
import com.selveno.bdintegral.entity.IntegralConfig;

import java.util.List;

import app.net.BaseObserver;
import app.net.RetrofitProvider;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Tells the server that the signed-in user did a task action (read, collect, share, post, reply,
 * like, follow...) named by the task rule's id, on the object objId (with its divcol); the server
 * counts it and awards the points. Nothing comes back to the caller. After a login, start()
 * refreshes the cached task rules (which ListLoader reads) and bindDevice() tells the server which
 * device the user is on (an invite code binds once per user and device).
 */
public class IntegralReporter {

    public static void start(Context context) {
        RetrofitProvider.getInstance(context).createRetrofitWithOptions(true, false)
                .create(ApiService.class)
                .getIntegralConfigs()
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver(context, false) {
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onData(Object data) {
                        Result result = (Result) data;
                        // On a failed or empty reply the cached rules stay as they were.
                        if (result.getCode() != 200 || result.getData() == null) {
                            return;
                        }
                        // The cast relies on the converter having built IntegralConfig items;
                        // nothing here checks the element type.
                        List<IntegralConfig> configs = (List<IntegralConfig>) result.getData();
                        IntegralDataSource store = new IntegralDataSource(context);
                        // Clear before save, so rules the server no longer sends do not linger. An
                        // empty list leaves the cache empty.
                        store.clearConfigs();
                        store.saveConfigs(configs.toArray(new IntegralConfig[0]));
                    }
                });
    }

    public static void bindDevice(Context context, String deviceId) {
        RetrofitProvider.getInstance(context).createRetrofitWithOptions(true, false)
                .create(ApiService.class)
                .bindDevice(deviceId)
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

    public static void report(Context context, String configId, String objId, String divcol) {
        // Reports with type 0.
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
