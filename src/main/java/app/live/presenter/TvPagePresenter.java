/*
 * Loads a Tv3Page for a group id through ContentApi and gives it to an ObjectCallback. The
 * inherited request starts the call, and onResult and onFinish report back.
 */
package app.live.presenter;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdlive.entity.Tv3Page;

import app.rxbase.BasePresenter;
import app.callback.ObjectCallback;
import app.net.RetrofitProvider;

public class TvPagePresenter extends BasePresenter {
    public final ObjectCallback<Tv3Page> view;

    public TvPagePresenter(Context context, LifecycleOwner owner, ObjectCallback<Tv3Page> view) {
        super(context, owner);
        this.view = view;
    }

    @Override
    public void onFinish() {
        if (view != null) view.finish();
    }

    @Override
    public void onResult(Result wrapper) {
        // Unlike ActivityPresenter, there is no null check on the payload, so a 200 with null data
        // reaches onResult as null.
        if (wrapper.getCode() == 200) {
            if (view != null) view.onResult((Tv3Page) wrapper.getData());
        } else {
            if (view != null) view.error(wrapper.getCode(), wrapper.getMsg());
        }
    }

    public void loadTvPage(int groupId) {
        request(RetrofitProvider.getInstance(context)
                .createRetrofit()
                .create(ContentApi.class)
                .getTv3Page(groupId));
    }
}
