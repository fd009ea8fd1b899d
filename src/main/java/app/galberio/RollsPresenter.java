package app.galberio;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdelements.entity.Article;

import app.callback.ListCallback;
import app.net.BaseObserver;
import app.net.RetrofitProvider;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

import java.util.List;

/**
 * Pages a channel's rolling article list (cms/app/channel/rolls) before or after an order time.
 */
public class RollsPresenter {
    public final Context context;
    public final LifecycleOwner lifecycleOwner;
    public final ListCallback callback;

    interface RollsApi {
        /**
         * These parameter names must match the server's query keys as written, including the
         * lowercase ordertime and channelid.
         */
        @GET("cms/app/channel/rolls")
        Observable<Result<List<Article>>> getRolls(@Query("ordertime") long orderTime, @Query("channelid") int channelId,
                                                  @Query("isPre") boolean isPre, @Query("size") int size);
    }

    public RollsPresenter(Context context, LifecycleOwner lifecycleOwner, ListCallback callback) {
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;
        this.callback = callback;
    }

    /**
     * orderTime anchors the page and previous, sent as isPre, chooses which side of it; no value
     * is checked here.
     */
    public void loadRolls(long orderTime, int channelId, boolean previous, int size) {
        PresenterSupport.request(RetrofitProvider.getInstance(context).createRetrofitWithOptions(false, false)
                .create(RollsApi.class).getRolls(orderTime, channelId, previous, size), lifecycleOwner, new BaseObserver<Result<List<Article>>>(context) {
            @Override
            public void onData(Result<List<Article>> result) {
                if (callback == null) return;
                if (result.getCode() == 200) {
                    // Only the code is checked, so a 200 may hand onList a null list.
                    callback.onList(result.getData());
                } else {
                    callback.error(result.getCode(), result.getMsg());
                }
            }

            @Override
            public void onNetworkError() {
                if (callback != null) callback.finish();
            }

            @Override
            public void onFinish() {
                if (callback != null) callback.finish();
            }
        });
    }
}
