package app.live.presenter;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdconnector.entity.Result;

import java.util.List;

import app.callback.BaseCallback;
import app.net.RetrofitProvider;
import app.rxbase.BasePresenter;

/**
 * Loads the domains of a live group (live/api/domain/getGroupDomain).
 */
public class ListObserver extends BasePresenter {

    public final ItemsCallback callback;

    public ListObserver(Context context, LifecycleOwner owner, ItemsCallback callback) {
        super(context, owner);
        this.callback = callback;
    }

    public void fetchList(String groupId) {
        request(RetrofitProvider.getInstance(context)
                .createRetrofit()
                .create(LiveApi.class)
                .getGroupDomains(groupId, 1));
    }

    @Override
    public void onResult(Result result) {
        if (callback == null) {
            return;
        }
        if (result.getCode() == 200) {
            callback.onItems((List) result.getData());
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

    public interface ItemsCallback extends BaseCallback {
        void onItems(List items);
    }
}
