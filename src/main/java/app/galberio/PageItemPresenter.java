package app.galberio;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdconnector.entity.PageItem;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdelements.entity.Livelihood;

import app.callback.ListCallback;
import app.net.BaseObserver;
import app.net.RetrofitProvider;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Pages the livelihood ("民生") article list; onList gets one page's records.
 */
public class PageItemPresenter {
    public final Context context;
    public final LifecycleOwner lifecycleOwner;
    public final ListCallback callback;

    interface LivelihoodApi {
        @GET("livelihood/api/app/record/page")
        Observable<Result<PageItem<Livelihood>>> getRecords(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);
    }

    public PageItemPresenter(Context context, LifecycleOwner lifecycleOwner, ListCallback callback) {
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;
        this.callback = callback;
    }

    /**
     * pageNum and pageSize go to the server unchanged; no range is checked here.
     */
    public void loadRecords(int pageNum, int pageSize) {
        PresenterSupport.request(RetrofitProvider.getInstance(context).createRetrofitWithOptions(false, false)
                .create(LivelihoodApi.class).getRecords(pageNum, pageSize), lifecycleOwner, new BaseObserver<Result<PageItem<Livelihood>>>(context) {
            @Override
            public void onData(Result<PageItem<Livelihood>> result) {
                if (callback == null) return;
                // A 200 without data counts as an error; a present page may still hand onList a
                // null records list.
                if (result.getCode() == 200 && result.getData() != null) {
                    callback.onList(result.getData().getRecords());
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
