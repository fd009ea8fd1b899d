package app.galberio;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdconnector.entity.Result;

import app.net.BaseObserver;
import app.net.RetrofitProvider;

import java.util.List;

/**
 * Deletes the signed-in user's face-swap tasks by id.
 */
public class SubmitPresenter {
    public final Context context;
    public final LifecycleOwner lifecycleOwner;
    public final SubmitCallback callback;

    public interface SubmitCallback {
        void onSubmitted();

        void error(int code, String msg);

        void finish();
    }

    public SubmitPresenter(Context context, LifecycleOwner lifecycleOwner, SubmitCallback callback) {
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;
        this.callback = callback;
    }

    /**
     * This sends the ids to deleteGalbeRioTasks with true as the first flag, like the other calls
     * on the user's own tasks.
     */
    public void submitList(List<String> ids) {
        PresenterSupport.request(RetrofitProvider.getInstance(context).createRetrofitWithOptions(true, false)
                .create(GalbeRioApi.class).deleteGalbeRioTasks(ids), lifecycleOwner, new BaseObserver<Result>(context, true) {
            @Override
            public void onData(Result result) {
                if (callback == null) return;
                // Only the code is read; the answer carries nothing for the caller, so onSubmitted
                // takes no argument.
                if (result.getCode() == 200) {
                    callback.onSubmitted();
                } else {
                    callback.error(result.getCode(), result.getMsg());
                }
            }

            @Override
            public void onFinish() {
                if (callback != null) callback.finish();
            }
        });
    }
}
