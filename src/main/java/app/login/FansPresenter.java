/*
 * Loads one page of a user's followers from SocialApi and hands the records and the total count to
 * a Callback. loadFans builds the Observable and passes it to the base presenter's request, which
 * later delivers onResult and onFinish. Only a 200 result with non-null data reaches onSuccess;
 * any other result goes to error with the server code and message.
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

public class FansPresenter extends BasePresenter {
    public final FansPresenter.Callback listener;

    public FansPresenter(Context context, LifecycleOwner owner, FansPresenter.Callback listener) {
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
                // The data is cast to PageItem twice: records supply the list, and the same page
                // object's total supplies the count.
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
     * page and pageSize go out unchanged as the pageNum and pageSize query parameters.
     */
    public void loadFans(String userId, int page, int pageSize) {
        Observable<Result<PageItem<UserSimple>>> result = RetrofitProvider.getInstance(context)
                .createRetrofit()
                .create(SocialApi.class)
                .fansUsers(userId, page, pageSize);
        request(result);
    }

    public interface Callback {
        void onSuccess(List list, int total);

        void error(int code, String message);

        void finish();
    }
}
