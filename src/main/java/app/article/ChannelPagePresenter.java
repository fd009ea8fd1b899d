/*
 * Loads one page of channels with a ChannelPageParam and passes that page's records to a
 * ListCallback. loadChannelPage passes the call to the inherited request. onResult unwraps the
 * PageItem, and onFinish calls finish.
 */
package app.article;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdarticles.entity.ChannelPageParam;
import com.selveno.bdconnector.entity.PageItem;
import com.selveno.bdconnector.entity.Result;

import java.util.ArrayList;

import app.rxbase.BasePresenter;
import app.callback.ListCallback;
import app.net.RetrofitProvider;
import data.remote.ChannelApi;

/**
 * 分页获取频道信息
 */
public class ChannelPagePresenter extends BasePresenter {

    public final ListCallback callback;

    public ChannelPagePresenter(Context context, LifecycleOwner lifecycleOwner, ListCallback callback) {
        super(context, lifecycleOwner);
        this.callback = callback;
    }

    @Override
    public void onFinish() {
        if (callback != null) {
            callback.finish();
        }
    }

    /**
     * 分页获取频道信息
     * @param param 分页参数
     */
    public void loadChannelPage(ChannelPageParam param) {
        request(RetrofitProvider.getInstance(context)
                .createRetrofitWithOptions(false, false)
                .create(ChannelApi.class)
                .getChannelPage(param));
    }

    @Override
    public void onResult(Result result) {
        if (result.getCode() == 200) {
            // A 200 with null data yields an empty list rather than null; otherwise the data is
            // read as a PageItem and only its records are passed on. Other codes go to error.
            if (callback != null)
                callback.onList(result.getData() == null ? new ArrayList<>() :
                        ((PageItem) result.getData()).getRecords());
        } else {
            if (callback != null)
                callback.error(result.getCode(), result.getMsg());
        }
    }
}
