/*
 * Loads recommended region lists through BasePresenter.request, either one page at a time or all
 * at once, and reports both through the same Callback. The two load methods share onResult: a 200
 * with data sends the raw list to onLoaded, and anything else goes to error. onFinish forwards
 * finish to the callback.
 */
package app.region3;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.net.RetrofitProvider;
import app.rxbase.BasePresenter;

import com.selveno.bdconnector.entity.Result;

import java.util.List;

public class ItemListLoader extends BasePresenter {
    private final Callback callback;
    public ItemListLoader(Context context, LifecycleOwner lifecycleOwner, Callback callback) {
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
    public void onResult(Result result) {
        if(result.getCode()==200 && result.getData()!=null){
            if(callback!=null){
                callback.onLoaded((List)result.getData());
            }
        }else {
            if(callback!=null){
                callback.error(result.getCode(), result.getMsg());
            }
        }
    }

    /**
     * pageNum and size are passed unchanged to getRecommendRegions; this loader keeps no paging
     * state.
     */
    public void loadPage(int pageNum,int size){
        request(RetrofitProvider.getInstance(context)
                .createRetrofitWithOptions(false,false)
                .create(RegionApi.class)
                .getRecommendRegions(pageNum,size));
    }
    /**
     * Unlike loadPage, this requests the recommendation list without any paging arguments.
     */
    public void loadAll(){
        request(RetrofitProvider.getInstance(context)
                .createRetrofitWithOptions(false,false)
                .create(RegionApi.class)
                .getRecommend());
    }
    public interface Callback{
        void onLoaded(List data);
        void error(int code, String msg);
        void finish();
    }
}
