/*
 * Posts a LiveMessageParam through MessageApi.sendDomainMessage and tells an ActionCallback
 * whether it succeeded. The flow runs through the inherited request, with onResult and onFinish
 * handling the reply.
 */
package app.live.presenter;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdlive.entity.LiveMessageParam;

import app.rxbase.BasePresenter;
import app.callback.ActionCallback;
import app.net.RetrofitProvider;

public class SendMessagePresenter extends BasePresenter {
    public final ActionCallback view;

    public SendMessagePresenter(Context context, LifecycleOwner owner, ActionCallback view) {
        super(context, owner);
        this.view = view;
    }

    @Override
    public void onFinish() {
        if (view != null) view.finish();
    }

    @Override
    public void onResult(Result wrapper) {
        // Success depends only on code 200. The payload is ignored, so an empty data field is not
        // treated as a failure.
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
     * Has the same shape as OperationSendPresenter and differs only in the API interface and
     * endpoint used.
     */
    public void sendMessage(LiveMessageParam message) {
        request(RetrofitProvider.getInstance(context)
                .createRetrofit()
                .create(MessageApi.class)
                .sendDomainMessage(message));
    }
}
