package app.galberio;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdconnector.entity.PageItem;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdelements.entity.Galberio;

import app.net.BaseObserver;
import app.net.RetrofitProvider;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages face-swap records: the public templates (noLogin/listOrPage) or the signed-in user's own
 * tasks (getMyTask). The condition's type, pageNum and pageSize select the page.
 */
public class RecordsPresenter {
    public final Context context;
    public final LifecycleOwner lifecycleOwner;
    public final RecordsCallback callback;

    public interface RecordsCallback {
        void onRecords(List<Galberio> records);

        void error(int code, String message);

        void finish();
    }

    public RecordsPresenter(Context context, LifecycleOwner lifecycleOwner, RecordsCallback callback) {
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;
        this.callback = callback;
    }

    public void queryGalberioPage(Galberio condition) {
        // The public templates use (false, false); the user's own tasks below pass true first,
        // like the other calls on them.
        query(RetrofitProvider.getInstance(context).createRetrofitWithOptions(false, false)
                .create(GalbeRioApi.class).listNoLogin(condition));
    }

    public void queryGalberioRecords(Galberio condition) {
        query(RetrofitProvider.getInstance(context).createRetrofitWithOptions(true, false)
                .create(GalbeRioApi.class).getMyTasks(condition));
    }

    /**
     * Both queries share this one observer, so they answer through the same callback in the same
     * way.
     */
    private void query(Observable<Result<PageItem<Galberio>>> observable) {
        PresenterSupport.request(observable, lifecycleOwner, new BaseObserver<Result<PageItem<Galberio>>>(context, true) {
            @Override
            public void onData(Result<PageItem<Galberio>> result) {
                if (callback == null) return;
                if (result.getCode() == 200) {
                    PageItem<Galberio> page = result.getData();
                    // A 200 with no page or no records answers an empty list, so onRecords never
                    // receives null.
                    callback.onRecords(page == null || page.getRecords() == null ? new ArrayList<>() : page.getRecords());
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
