/*
 * Requests the bottom-tab list through the request pipeline inherited from BasePresenter. A 200
 * response hands its list to the ListCallback, and that same list then replaces the TabCache
 * contents on a new thread. Any other code goes to the view's error method, and finish is
 * forwarded from onFinish.
 */
package app.home;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.rxbase.BasePresenter;
import app.tab.TabCache;
import app.callback.ListCallback;
import app.net.RetrofitProvider;

import com.selveno.bdconnector.entity.Result;

import java.util.List;

public class BottomTabPresenter extends BasePresenter {
    public final ListCallback view;
    public final TabCache cache;

    public BottomTabPresenter(Context context, LifecycleOwner owner, ListCallback view) {
        super(context, owner);
        this.view = view;
        this.cache = TabCache.getInstance(context);
    }

    @Override
    public void onFinish() {
        if (view != null) view.finish();
    }

    @Override
    public void onResult(Result result) {
        if (result.getCode().intValue() == 200) {
            if (view != null) view.onList((List) result.getData());
            // 在后台线程缓存底部标签数据
            new Thread(() -> cacheTabs(result)).start();
        } else {
            if (view != null) view.error(result.getCode(), result.getMsg());
        }
    }

    /**
     * Clearing before saving keeps tabs from an earlier response from staying next to the new
     * ones. It runs off the main thread because onResult starts it with a plain Thread.
     */
    public final void cacheTabs(Result result) {
        cache.clearAll();
        cache.saveAll((List) result.getData());
    }

    public void loadBottomTabs() {
        request(RetrofitProvider.getInstance(context).createRetrofitWithOptions(false,false)
                .create(HomeApi.class).getBottomTabs());
    }
}
