/*
 * Forwards a boolean server result to an ObjectCallback; no method here starts a request, so one
 * must be issued through the base presenter. A 200 code sends the data cast to Boolean to
 * onResult, other codes go to error, and completion goes to finish.
 */
package app.login;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.callback.ObjectCallback;

import com.selveno.bdconnector.entity.Result;

import app.rxbase.BasePresenter;

public class ToggleResultPresenter extends BasePresenter {
    public final ObjectCallback listener;

    public ToggleResultPresenter(Context context, LifecycleOwner lifecycleOwner, ObjectCallback listener) {
        super(context, lifecycleOwner);
        this.listener = listener;
    }

    @Override
    public void onError() {
    }

    @Override
    public void onResult(Result result) {
        if (result.getCode() == 200) {
            if (listener != null) {
                // Data that is null passes the Boolean cast as null.
                listener.onResult((Boolean) result.getData());
            }
        } else {
            if (listener != null) {
                listener.error(result.getCode(), result.getMsg());
            }
        }
    }

    @Override
    public void onFinish() {
        if (listener != null) {
            listener.finish();
        }
    }
}
