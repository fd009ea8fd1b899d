/*
 * Seeds TabCache with a tab the server does not send, runs BottomTabPresenter.loadBottomTabs and
 * checks that the cache then matches the server's list. In that list, tab 4 is present with its
 * label, type and icon address, while tabs 99 and 2 are absent. The presenter's save is seen
 * through the instance the test got from TabCache.getInstance.
 */
package app.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import net.pelrovia.app.AppTestSupport;
import net.pelrovia.app.entity.BottomTab;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.callback.ListCallback;
import app.home.BottomTabPresenter;

/**
 * The bottom tabs MainActivity builds from the cache: the server's tab list is cached by
 * BottomTabPresenter and found by id; a tab the server no longer sends is gone.
 */
@RunWith(RobolectricTestRunner.class)
public class TabCacheTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppTestSupport.useStandIn();
    }

    @Test
    public void serverTabsAreCachedByIdReplacingOldOnes() {
        TabCache cache = TabCache.getInstance(context);
        BottomTab stale = new BottomTab();
        stale.setId(99);
        List<BottomTab> old = new ArrayList<>();
        old.add(stale);
        // Tab 99 is saved first so that replacement, not merging, shows when 99 disappears after
        // the load.
        cache.saveAll(old);
        assertEquals(Integer.valueOf(99), cache.findTab(99).getId());

        AtomicBoolean done = new AtomicBoolean();
        new BottomTabPresenter(context, AppTestSupport.owner(), new ListCallback() {
            @Override
            public void onList(List list) {
            }

            @Override
            public void error(int code, String msg) {
            }

            @Override
            public void finish() {
                done.set(true);
            }
        }).loadBottomTabs();
        // The wait covers finish and both cache conditions together, so it ends only once the
        // saved list has replaced 99 with the server's tabs.
        assertTrue(AppTestSupport.idleUntil(() -> done.get() && cache.findTab(4) != null && cache.findTab(99) == null));
        BottomTab service = cache.findTab(4);
        assertEquals("服务", service.getLabel());
        assertEquals(Integer.valueOf(0), service.getTabType());
        // The icon address is compared by prefix against the server's own base URL, so only its
        // start is fixed.
        assertTrue(service.getIconSelect(), service.getIconSelect().startsWith(AppTestSupport.SERVER.baseUrl() + "files/tab-4-on"));
        // Tab 2 is not in the server's list, so the cache holds nothing under that id.
        assertNull(cache.findTab(2));
    }
}
