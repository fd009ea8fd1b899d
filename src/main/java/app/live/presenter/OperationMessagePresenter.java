/*
 * Fetches a domain's operation messages through OperationMessageApi and hands the OperationMessage
 * payload to the nested OperationMessageView. loadMessages starts the call through the inherited
 * request, and onResult and onFinish route the outcome to the view.
 */
package app.live.presenter;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdlive.entity.OperationMessage;

import app.rxbase.BasePresenter;
import app.net.RetrofitProvider;

public class OperationMessagePresenter extends BasePresenter {
    public final OperationMessageView view;

    public OperationMessagePresenter(Context context, LifecycleOwner owner, OperationMessageView view) {
        super(context, owner);
        this.view = view;
    }

    @Override
    public void onFinish() {
        if (view != null) view.finish();
    }

    @Override
    public void onResult(Result wrapper) {
        // onMessage needs both code 200 and a non-null payload. Otherwise error carries the
        // server's code and msg, including code 200 when the data is missing.
        if (wrapper.getCode() == 200 && wrapper.getData() != null) {
            if (view != null) {
                view.onMessage((OperationMessage) wrapper.getData());
            }
        } else {
            if (view != null) {
                view.error(wrapper.getCode(), wrapper.getMsg());
            }
        }
    }

    public void loadMessages(String domainId) {
        request(RetrofitProvider.getInstance(context)
                .createRetrofit()
                .create(OperationMessageApi.class)
                .getAllMessages(domainId, "asc"));
    }

    /**
     * This is the contract the view implements: finish on completion, error with the server code
     * and message, and onMessage with the payload.
     */
    public interface OperationMessageView {
        void finish();

        void error(int code, String msg);

        void onMessage(OperationMessage message);
    }
}
