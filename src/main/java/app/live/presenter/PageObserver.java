package app.live.presenter;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdconnector.entity.PageItem;
import com.selveno.bdconnector.entity.Result;

import app.callback.ListCallback;
import app.net.RetrofitProvider;
import app.rxbase.BasePresenter;

/**
 * Loads one page of an activity's past lives (live/api/activity/review-list).
 */
public class PageObserver extends BasePresenter {

    public final ListCallback callback;

    public PageObserver(Context context, LifecycleOwner owner, ListCallback callback) {
        super(context, owner);
        this.callback = callback;
    }

    public void fetchPage(int page, int size, int activityId) {
        request(RetrofitProvider.getInstance(context)
                .createRetrofit()
                .create(LiveApi.class)
                .getReviewPage(page, size, activityId));
    }

    @Override
    public void onResult(Result result) {
        if (callback == null) {
            return;
        }
        if (result.getCode() == 200 && result.getData() != null) {
            callback.onList(((PageItem) result.getData()).getRecords());
        } else {
            callback.error(result.getCode(), result.getMsg());
        }
    }

    @Override
    public void onError() {
        if (callback != null) {
            callback.error(-1, "网络异常");
        }
    }

    @Override
    public void onFinish() {
        if (callback != null) {
            callback.finish();
        }
    }
}
