package com.selveno.bdelements.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.selveno.bdelements.entity.Page;
import com.selveno.bdelements.entity.PageWithInit;

import net.pelrovia.app.AppTestSupport;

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

import app.galberio.PageApi;
import app.net.RetrofitProvider;
import app.page.dao.PageDao;
import app.page.dao.PageStore;
import net.pelrovia.app.data.MainDataBase;

/**
 * "My channels" editor as MainPageFragment2.openChannelEdit starts it: the channel tabs come from the
 * stand-in (facade/app/tab/pageWithInit) and are stored in the `page` table the way the home page keeps
 * them; the editor reads them back by commended value, moves them between the grids and saves on finish.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelEditActivityTest {
    private Context context;
    private PageDao dao;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppTestSupport.useStandIn();
        dao = MainDataBase.getInstance(context).getPageDao();
        List<Page> old = stored(dao.getAllPages());
        dao.deletePages(old.toArray(new Page[0]));
    }

    @SuppressWarnings("unchecked")
    private static List<Page> stored(io.reactivex.rxjava3.core.Maybe maybe) {
        Object list = maybe.blockingGet();
        return list == null ? new ArrayList<>() : new ArrayList<>((List<Page>) list);
    }

    /** The tabs of the home page (code 1) as the stand-in gives them, stored as the home page stores them. */
    private List<Page> storeServerTabs() {
        PageWithInit init = RetrofitProvider.getInstance(context).createRetrofitWithOptions(false, false)
                .create(PageApi.class).getTabPageWithInit(1).blockingFirst().getData();
        List<Page> tabs = init.getTabs();
        dao.insertPages(tabs.toArray(new Page[0]));
        return tabs;
    }

    private ActivityController<ChannelEditActivity> open() {
        ActivityController<ChannelEditActivity> controller =
                Robolectric.buildActivity(ChannelEditActivity.class, new Intent(context, ChannelEditActivity.class)).setup();
        ChannelEditActivity a = controller.get();
        assertTrue(AppTestSupport.idleUntil(() -> a.myChannelAdapter.getCount() + a.moreChannelAdapter.getCount() >= 4));
        return controller;
    }

    @Test
    public void movesAChannelAndSavesTheOrderOnClose() {
        List<Page> tabs = storeServerTabs();
        ChannelEditActivity a = open().get();
        // 101 is commended 1 (mine), the other three 0 (more)
        assertEquals(1, a.myChannelAdapter.getCount());
        assertEquals(Long.valueOf(101), a.myChannelAdapter.getItem(0).getId());
        assertEquals(tabs.size() - 1, a.moreChannelAdapter.getCount());

        a.editButton.performClick();
        assertEquals("完成", a.editButton.getText().toString());
        Page moved = a.moreChannelAdapter.getItem(0);
        a.moreChannelGrid.performItemClick(null, 0, 0);
        assertEquals(2, a.myChannelAdapter.getCount());
        a.closeButton.performClick();

        assertTrue(a.isFinishing());
        assertEquals(200, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        ArrayList<Page> mine = result.getParcelableArrayListExtra("mychannels");
        assertEquals(2, mine.size());
        assertEquals(moved.getId(), mine.get(1).getId());
        assertEquals(Integer.valueOf(2), mine.get(1).getPosition());
        assertEquals(-1L, result.getLongExtra("selected", 0));
        // saved off the main thread: the moved channel is now one of "mine" in the table
        assertTrue(AppTestSupport.idleUntil(() -> stored(dao.getPagesByCommended(1)).size() == 2));
    }

    @Test
    public void editRulesAndPickingOutsideEditMode() {
        List<Page> tabs = storeServerTabs();
        // the last of "my channels" is not removed
        ChannelEditActivity a = open().get();
        a.toggleEditMode();
        a.myChannelGrid.performItemClick(null, 0, 0);
        assertEquals(1, a.myChannelAdapter.getCount());
        assertEquals("请至少保留一个栏目", ShadowToast.getTextOfLatestToast());

        // a fixed channel (commended 2) comes first, then mine (1); it is never removed
        Page fixed = tabs.get(1);
        fixed.setCommended(2);
        dao.insertPages(fixed);
        ChannelEditActivity b = open().get();
        assertEquals(2, b.myChannelAdapter.getCount());
        assertEquals(fixed.getId(), b.myChannelAdapter.getItem(0).getId());
        b.toggleEditMode();
        b.myChannelGrid.performItemClick(null, 0, 0);
        assertEquals(2, b.myChannelAdapter.getCount());

        // outside edit mode a tap picks the channel and closes; no change gives 201
        b.toggleEditMode();
        b.myChannelGrid.performItemClick(null, 0, 0);
        assertTrue(b.isFinishing());
        assertEquals(201, shadowOf(b).getResultCode());
        assertEquals(fixed.getId().longValue(), shadowOf(b).getResultIntent().getLongExtra("selected", -1));
    }
}
