/*
 * Fetches a new-item count for a user and hands it to a CountView. requestCount builds the call
 * from ApiService2.getNewCount and passes it to the inherited request, which later delivers the
 * Result to onResult.
 */
package app.login;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdprofile.entity.CountItem;

import app.net.RetrofitProvider;
import app.rxbase.BasePresenter;

public class CountPresenter extends BasePresenter {
    public final CountView view;
    public CountPresenter(Context context, LifecycleOwner owner, CountView view) {
        super(context,owner);
        this.view=view;
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResult(Result result) {
        // A 200 code with null data is reported through error rather than onCountLoaded, so
        // onCountLoaded never receives null.
        if(result.getCode()==200 && result.getData()!=null){
            if(view!=null){
                view.onCountLoaded((CountItem) result.getData());
            }
        }else{
            if(view!=null){
                view.error(result.getCode(),result.getMsg());
            }
        }
    }

    public void loadCount(String userId){
        // Passes null as anchorId, which leaves that query parameter off the request.
        requestCount(userId,null);
    }

    public void requestCount(String userId,String anchorId){
        request(RetrofitProvider.getInstance(context).createRetrofit()
                .create(ApiService2.class)
                .getNewCount(userId,anchorId));
    }

    public interface CountView{
        void onCountLoaded(CountItem data);
        void error(int code, String msg);
    }
}
