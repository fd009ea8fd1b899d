/*
 * Loads pages of followed regions through RegionApi.getFollowedRegions and reports each page's
 * records. The response data is cast to PageItem, and only its records list reaches onLoaded. A
 * non-200 code or null data goes to error, and onFinish forwards finish.
 */
package app.region3;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.net.RetrofitProvider;
import app.rxbase.BasePresenter;

import com.selveno.bdconnector.entity.PageItem;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdregion.entity.ThemeArtParam;

import java.util.List;

public class ThemeArtLoader extends BasePresenter {

    private final Callback callback;
    public ThemeArtLoader(Context context, LifecycleOwner lifecycleOwner, Callback callback) {
        super(context, lifecycleOwner);
        this.callback=callback;
    }

    @Override
    public void onFinish() {
        if(callback!=null){
            callback.finish();
        }
    }


    @Override
    public void onResult(Result data) {
        if(data.getCode()==200 && data.getData()!=null){
            if(callback!=null){
                // Only the records of the PageItem are passed on; any other paging information in
                // the response is not forwarded.
                callback.onLoaded(((PageItem)data.getData()).getRecords());
            }
        }else {
            if(callback!=null){
                callback.error(data.getCode(), data.getMsg());
            }
        }
    }

    /**
     * Sets pageNum/pageSize and page/size from four separate arguments, then sends the param
     * through requestPage. The two pairs are not derived from each other; each is taken as given.
     */
    public void loadPage(int pageNum,int pageSize,int page,int size){
        ThemeArtParam param=new ThemeArtParam();
        param.setPageSize(pageSize);
        param.setPageNum(pageNum);
        param.setPage(page);
        param.setSize(size);
        requestPage(param);
    }
    /**
     * Callers that already have a prepared ThemeArtParam can call this directly.
     */
    public void requestPage(ThemeArtParam param){
        request(RetrofitProvider.getInstance(context)
                .createRetrofitWithOptions(false,false)
                .create(RegionApi.class)
                .getFollowedRegions(param));
    }

    public interface Callback{
        void onLoaded(List data);
        void error(int code, String msg);
        void finish();
    }
}
