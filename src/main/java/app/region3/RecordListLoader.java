/*
 * Loads region records for a given index, division and region through RegionApi.getRegions and
 * reports them through the Callback. onResult sends the list to onLoaded on a 200 with data and to
 * error otherwise. onFinish forwards finish, so callers can end their loading state in one place.
 */
package app.region3;

import com.selveno.bdregion.entity.RegionItem;
import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.net.RetrofitProvider;
import app.rxbase.BasePresenter;

import com.selveno.bdconnector.entity.Result;

import java.util.List;

public class RecordListLoader extends BasePresenter {

    private final Callback callback;
    public RecordListLoader(Context context, LifecycleOwner lifecycleOwner, Callback callback) {
        super(context, lifecycleOwner);
        this.callback=callback;
    }

    @Override
    public void onFinish() {
        if(callback!=null){callback.finish();}
    }

    @Override
    public void onResult(Result result) {
        if(result.getCode()==200 && result.getData()!=null){

            if(callback!=null){
                // The data is cast to a raw List without checking its element type, and callers
                // receive it as List<RegionItem>.
                callback.onLoaded((List) result.getData());
            }
        }else {
            if(callback!=null){
                callback.error(result.getCode(), result.getMsg());
            }
        }
    }

    /**
     * region is boxed, so a null is accepted here and passed to getRegions unchanged along with
     * index and division.
     */
    public void loadRecords(int index,String division,Integer region){
        request(RetrofitProvider.getInstance(context)
                .createRetrofitWithOptions(false,false)
                .create(RegionApi.class)
                .getRegions(index,division,region));
    }
    public interface Callback{
        void onLoaded(List<RegionItem> records);
        void error(int code, String msg);
        void finish();
    }
}
