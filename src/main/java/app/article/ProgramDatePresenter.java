/*
 * Fetches a single ProgramDateData by id and hands it to an ObjectCallback. loadProgramDate passes
 * the API call to the base class's request. onResult forwards the object only when the code is 200
 * and the data is non-null, and onFinish calls the callback's finish.
 */
package app.article;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import data.remote.ArticleApi;

import app.rxbase.BasePresenter;

import app.callback.ObjectCallback;

import com.selveno.bdarticles.entity.ProgramDateData;
import com.selveno.bdconnector.entity.Result;

import app.net.RetrofitProvider;

public class ProgramDatePresenter extends BasePresenter {

    public final ObjectCallback callback;

    public ProgramDatePresenter(Context context, LifecycleOwner owner, ObjectCallback callback) {
        super(context, owner);
        this.callback = callback;
    }

    @Override
    public void onFinish() {
        if (callback != null) {
            callback.finish();
        }
    }

    @Override
    public void onResult(Result result) {
        // The data is cast to ProgramDateData, so any other payload type throws ClassCastException
        // here. A 200 with null data is reported through error carrying code 200.
        if (result.getCode() == 200 && result.getData() != null) {
            if (callback != null) {
                callback.onResult((ProgramDateData) result.getData());
            }
        } else {
            if (callback != null) {
                callback.error(result.getCode(), result.getMsg());
            }
        }
    }

    /**
     * id selects the program date entry that is fetched.
     */
    public void loadProgramDate(int id) {
        request(RetrofitProvider.getInstance(context).createRetrofit().create(ArticleApi.class).getProgramDate(id));
    }
}
