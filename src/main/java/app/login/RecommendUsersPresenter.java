/*
 * Loads a page of recommended users for a logged-in session and passes only the records, without a
 * total, to a Callback. loadRecommendUsers returns early when ConnectorDataManager reports no
 * login. Otherwise it sends the page number, page size and the device's unique id as the request
 * body. A 200 result with data goes to onSuccess, other results go to error, and completion goes
 * to finish.
 */
package app.login;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.net.RetrofitProvider;

import com.selveno.bdconnector.data.ConnectorDataManager;
import com.selveno.bdconnector.entity.PageItem;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdprofile.entity.CommendUser;
import com.selveno.bdprofile.entity.CommendUserNewParam;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import app.util2.DeviceInfo2;
import app.rxbase.BasePresenter;

public class RecommendUsersPresenter extends BasePresenter {
    public final RecommendUsersPresenter.Callback listener;

    public RecommendUsersPresenter(Context context, LifecycleOwner owner, Callback listener) {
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
                listener.onSuccess(((PageItem) result.getData()).getRecords());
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

    public void loadRecommendUsers(int pageNum, int pageSize) {
        // No request is made on this path, so neither onResult nor onFinish can follow from this
        // call, and callers get no callback at all.
        if (!ConnectorDataManager.isLoggedIn(context)) return;
        CommendUserNewParam param = new CommendUserNewParam();
        param.setPageNum(pageNum);
        param.setPageSize(pageSize);
        // The device unique id from DeviceInfo2 goes into the certificatesNum field of the body.
        param.setCertificatesNum(DeviceInfo2.getDeviceUniqueId(context, false));
        Observable<Result<PageItem<CommendUser>>> result = RetrofitProvider.getInstance(context)
                .createRetrofit()
                .create(SocialApi.class)
                .recommendUsers(param);
        request(result);
    }

    public interface Callback {
        void onSuccess(List list);

        void error(int code, String message);

        void finish();
    }
}
