package app.galberio;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdelements.entity.DigitalServices;

import app.callback.ListCallback;
import app.net.BaseObserver;
import app.net.RetrofitProvider;

import java.util.List;

/**
 * Loads the ten hot topics with their abstracts (ranking/shengAbstracts).
 */
public class TopicPresenter {
    public final Context context;
    public final LifecycleOwner lifecycleOwner;
    public final ListCallback callback;

    public TopicPresenter(Context context, LifecycleOwner lifecycleOwner, ListCallback callback) {
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;
        this.callback = callback;
    }

    public void loadTopics() {
        // The count is fixed at 10 here; callers cannot ask for more or fewer topics.
        PresenterSupport.request(RetrofitProvider.getInstance(context).createRetrofitWithOptions(false, false)
                .create(GalbeRioApi.class).getRankingAbstracts(10), lifecycleOwner, new BaseObserver<Result<List<DigitalServices>>>(context) {
            @Override
            public void onData(Result<List<DigitalServices>> result) {
                if (callback == null) return;
                // Only the code is checked, so a 200 with no data hands onList null.
                if (result.getCode() == 200) {
                    callback.onList(result.getData());
                } else {
                    callback.error(result.getCode(), result.getMsg());
                }
            }

            @Override
            public void onFinish() {
                // Unlike RollsPresenter, this class has no onNetworkError override, so that case
                // is left to BaseObserver.
                if (callback != null) callback.finish();
            }
        });
    }
}
