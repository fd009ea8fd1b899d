package com.selveno.bdelements.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.selveno.bdelements.entity.Page;

import net.pelrovia.app.AppTestSupport;
import net.pelrovia.app.MainActivity;
import net.pelrovia.app.fragment.MainPageFragment2;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.page.dao.PageDao;
import app.page.dao.PageStore;
import net.pelrovia.app.data.MainDataBase;

/**
 * "My channels" editor as the home tab's channel button starts it (MainPageFragment2.openChannelEdit):
 * the home tab stores the stand-in's channel tabs (facade/app/tab/pageWithInit) in the `page` table;
 * the editor reads them back by commended value, moves them between the grids and saves on finish.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelEditActivityTest {
    private Context context;
    private PageDao dao;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppTestSupport.useStandIn();
        // The database outlives a single test, so the page table is emptied. The only rows left
        // are the ones the home tab stores.
        dao = MainDataBase.getInstance(context).getPageDao();
        List<Page> old = stored(dao.getAllPages());
        dao.deletePages(old.toArray(new Page[0]));
    }

    @SuppressWarnings("unchecked")
    private static List<Page> stored(io.reactivex.rxjava3.core.Maybe maybe) {
        Object list = maybe.blockingGet();
        return list == null ? new ArrayList<>() : new ArrayList<>((List<Page>) list);
    }

    /** The home tab (MainActivity's tab 1) stores the tabs of code 1; its channel button starts the editor. */
    private Intent fromHomeTab() {
        // The tab extra 1 selects the home tab. tabTitles being set means the tabs have been
        // stored.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(context, MainActivity.class).putExtra("tab", 1)).setup().get();
        MainPageFragment2 home = (MainPageFragment2) main.mainFragment;
        assertTrue(AppTestSupport.idleUntil(() -> home.tabTitles != null));
        home.editChannelButton.performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private ActivityController<ChannelEditActivity> open(Intent intent) {
        ActivityController<ChannelEditActivity> controller =
                Robolectric.buildActivity(ChannelEditActivity.class, intent).setup();
        ChannelEditActivity a = controller.get();
        // Waits until all four stored channels are split between the two grids.
        assertTrue(AppTestSupport.idleUntil(() -> a.myChannelAdapter.getCount() + a.moreChannelAdapter.getCount() >= 4));
        return controller;
    }

    @Test
    public void movesAChannelAndSavesTheOrderOnClose() {
        ChannelEditActivity a = open(fromHomeTab()).get();
        // 101 is commended 1 (mine), the other three 0 (more)
        assertEquals(1, a.myChannelAdapter.getCount());
        assertEquals(Long.valueOf(101), a.myChannelAdapter.getItem(0).getId());
        assertEquals(3, a.moreChannelAdapter.getCount());

        a.editButton.performClick();
        assertEquals("完成", a.editButton.getText().toString());
        Page moved = a.moreChannelAdapter.getItem(0);
        // In edit mode a tap in "more" moves the channel to the end of "mine".
        a.moreChannelGrid.performItemClick(null, 0, 0);
        assertEquals(2, a.myChannelAdapter.getCount());
        a.closeButton.performClick();

        assertTrue(a.isFinishing());
        // 200 when the channels changed; 201 when they did not (see the next test).
        assertEquals(200, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        ArrayList<Page> mine = result.getParcelableArrayListExtra("mychannels");
        assertEquals(2, mine.size());
        assertEquals(moved.getId(), mine.get(1).getId());
        // Positions count from 1, so the second of "mine" has position 2.
        assertEquals(Integer.valueOf(2), mine.get(1).getPosition());
        // Closing without picking a channel gives a selection of -1.
        assertEquals(-1L, result.getLongExtra("selected", 0));
        // saved off the main thread: the moved channel is now one of "mine" in the table
        assertTrue(AppTestSupport.idleUntil(() -> stored(dao.getPagesByCommended(1)).size() == 2));
    }

    @Test
    public void editRulesAndPickingOutsideEditMode() {
        Intent edit = fromHomeTab();
        // the last of "my channels" is not removed
        ChannelEditActivity a = open(edit).get();
        // Same effect as the edit button: a tap on "mine" now removes instead of picking.
        a.toggleEditMode();
        a.myChannelGrid.performItemClick(null, 0, 0);
        assertEquals(1, a.myChannelAdapter.getCount());
        assertEquals("请至少保留一个栏目", ShadowToast.getTextOfLatestToast());

        // a fixed channel (commended 2) comes first, then mine (1); it is never removed
        Page fixed = stored(dao.getAllPages()).get(1);
        fixed.setCommended(2);
        dao.insertPages(fixed);
        // Reopened with the same intent, so the editor reads the table again and sees the change.
        ChannelEditActivity b = open(edit).get();
        assertEquals(2, b.myChannelAdapter.getCount());
        assertEquals(fixed.getId(), b.myChannelAdapter.getItem(0).getId());
        b.toggleEditMode();
        // Tapping the fixed channel in edit mode leaves both channels in place.
        b.myChannelGrid.performItemClick(null, 0, 0);
        assertEquals(2, b.myChannelAdapter.getCount());

        // outside edit mode a tap picks the channel and closes; no change gives 201
        b.toggleEditMode();
        b.myChannelGrid.performItemClick(null, 0, 0);
        assertTrue(b.isFinishing());
        assertEquals(201, shadowOf(b).getResultCode());
        // The result's selected extra is the tapped channel's id.
        assertEquals(fixed.getId().longValue(), shadowOf(b).getResultIntent().getLongExtra("selected", -1));
    }
}
