/*
 * Loads one page of a region's followers through RegionApi and passes the records and the total
 * count to an optional callback, which also hears about errors and, through onFinish, about
 * completion.
 */
package app.region3;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.net.RetrofitProvider;

import com.selveno.bdconnector.entity.PageItem;
import com.selveno.bdconnector.entity.Result;

import app.rxbase.BasePresenter;

import java.util.List;

import retrofit2.Retrofit;

public class PageListPresenter extends BasePresenter {
    public final PageListCallback listener;
    public PageListPresenter(Context context, LifecycleOwner lifecycleOwner, PageListCallback listener) {
        super(context, lifecycleOwner);
        this.listener = listener;
    }

    public void loadPage(String regionId, int pageNum, int pageSize) {
        Retrofit retrofit = RetrofitProvider.getInstance(context).createRetrofitWithOptions(false, false);
        // The region id fills the path segment, while pageNum and pageSize go straight into the
        // query.
        request(retrofit.create(RegionApi.class).getRegionFollowers(regionId, pageNum, pageSize));
    }

    @Override
    public void onFinish() {
        if (null != listener) {
            listener.finish();
        }
    }

    @Override
    public void onResult(Result r) {
        // Data is cast to PageItem and read twice, once for records and once for total; a 200 with
        // null data is reported as an error instead.
        if (r.getCode() == 200 && null != r.getData()) {
            if (null != listener) {
                listener.onLoaded(((PageItem)r.getData()).getRecords(), ((PageItem)r.getData()).getTotal());
                return;
            }
        } else {
            if (null != listener) {
                listener.error(r.getCode(), r.getMsg());
            }
        }
    }

    public interface PageListCallback {
        void finish();
        void onLoaded(List list, int total);
        void error(int code, String msg);
    }
}
