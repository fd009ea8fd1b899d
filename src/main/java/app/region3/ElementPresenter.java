/*
 * Loads a single element by id through SingleElementApi and hands it to the optional
 * ElementCallback. BasePresenter.request runs the call and delivers onResult and onFinish;
 * onFinish is empty here, so callers get no completion signal.
 */
package app.region3;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.net.RetrofitProvider;

import com.selveno.bdbase.entity.Element;
import com.selveno.bdconnector.entity.Result;

import app.rxbase.BasePresenter;

import retrofit2.Retrofit;

public class ElementPresenter extends BasePresenter {
    public final ElementCallback listener;
    public ElementPresenter(Context context, LifecycleOwner owner, ElementCallback listener) {
        super(context, owner);
        this.listener = listener;
    }

    public void loadElement(String elmtId) {
        Retrofit retrofit = RetrofitProvider.getInstance(context).createRetrofitWithOptions(false, false);
        request(retrofit.create(SingleElementApi.class).fetchElement(elmtId));
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onResult(Result r) {
        // Success needs code 200 and non-null data, which is cast to Element; otherwise the
        // server's code and message go to error.
        if (r.getCode() == 200 && null != r.getData()) {
            if (null != listener) {
                listener.onLoaded((Element) r.getData());
                return;
            }
        } else {
           if (null != listener) {
               listener.error(r.getCode(), r.getMsg());
           }
        }
    }

    public interface ElementCallback {
        void onLoaded(Element element);
        void error(int code, String msg);
    }
}
