/*
 * Loads all messages of a domain through MessageApi and delivers the list held inside the
 * LiveMessageOut payload to a raw ListCallback. Errors and completion go to the same callback
 * through the inherited request path.
 */
package app.live.presenter;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdlive.entity.LiveMessageOut;

import app.rxbase.BasePresenter;
import app.callback.ListCallback;
import app.net.RetrofitProvider;

public class MessageListPresenter extends BasePresenter {
    public final ListCallback view;

    public MessageListPresenter(Context context, LifecycleOwner owner, ListCallback view) {
        super(context, owner);
        this.view = view;
    }

    @Override
    public void onFinish() {
        if (view != null) view.finish();
    }

    @Override
    public void onResult(Result wrapper) {
        // A 200 with null data is reported through error with code 200, because the cast and the
        // getLt call need a payload.
        if (wrapper.getCode() == 200 && wrapper.getData() != null) {
            if (view != null) {
                LiveMessageOut output = (LiveMessageOut) wrapper.getData();
                view.onList(output.getLt());
            }
        } else {
            if (view != null) {
                view.error(wrapper.getCode(), wrapper.getMsg());
            }
        }
    }

    public void loadMessages(String domainId, int deleted, String sort) {
        // msgType is always fixed at 2 here, while the caller's deleted and sort pass straight
        // through as allowMsg and asc.
        request(RetrofitProvider.getInstance(context)
                .createRetrofit()
                .create(MessageApi.class)
                .getAllDomainMessages(domainId, deleted, sort, 2));
    }
}
