/*
 * Sends a follow request for a user and reports the outcome to a FollowView. follow sets busy,
 * records userId and followType, then hands the SocialApi call to the inherited request. onResult
 * reads the recorded fields back for onFollowed, and onFinish clears busy.
 */
package app.login;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdprofile.entity.FollowParam;

import app.net.RetrofitProvider;
import app.rxbase.BasePresenter;
import toast.ToastUtil;

public class FollowPresenter extends BasePresenter {
    /**
     * Blocks a second follow call until onFinish resets it; a call made while it is set only shows
     * a toast and sends nothing.
     */
    public boolean busy=false;
    public final FollowView view;

    public FollowPresenter(FollowView view, LifecycleOwner owner, Context context) {
        super(context,owner);
        this.view=view;
    }

    @Override
    public void onFinish() {
        busy=false;
    }

    @Override
    public void onStart() {
    }

    public String userId;
    public int followType;

    @Override
    public void onResult(Result result) {
        if (result.getCode() == 200) {
            if (view != null) {
                view.onFollowed(userId,followType);
            }
        }
        else{
            if(view!=null){
                view.error(result.getCode(),result.getMsg());
            }
        }
    }

    public void follow(String userId,int followType,int followerId){

        // only one request at a time; the flag is cleared in onDetach
        if(busy){
            ToastUtil.show("您操作过于频繁，请稍后再试");
            return;
        }
        busy=true;
        this.userId=userId;
        this.followType=followType;

        FollowParam followParam =new FollowParam(userId);
        // The parameter's follow type comes from followerId; the followType argument is only kept
        // for the onFollowed callback.
        followParam.setFollowType(followerId);

        request(RetrofitProvider.getInstance(context).createRetrofit()
                .create(SocialApi.class)
                .followTheme(followParam));
    }

    public interface FollowView{
        void onFollowed(String userId,int followType);
        void error(int code, String msg);
    }
}
