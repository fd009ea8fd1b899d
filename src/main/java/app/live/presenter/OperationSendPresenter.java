/*
 * Posts one LiveMessageParam through OperationMessageApi.sendMessage and reports the outcome to an
 * ActionCallback. The callback only learns about success or failure, not any payload.
 */
package app.live.presenter;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdlive.entity.LiveMessageParam;

import app.rxbase.BasePresenter;
import app.callback.ActionCallback;
import app.net.RetrofitProvider;

public class OperationSendPresenter extends BasePresenter {
    public final ActionCallback view;

    public OperationSendPresenter(Context context, LifecycleOwner owner, ActionCallback view) {
        super(context, owner);
        this.view = view;
    }

    @Override
    public void onFinish() {
        if (view != null) view.finish();
    }

    @Override
    public void onResult(Result wrapper) {
        // Only the code decides success here. The payload is never read, so a 200 with no data
        // still triggers onAction.
        if (wrapper.getCode() == 200) {
            if (view != null) {
                view.onAction();
            }
        } else {
            if (view != null) {
                view.error(wrapper.getCode(), wrapper.getMsg());
            }
        }

    }

    /**
     * Uses the mywebsocket/api/msg/sendMsg endpoint, not the sendDomainMsg endpoint that
     * SendMessagePresenter calls.
     */
    public void sendMessage(LiveMessageParam message) {
        request(RetrofitProvider.getInstance(context)
                .createRetrofit()
                .create(OperationMessageApi.class)
                .sendMessage(message));
    }
}
