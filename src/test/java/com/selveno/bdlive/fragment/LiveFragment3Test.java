package com.selveno.bdlive.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import com.selveno.bdelements.activity.PageActivity;
import com.selveno.bdelements.entity.Page;
import com.selveno.bdlive.R;
import com.selveno.bdlive.activity.LivePlayActivity;
import com.selveno.bdlive.entity.Domain;

import net.pelrovia.app.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A TV or radio group page of screen id 13 as PageActivity hosts it: the group's domains from
 * live/api/domain/getGroupDomain in the strip, channels and articles from live/api/domain/getTvPage;
 * the inline TV player (or, on a radio page, the cover) opens the picked domain's live room.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveFragment3Test {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Must come before the activity is built, since the page requests its domains as soon as
        // it is set up.
        AppTestSupport.useStandIn();
        // the inline player starts by itself only while no floating player is up and no radio service is bound
        ui.overlay.FloatPlayerManager.getInstance(context).stopPlayer();
        app.util2.ForegroundTracker.getInstance().setResumed(false);
    }

    /**
     * pageType goes into the config as is: the tests pass 0 for a TV page and 1 for a radio page,
     * and each gets back the fragment from PageActivity's container.
     */
    private LiveFragment3 open(int pageType) {
        Page page = new Page();
        page.setId(1L);
        page.setTitle("电视");
        page.setType(13);
        page.setConfig("{\"page_type\":" + pageType + ",\"group_id\":\"1\"}");
        PageActivity a = Robolectric.buildActivity(PageActivity.class,
                new Intent(context, PageActivity.class).putExtra("data", page)).setup().visible().get();
        LiveFragment3 f = (LiveFragment3) a.getSupportFragmentManager()
                .findFragmentById(com.selveno.bdelements.R.id.fragment_container);
        assertNotNull(f);
        RecyclerView strip = f.programScroll.programList;
        // idleUntil answers false after twenty seconds without all three conditions, so a page
        // that never loads fails here rather than on a later null.
        assertTrue(AppTestSupport.idleUntil(() -> strip.getAdapter().getItemCount() == 2
                && f.channelScroll.getVisibility() == View.VISIBLE && f.bottomArticles.getVisibility() == View.VISIBLE));
        // Measures and lays the strip out at 1080x400 px so the RecyclerView creates its rows;
        // findViewHolderForAdapterPosition only finds rows that have been laid out.
        strip.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 1080, 400);
        return f;
    }

    /**
     * getNextStartedActivity removes the intent it answers, so each call sees only the activity
     * started by this click.
     */
    private static Domain roomOpenedBy(View v) {
        v.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LivePlayActivity.class.getName(), next.getComponent().getClassName());
        return next.getParcelableExtra("domain");
    }

    @Test
    public void tvPagePlaysTheFirstDomainInlineAndAPickedOne() {
        LiveFragment3 f = open(0);
        assertEquals(View.VISIBLE, f.tvPlayer.getVisibility());
        assertEquals(View.GONE, f.broadcastCover.getVisibility());
        assertEquals("d1", roomOpenedBy(f.tvPlayer).getId());
        // Position 1 is the strip's second domain, d2; picking it changes what the next click on
        // the player opens.
        f.programScroll.programList.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("d2", roomOpenedBy(f.tvPlayer).getId());
    }

    @Test
    public void radioPageShowsTheCoverOfThePickedDomain() {
        LiveFragment3 f = open(1);
        assertEquals(View.GONE, f.tvPlayer.getVisibility());
        assertEquals(View.VISIBLE, f.broadcastCover.getVisibility());
        assertEquals("d1", roomOpenedBy(f.broadcastCover).getId());
        f.programScroll.programList.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("d2", roomOpenedBy(f.broadcastCover).getId());
    }

    @Test
    public void radioCoverHoldsOnlyTheRefreshedGroupsPages() {
        LiveFragment3 f = open(1);
        ViewPager pager = f.broadcastCover.findViewById(R.id.cover_pager);
        // The cover's pager holds one page per domain in the group, two before the refresh.
        assertEquals(2, pager.getChildCount());
        // d1 leaves the group, then the user pulls to refresh: one page, d2's
        JsonObject d1 = AppTestSupport.SERVER.store.get("domains", "d1");
        d1.addProperty("groupId", "2");
        try {
            f.onRefresh(f.refreshLayout);
            assertTrue(AppTestSupport.idleUntil(() -> f.programScroll.programList.getAdapter().getItemCount() == 1));
            assertEquals(1, pager.getChildCount());
        } finally {
            // Puts d1 back in group 1 even when an assertion fails, so later tests still find two
            // domains.
            d1.addProperty("groupId", "1");
        }
    }
}
