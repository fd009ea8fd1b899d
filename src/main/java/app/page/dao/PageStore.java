package app.page.dao;

import android.content.Context;

import com.selveno.bdelements.entity.Page;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import net.pelrovia.app.data.MainDataBase;

/**
 * Writes channel pages to the `page` table off the main thread, on the one worker thread the
 * channel loaders read on, so a load asked after a write sees it: insert and save replace a row
 * with the same id, update changes one, delete and deleteAll remove the given pages.
 */
public class PageStore {
    public final PageDao dao;

    public PageStore(Context context) {
        this.dao = MainDataBase.getInstance(context).getPageDao();
    }

    private void run(Runnable write) {
        Completable.fromRunnable(write).subscribeOn(Schedulers.single()).onErrorComplete().subscribe();
    }

    public void savePages(Page... pages) {
        run(() -> dao.insertPages(pages));
    }

    public void insert(Page... pages) {
        run(() -> dao.insertPages(pages));
    }

    public void update(Page... pages) {
        run(() -> dao.updatePages(pages));
    }

    public void delete(Page... pages) {
        run(() -> dao.deletePages(pages));
    }

    public void deleteAll(Page[] pages) {
        run(() -> dao.deletePages(pages));
    }
}
