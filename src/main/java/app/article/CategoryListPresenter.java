package app.article;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import data.remote.AlbumApi;

import app.rxbase.BasePresenter;

import com.selveno.bdconnector.entity.Result;

import java.util.List;

import app.net.RetrofitProvider;

/**
 * Loads the album list for a set of ids and reports it through CategoryListView.
 */
public class CategoryListPresenter extends BasePresenter {

    public final CategoryListView callback;

    public CategoryListPresenter(Context context, LifecycleOwner owner, CategoryListView callback) {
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
        // Only the code is checked; a null list on 200 still reaches onLoaded.
        if (result.getCode() == 200) {
            if (callback != null) {
                callback.onLoaded((List) result.getData());
            }
        } else {
            if (callback != null) {
                callback.error(result.getCode(), result.getMsg());
            }
        }
    }

    /**
     * ids is forwarded as the album list filter with no null or empty check.
     */
    public void loadByTag(String ids) {
        request(RetrofitProvider.getInstance(context).createRetrofit().create(AlbumApi.class).getAlbumList(ids));
    }

    /**
     * finish() follows every response, successful or not, through onFinish.
     */
    public interface CategoryListView {
        void onLoaded(List items);

        void error(int code, String msg);

        void finish();
    }
}
