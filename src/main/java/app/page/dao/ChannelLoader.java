package app.page.dao;

import android.content.Context;

import java.util.List;

import io.reactivex.rxjava3.core.MaybeObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import net.pelrovia.app.data.MainDataBase;

/**
 * Reads the stored channel pages of one kind (commended 2 fixed, 1 mine, 0 more) on one shared
 * worker thread, so loads answer in the order they were asked (ChannelEditActivity sets the fixed
 * pages, then appends its own); onLoaded and finish come on that thread.
 */
public class ChannelLoader {
    public final PageDao dao;

    public ChannelLoader(Context context) {
        this.dao = MainDataBase.getInstance(context).getPageDao();
    }

    public void loadPages(int commended, ChannelCallback callback) {
        callback.onStart();
        ((io.reactivex.rxjava3.core.Maybe<List>) dao.getPagesByCommended(commended))
                .subscribeOn(Schedulers.single())
                .subscribe(new MaybeObserver<List>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(List pages) {
                        callback.onLoaded(pages);
                        callback.finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.finish();
                    }

                    @Override
                    public void onComplete() {
                        callback.finish();
                    }
                });
    }

    public interface ChannelCallback {
        void onStart();

        void onLoaded(List pages);

        void finish();
    }
}
