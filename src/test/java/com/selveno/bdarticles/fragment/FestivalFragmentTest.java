package com.selveno.bdarticles.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import com.selveno.bdarticles.entity.Article;
import com.selveno.bdelements.activity.PageActivity;

import net.pelrovia.app.AppTestSupport;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.hooks.RouteDispatcher;

/**
 * A festival page (screen id 15) opened by bdy://page: the page's element above the filter row,
 * the channel's short videos below, narrowed by a tag filter and by a year from the year panel.
 * Also a programme page (screen id 23) opened the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class FestivalFragmentTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.useStandIn();
    }

    private static Set<String> titles(FestivalFragment f) {
        Set<String> out = new HashSet<>();
        for (Article a : f.videoAdapter.articles) {
            out.add(a.getTitle());
        }
        return out;
    }

    private static boolean shows(FestivalFragment f, String... titles) {
        return !f.listLoading && titles(f).equals(new HashSet<>(Arrays.asList(titles)));
    }

    /** The page with this id as bdy://page opens it. */
    private Fragment page(int id) {
        RouteDispatcher.openLink("bdy://page?id=" + id, app);
        Intent[] next = new Intent[1];
        assertTrue(AppTestSupport.idleUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null));
        PageActivity a = Robolectric.buildActivity(PageActivity.class, next[0]).setup().visible().get();
        return a.getSupportFragmentManager().findFragmentById(com.selveno.bdelements.R.id.fragment_container);
    }

    /** The festival page as bdy://page opens it, once its first load has been asked for. */
    private FestivalFragment festivalPage() {
        FestivalFragment f = (FestivalFragment) page(111);
        // the first load is the refresh layout's auto refresh, which starts after its animation
        for (int i = 0; i < 10; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return f;
    }

    @Test
    public void pageListsTheChannelsVideosAndNarrowsThemByTagAndYear() {
        FestivalFragment f = festivalPage();

        assertTrue(AppTestSupport.idleUntil(() -> f.container.getChildCount() > 0
                && shows(f, "短视频：街头小吃", "短视频：雪后初晴", "短视频：志愿者的一天")));
        // elements and filters head the scroll; a fling is handed on to the video grid
        assertSame(f.scrollLayout.contentContainer, f.container.getParent());
        assertSame(f.videoList, f.scrollLayout.findScrollableRecycler(f.scrollLayout.listContainer));
        assertEquals("美食", f.filterView1.getText().toString());
        assertEquals("风景", f.filterView2.getText().toString());
        assertEquals(View.GONE, f.filterView3.getVisibility());
        assertEquals(View.GONE, f.filterView4.getVisibility());
        assertEquals("全部", f.yearText.getText().toString());

        f.filterView1.performClick();
        assertTrue(AppTestSupport.idleUntil(() -> shows(f, "短视频：街头小吃", "短视频：志愿者的一天")));
        assertTrue(f.filterView1.isSelected());
        f.filterView1.performClick();
        assertTrue(AppTestSupport.idleUntil(() -> shows(f, "短视频：街头小吃", "短视频：雪后初晴", "短视频：志愿者的一天")));

        f.yearFilter.performClick();
        assertEquals(View.VISIBLE, f.yearSelectContainer.getVisibility());
        assertEquals(3, f.yearAdapter.getItemCount());
        FestivalFragment.YearViewHolder year = f.yearAdapter.createViewHolder(f.dateList, 0);
        f.yearAdapter.bindViewHolder(year, 1);
        year.itemView.performClick();
        assertEquals("2025", f.yearText.getText().toString());
        assertEquals(View.GONE, f.yearSelectContainer.getVisibility());
        assertTrue(f.yearFilter.isSelected());
        assertTrue(AppTestSupport.idleUntil(() -> shows(f, "短视频：雪后初晴")));
    }

    @Test
    public void filterPickedWhileAnotherLoadsShowsTheLastPicked() {
        FestivalFragment f = festivalPage();
        assertTrue(AppTestSupport.idleUntil(() -> shows(f, "短视频：街头小吃", "短视频：雪后初晴", "短视频：志愿者的一天")));

        // 风景 tapped while 美食's videos are still on their way
        f.filterView1.performClick();
        f.filterView2.performClick();
        assertTrue(f.filterView2.isSelected());
        assertTrue(AppTestSupport.idleUntil(() -> shows(f, "短视频：雪后初晴")));
        assertEquals(2, f.page);
    }

    @Test
    public void programmePageWithNoDatesShowsAnEmptyStrip() {
        // a programme page (screen id 23) whose page has no programme dates
        JsonObject page = JsonParser.parseString(
                "{\"id\": 9023, \"title\": \"节目单\", \"type\": 23, \"config\": {}}").getAsJsonObject();
        AppTestSupport.SERVER.store.add("pages", page);
        try {
            ProgramFragment f = (ProgramFragment) page(9023);
            assertTrue(AppTestSupport.idleUntil(() -> f.dateList != null));
            assertEquals(0, f.dateAdapter.getItemCount());
            // a pull on the empty strip ends once its (empty) answer is in
            f.refreshLayout.autoRefresh();
            assertTrue(AppTestSupport.idleUntil(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return f.refreshLayout.getState() == RefreshState.Refreshing;
            }));
            assertTrue(AppTestSupport.idleUntil(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return f.refreshLayout.getState() == RefreshState.None;
            }));
            assertEquals(0, f.articleAdapter.getItemCount());
        } finally {
            AppTestSupport.SERVER.store.remove("pages", page);
        }
    }
}
