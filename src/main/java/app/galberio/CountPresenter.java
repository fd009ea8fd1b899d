package app.galberio;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdelements.entity.LivelihoodCount;

import app.callback.ObjectCallback;
import app.net.BaseObserver;
import app.net.RetrofitProvider;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.GET;

/**
 * Loads this week's count of livelihood reports; onResult gets a LivelihoodCount.
 */
public class CountPresenter {
    public final Context context;
    public final LifecycleOwner lifecycleOwner;
    public final ObjectCallback callback;

    interface CountApi {
        @GET("livelihood/api/app/record/weekCount")
        Observable<Result<LivelihoodCount>> getWeeklyCount();
    }

    public CountPresenter(Context context, LifecycleOwner lifecycleOwner, ObjectCallback callback) {
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;
        this.callback = callback;
    }

    public void loadWeeklyCount() {
        // This is built with (false, false), like the other read-only calls here; calls on the
        // user's own face-swap tasks pass true first.
        PresenterSupport.request(RetrofitProvider.getInstance(context).createRetrofitWithOptions(false, false)
                .create(CountApi.class).getWeeklyCount(), lifecycleOwner, new BaseObserver<Result<LivelihoodCount>>(context) {
            @Override
            public void onData(Result<LivelihoodCount> result) {
                if (callback == null) return;
                // A 200 with null data counts as an error, so onResult never receives null; error
                // is then called with code 200.
                if (result.getCode() == 200 && result.getData() != null) {
                    callback.onResult(result.getData());
                } else {
                    callback.error(result.getCode(), result.getMsg());
                }
            }

            @Override
            public void onFinish() {
                // This relays BaseObserver's onFinish to the callback's finish, and it is skipped
                // when no callback was given.
                if (callback != null) callback.finish();
            }
        });
    }
}
