/*
 * Asks the comment API for a page of a theme's comments or of one comment's replies, runs the
 * request on the IO scheduler and hands the result to the callback on the main thread. A reply
 * counts only when its code is 200 and its data is present; anything else goes to error with the
 * server's code and message.
 */
package presenter;

import android.content.Context;

import app.circle.CircleApi;
import app.net.BaseObserver;
import app.net.RetrofitProvider;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import com.selveno.bdcircle.entity.CommentItem;
import com.selveno.bdconnector.entity.Result;

import java.util.List;

/**
 * Loads a theme's comments page by page, and the replies under one comment. Page 1 replaces the
 * shown list (clean); later pages are appended.
 */
public class ElementLoader {
    private final Context context;
    private final ElementCallback callback;

    public ElementLoader(Context context, ElementCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void loadElements(String id, String divcol, int page, int size) {
        api().getComments(id, divcol, page, size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<List<CommentItem>>>(context) {
                    @Override
                    public void onData(Result<List<CommentItem>> result) {
                        // A 200 whose data is null is also reported through error, with code 200.
                        if (result.getCode() == 200 && result.getData() != null) {
                            callback.onElementsLoaded(result.getData(), page == 1);
                        } else {
                            callback.error(result.getCode(), result.getMsg());
                        }
                    }

                    @Override
                    public void onFinish() {
                        // The end of the request reaches the callback through the observer's
                        // onFinish, apart from the data or error report.
                        callback.finish();
                    }
                });
    }

    public void loadChildren(String parentId, String parentDivcol, int page, int size) {
        api().getChildComments(parentId, parentDivcol, page, size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Result<List<CommentItem>>>(context) {
                    @Override
                    public void onData(Result<List<CommentItem>> result) {
                        if (result.getCode() == 200 && result.getData() != null) {
                            // The parent id is passed back so the screen can tell which comment
                            // the replies belong to.
                            callback.onChildrenLoaded(parentId, result.getData(), page == 1);
                        } else {
                            callback.error(result.getCode(), result.getMsg());
                        }
                    }

                    @Override
                    public void onFinish() {
                        callback.finish();
                    }
                });
    }

    private CircleApi api() {
        // A new service is built from the provider for every request; both loads pass the same two
        // false options.
        return RetrofitProvider.getInstance(context).createRetrofitWithOptions(false, false).create(CircleApi.class);
    }

    public interface ElementCallback {
        void onElementsLoaded(List elements, boolean clean);

        void onChildrenLoaded(String fatherId, List items, boolean clean);

        void error(int code, String message);

        void finish();
    }
}
