package app.galberio;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdelements.entity.Page;

import com.selveno.bdconnector.entity.Result;

import app.net.BaseObserver;
import app.net.RetrofitProvider;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Loads one page (tab) by id from facade/app/tab/single. A 200 with data goes to onPage, a 200
 * without data to onEmpty, any other code to error.
 */
public class PagePresenter {
    public final Context context;
    public final LifecycleOwner lifecycleOwner;
    public final PageCallback callback;

    public interface PageCallback {
        void onPage(Page page);

        void onEmpty();

        void error(int code, String msg);
    }

    /**
     * Inside this class, PageApi names this nested interface, not the package's top-level PageApi.
     */
    interface PageApi {
        @GET("facade/app/tab/single")
        Observable<Result<Page>> getPage(@Query("id") Integer id);
    }

    public PagePresenter(Context context, LifecycleOwner lifecycleOwner, PageCallback callback) {
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;
        this.callback = callback;
    }

    public void loadPage(int id) {
        PresenterSupport.request(RetrofitProvider.getInstance(context).createRetrofitWithOptions(false, false)
                .create(PageApi.class).getPage(id), lifecycleOwner, new BaseObserver<Result<Page>>(context) {
            @Override
            public void onData(Result<Page> result) {
                if (callback == null) return;
                // The code is checked before the data, so a failing answer goes to error even when
                // it carries a page.
                if (result.getCode() != 200) {
                    callback.error(result.getCode(), result.getMsg());
                } else if (result.getData() == null) {
                    callback.onEmpty();
                } else {
                    callback.onPage(result.getData());
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
