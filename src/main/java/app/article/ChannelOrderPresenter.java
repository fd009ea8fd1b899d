/*
 * Subscribes to or unsubscribes from a channel and tells a ChannelOrderView the new state.
 * updateChannelOrder rejects calls while one is in progress, stores the channel id and cancel
 * flag, then passes the call to the inherited request. onResult reports onChannelChanged from the
 * stored values, and onFinish clears the in-progress flag.
 */
package app.article;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdconnector.entity.Result;

import app.rxbase.BasePresenter;
import app.callback.BaseCallback;
import app.net.RetrofitProvider;
import toast.ToastUtil;
import data.remote.ChannelApi;

public class ChannelOrderPresenter extends BasePresenter {

    public final ChannelOrderView view;

    public ChannelOrderPresenter(Context context, LifecycleOwner lifecycleOwner, ChannelOrderView view) {
        super(context, lifecycleOwner);
        this.view = view;
    }

    /**
     * Guards against overlapping requests, which also keeps channelId and cancel from being
     * overwritten before onResult reads them.
     */
    public boolean updating = false;
    public boolean cancel;
    public int channelId;

    @Override
    public void onFinish() {
        if (view != null) {
            view.finish();
        }
        // Cleared only here, so the next update is accepted once the current request finishes.
        updating = false;
    }

    public void updateChannelOrder(int channelId, boolean cancel) {
        // A repeated call while busy only shows a toast and sends nothing.
        if (updating) {
            ToastUtil.show("请勿频繁操作");
            return;
        }
        updating = true;
        // Channel id and state are stored so handleResult can report them after the asynchronous
        // response.
        this.channelId = channelId;
        this.cancel = cancel;
        request(RetrofitProvider.getInstance(context)
                .createRetrofitWithOptions(false, false)
                .create(ChannelApi.class)
                .subscribeChannel(channelId, cancel));
    }

    /**
     * 处理接口返回的文章
     *
     * @param result 结果
     */
    @Override
    public void onResult(Result result) {
        if (result.getCode() == 200) {
            // subscribed is the inverse of cancel: cancel true reports the channel as
            // unsubscribed, and cancel false reports it as subscribed.
            if (view != null)
                view.onChannelChanged(channelId, !cancel);
        } else {
            if (view != null) view.error(result.getCode(), result.getMsg());
        }
    }

    public interface ChannelOrderView extends BaseCallback {
        void onChannelChanged(int channelId, boolean subscribed);
    }
}
