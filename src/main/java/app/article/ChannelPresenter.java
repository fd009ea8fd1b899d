/*
 * Loads one channel's information by id and passes the Channel to a ChannelView. loadChannel hands
 * the call to the inherited request, and onResult forwards either the channel or the server's code
 * and message.
 */
package app.article;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdarticles.entity.Channel;
import com.selveno.bdconnector.entity.Result;

import app.rxbase.BasePresenter;
import app.net.RetrofitProvider;
import data.remote.ArticleApi;

public class ChannelPresenter extends BasePresenter {
    public final ChannelView view;


    public ChannelPresenter(Context context, LifecycleOwner lifecycleOwner, ChannelView view) {
        super(context, lifecycleOwner);
        this.view = view;
    }

    /**
     * Left empty, since ChannelView has no finish method to call.
     */
    @Override
    public void onFinish() {

    }

    /**
     * 加载某个频道信息
     *
     * @param channel 频道ID
     */
    public void loadChannel(int channel) {
        request(RetrofitProvider.getInstance(context)
                .createRetrofit()
                .create(ArticleApi.class)
                .getChannelInfo(channel));
    }

    /**
     * 处理接口返回的文章
     *
     * @param result 结果
     */
    @Override
    public void onResult(Result result) {
        // A 200 response may still pass a null Channel to onChannel.
        if (result.getCode() == 200) {
            if (view != null)
                view.onChannel((Channel) result.getData());
        } else {
            if (view != null)
                view.error(result.getCode(), result.getMsg());
        }
    }


    /**
     * This view has no finish method, so it learns of completion only through onChannel or error.
     */
    public interface ChannelView {
        void onChannel(Channel data);

        void error(int code, String msg);
    }
}
