package app.page.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.selveno.bdelements.entity.Page;

import io.reactivex.rxjava3.core.Maybe;

import java.util.ArrayList;
import java.util.List;

import net.pelrovia.app.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The local channel pages the home screen merges with the server's and the channel editor
 * rewrites: saved, updated and deleted through PageStore, read back through PageDao's queries
 * (pinned 2 before recommended 1, then by position; the rest by commended).
 */
@RunWith(RobolectricTestRunner.class)
public class PageStoreTest {

    /**
     * A page with only id, title, commended and position set; the title comes from the id.
     */
    private static Page page(long id, int commended, int position) {
        Page p = new Page();
        p.setId(id);
        p.setTitle("p" + id);
        p.setCommended(commended);
        p.setPosition(position);
        return p;
    }

    @SuppressWarnings("unchecked")
    private static List<Page> pages(Maybe maybe) {
        return (List<Page>) maybe.blockingGet(new ArrayList<Page>());
    }

    private static List<Long> ids(Maybe maybe) {
        List<Long> ids = new ArrayList<>();
        for (Page p : pages(maybe)) ids.add(p.getId());
        return ids;
    }

    @Test
    public void savedPagesComeBackInChannelOrderAndFollowEditsAndDeletes() {
        Context context = RuntimeEnvironment.getApplication();
        PageStore store = new PageStore(context);
        PageDao dao = store.dao;
        dao.deletePages(pages(dao.getAllPages()).toArray(new Page[0])); // the database outlives one test

        // Expected order: 12 (commended 2) first, then 13 before 11 (both commended 1, positions 1
        // and 2), then 14 (commended 0).
        store.savePages(page(11, 1, 2), page(12, 2, 5), page(13, 1, 1), page(14, 0, 0));
        // Saving is asynchronous: waits until all four can be read back.
        assertTrue(AppTestSupport.idleUntil(() -> ids(dao.getAllPages()).size() == 4));
        assertEquals(List.of(12L, 13L, 11L, 14L), ids(dao.getAllPages()));
        // Only commended 1 and 2 count as recommended, so 14 is left out.
        assertEquals(List.of(12L, 13L, 11L), ids(dao.getRecommendedPages()));
        assertEquals(List.of(14L), ids(dao.getPagesByCommended(0)));

        // the editor moves 11 out of the recommended ones and drops 13
        store.update(page(11, 0, 3));
        store.delete(page(13, 1, 1));
        // update and delete are asynchronous too; waits for their combined effect.
        assertTrue(AppTestSupport.idleUntil(() -> ids(dao.getRecommendedPages()).equals(List.of(12L))));
        // Among commended 0, 14 at position 0 comes before 11 at position 3.
        assertEquals(List.of(14L, 11L), ids(dao.getPagesByCommended(0)));
        dao.deletePages(pages(dao.getAllPages()).toArray(new Page[0])); // no typeless page for the home of later tests
    }
}
