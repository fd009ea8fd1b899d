/*
 * Reports that the user read an article and passes the server's ArticleRead reply to an
 * ObjectCallback. reportReadByIds wraps the article id and divcol in a ReadUserParam, and
 * reportRead hands the call to the inherited request. onResult and onFinish then forward the
 * outcome to the callback.
 */
package app.article;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdarticles.entity.ArticleRead;
import com.selveno.bdarticles.entity.ReadUserParam;
import com.selveno.bdconnector.entity.Result;

import app.rxbase.BasePresenter;
import app.callback.ObjectCallback;
import app.net.RetrofitProvider;
import data.remote.ArticleApi;

public class ArticleReadPresenter extends BasePresenter {

    public final ObjectCallback view;

    public ArticleReadPresenter(Context context, LifecycleOwner lifecycleOwner, ObjectCallback view) {
        super(context, lifecycleOwner);
        this.view = view;

    }

    @Override
    public void onFinish() {
        if (view != null) {
            view.finish();
        }
    }

    public void reportReadByIds(String artId, String divcol) {
        ReadUserParam param = new ReadUserParam();
        param.setArtId(artId);
        param.setDivcol(divcol);
        reportRead(param);
    }

    public void reportRead(ReadUserParam param) {
        request(RetrofitProvider.getInstance(context)
                .createRetrofit()
                .create(ArticleApi.class)
                .getUserReadList(param));
    }

    /**
     * 处理接口返回的文章
     *
     * @param result 结果
     */
    @Override
    public void onResult(Result result) {
        // A 200 with null data counts as a failure and goes to error with the server's code and
        // message.
        if (result.getCode() == 200 && result.getData() != null) {
            if (view != null) {
                view.onResult((ArticleRead) result.getData());
            }
        } else {
            if (view != null) view.error(result.getCode(), result.getMsg());
        }
    }
}
