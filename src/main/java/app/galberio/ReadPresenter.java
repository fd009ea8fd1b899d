package app.galberio;

import android.content.Context;

import com.selveno.bdconnector.entity.Result;

import app.net.BaseObserver;
import app.net.RetrofitProvider;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Marks an article as read (cms-kafka/app/acitve/read); the status passed in comes back with the
 * answer.
 */
public class ReadPresenter {
    public final Context context;
    public final ReadCallback callback;

    public enum ReadAction {
        READ
    }

    public interface ReadCallback {
        void onSuccess(ReadAction action, String result, int status);

        void error(int code, String msg);
    }

    interface ReadApi {
        @GET("cms-kafka/app/acitve/read")
        Observable<Result> markRead(@Query("id") String id, @Query("divcol") String divcol);
    }

    public ReadPresenter(Context context, ReadCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * status is not sent to the server; it is captured and handed back in onSuccess so the caller
     * can match the answer to its state.
     */
    public void markRead(String id, String divcol, int status) {
        PresenterSupport.request(RetrofitProvider.getInstance(context).createRetrofitWithOptions(false, false)
                .create(ReadApi.class).markRead(id, divcol), null, new BaseObserver<Result>(context) {
            @Override
            public void onData(Result result) {
                if (callback == null) return;
                if (result.getCode() == 200) {
                    // On success, the server's message rather than its data is passed as result.
                    callback.onSuccess(ReadAction.READ, result.getMsg(), status);
                } else {
                    callback.error(result.getCode(), result.getMsg());
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
