package dao;

import android.content.Context;

import com.selveno.bdelements.entity.Page;

import java.util.List;

import app.page.dao.PageDao;
import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.MaybeObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import net.pelrovia.app.data.MainDataBase;

/**
 * Reads the channel pages kept on the device on the one worker thread PageStore writes on, after
 * the writes asked before: all of them, or the channel bar's (commended 2 fixed and 1 mine). The
 * callbacks come on that thread; finish always comes last.
 */
public class PageLoader {
    /**
     * Taken from the database singleton, so every loader shares one DAO.
     */
    public final PageDao dao;

    public PageLoader(Context context) {
        this.dao = MainDataBase.getInstance(context).getPageDao();
    }

    public void loadPages(Callback callback) {
        load(dao.getAllPages(), callback);
    }

    public void loadChannelPages(Callback callback) {
        load(dao.getRecommendedPages(), callback);
    }

    @SuppressWarnings("unchecked")
    private void load(Maybe query, Callback callback) {
        ((Maybe<List<Page>>) query).subscribeOn(Schedulers.single()).subscribe(new MaybeObserver<List<Page>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onSuccess(List<Page> pages) {
                callback.onPagesLoaded(pages);
                callback.finish();
            }

            @Override
            public void onError(Throwable e) {
                // The error is dropped; the caller only sees finish.
                callback.finish();
            }

            @Override
            public void onComplete() {
                // Completing without a value means no stored pages.
                callback.onNoServerPages();
                callback.finish();
            }
        });
    }

    public interface Callback {
        void onPagesLoaded(List<Page> pages);

        void onNoServerPages();

        void finish();
    }
}
