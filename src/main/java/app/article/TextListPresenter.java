/*
 * Requests a list for a channel and date through ElementApi.getDailyArticleCounts and passes it to
 * a ListCallback. loadTextList hands the call to the base class's request. onResult forwards code
 * 200 data and sends other codes to error, and onFinish calls finish.
 */
package app.article;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import data.remote.ElementApi;

import app.rxbase.BasePresenter;

import app.callback.ListCallback;

import com.selveno.bdconnector.entity.Result;

import java.util.List;

import app.net.RetrofitProvider;

/**
 * Requests per-day article counts for a channel and forwards the returned list.
 */
public class TextListPresenter extends BasePresenter {

    /**
     * Unlike the other ListCallback holders, this field is not final, so it can be replaced or
     * cleared after construction; each use checks it for null.
     */
    public ListCallback callback;

    public TextListPresenter(Context context, LifecycleOwner owner, ListCallback callback) {
        super(context, owner);
        this.callback = callback;

    }

    @Override
    public void onFinish() {
        if (callback != null) {
            callback.finish();
        }
    }

    @Override
    public void onResult(Result result) {
        // There is no null-data check: a 200 with no data calls onList with null.
        if (result.getCode() == 200) {
            if (callback != null) {
                callback.onList((List) result.getData());
            }
        } else {
            if (callback != null) {
                callback.error(result.getCode(), result.getMsg());
            }
        }
    }

    /**
     * date is sent as given; no format check happens here.
     */
    public void loadTextList(int channelId, String date) {
        request(RetrofitProvider.getInstance(context).createRetrofit().create(ElementApi.class).getDailyArticleCounts(channelId, date));
    }


}
