package app.galberio;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdelements.entity.Galberio;

import app.net.BaseObserver;
import app.net.RetrofitProvider;

/**
 * Creates a face-swap task for the signed-in user; onResult gets the new task's id.
 */
public class GalberioPresenter {
    public final Context context;
    public final LifecycleOwner lifecycleOwner;
    public final GalberioCallback callback;

    public interface GalberioCallback {
        void onResult(String taskId);

        void error(int code, String msg);
    }

    public GalberioPresenter(Context context, LifecycleOwner lifecycleOwner, GalberioCallback callback) {
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;
        this.callback = callback;
    }

    public void submitGalberio(Galberio task) {
        // This passes true as the first flag, as every call on the signed-in user's own tasks
        // does, and BaseObserver also gets true.
        PresenterSupport.request(RetrofitProvider.getInstance(context).createRetrofitWithOptions(true, false)
                .create(GalbeRioApi.class).createGalbeRioTask(task), lifecycleOwner, new BaseObserver<Result<String>>(context, true) {
            @Override
            public void onData(Result<String> result) {
                if (callback == null) return;
                // Only the code is checked, so a 200 with null data still reaches onResult with a
                // null taskId.
                if (result.getCode() == 200) {
                    callback.onResult(result.getData());
                } else {
                    callback.error(result.getCode(), result.getMsg());
                }
            }

            @Override
            public void onErrorMessage(String message) {
                // Message-only failures carry no server code, so they reach error with code -1.
                if (callback != null) callback.error(-1, message);
            }

            // This is left empty because GalberioCallback has no finish.
            @Override
            public void onFinish() {
            }
        });
    }
}
