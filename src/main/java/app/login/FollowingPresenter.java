/*
 * Loads one page of the users that a given user follows and passes the records and the total count
 * to a Callback. loadFollowing builds the SocialApi Observable and hands it to the base
 * presenter's request, whose completion reaches onResult and then onFinish. A 200 code with
 * non-null data goes to onSuccess. Any other result goes to error, and finish is forwarded on
 * completion.
 */
package app.login;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.net.RetrofitProvider;

import com.selveno.bdconnector.entity.PageItem;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdprofile.entity.UserSimple;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import app.rxbase.BasePresenter;

public class FollowingPresenter extends BasePresenter {
    public final FollowingPresenter.Callback listener;

    public FollowingPresenter(Context context, LifecycleOwner owner, FollowingPresenter.Callback listener) {
        super(context, owner);
        this.listener = listener;
    }

    @Override
    public void onError() {
    }

    @Override
    public void onResult(Result result) {
        if (result.getCode() == 200 && result.getData() != null) {
            if (listener != null) {
                // Both arguments come from the same PageItem: its records are the list, and its
                // total is the count across all pages.
                listener.onSuccess(((PageItem) result.getData()).getRecords(), ((PageItem) result.getData()).getTotal());
            }
        } else {
            if (listener != null) {
                listener.error(result.getCode(), result.getMsg());
            }
        }
    }

    @Override
    public void onFinish() {
        if (listener != null) {
            listener.finish();
        }
    }

    /**
     * nickname is sent as the userName query parameter, alongside userId, page and pageSize.
     */
    public void loadFollowing(String userId, int page, int pageSize, String nickname) {
        Observable<Result<PageItem<UserSimple>>> result = RetrofitProvider.getInstance(context)
                .createRetrofit()
                .create(SocialApi.class)
                .followingUsers(userId, page, pageSize, nickname);
        request(result);
    }

    public interface Callback {
        void onSuccess(List list, int total);

        void error(int code, String message);

        void finish();
    }
}
