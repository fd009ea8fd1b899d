/*
 * Drives LiveFragment2 through PageActivity with a type-11 Page whose config JSON names a TV
 * domain group, a radio domain group, a channel and an article count. Each test then polls with
 * AppTestSupport.idleUntil until the TV list, the radio list and, where a channel is configured,
 * its article list have filled. The first test also lays out the TV list so a row can be clicked,
 * and checks the LiveActivity intent that the click starts. The second test leaves out the channel
 * keys and checks that no channel row or "more" row appears. Each test builds its own activity, so
 * no view state carries over between them.
 */
package com.selveno.bdlive.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdelements.activity.PageActivity;
import com.selveno.bdelements.entity.Page;
import com.selveno.bdlive.R;
import com.selveno.bdlive.activity.LiveActivity;
import com.selveno.bdlive.entity.Domain;

import net.pelrovia.app.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A programme page of screen id 11 as PageActivity hosts it: TV and radio domains of their groups
 * from live/api/domain/getGroupDomain, the configured channel's articles from cms/app/channel/elemarts;
 * a TV domain opens its programme grid (LiveActivity) with the page's programme flag.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveFragment2Test {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppTestSupport.useStandIn();
    }

    /**
     * Counts rows through the adapter and answers 0 while no adapter is attached, so the idleUntil
     * predicates can poll before the fragment has bound its lists.
     */
    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void programmeListsAndChannelArticles() {
        Page page = new Page();
        page.setId(11L);
        page.setTitle("节目");
        page.setType(11);
        // count 4 caps the article rows, which is checked below as at most 4; the TV click later
        // must carry hasProgram true alongside tvProgram 1.
        page.setConfig("{\"tv\":\"1\",\"broadcast\":\"1\",\"channel\":\"2\",\"channelName\":\"新闻\","
                + "\"tvProgram\":1,\"broadcastProgram\":0,\"count\":4}");
        PageActivity a = Robolectric.buildActivity(PageActivity.class,
                new Intent(context, PageActivity.class).putExtra("data", page)).setup().visible().get();
        LiveFragment2 f = (LiveFragment2) a.getSupportFragmentManager()
                .findFragmentById(com.selveno.bdelements.R.id.fragment_container);
        assertNotNull(f);
        // The config names one channel, so exactly one channel view is added, and this is checked
        // before any waiting.
        assertEquals(1, f.channelsContainer.getChildCount());
        RecyclerView articles = f.channelsContainer.getChildAt(0).findViewById(R.id.article_list);
        // All three lists load asynchronously, so one predicate waits for 2 TV domains, 2 radio
        // domains and at least one article together.
        assertTrue(AppTestSupport.idleUntil(() -> count(f.tvProgramView.list) == 2
                && count(f.broadcastProgramView.list) == 2 && count(articles) > 0));
        assertTrue(count(articles) <= 4);
        // one channel: its "more" row is shown
        assertEquals(View.VISIBLE, f.moreArticleView.getVisibility());

        // A RecyclerView creates no view holders until it has been measured and laid out, and
        // without this step findViewHolderForAdapterPosition(1) would return null.
        RecyclerView tv = f.tvProgramView.list;
        tv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        tv.layout(0, 0, 1080, 1920);
        tv.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), next.getComponent().getClassName());
        // Position 1 is the second TV domain, hence id d2, and the list extra carries both of the
        // group's domains, so its size is 2.
        assertEquals("d2", ((Domain) next.getParcelableExtra("data")).getId());
        assertTrue(next.getBooleanExtra("hasProgram", false));
        assertEquals(2, next.getParcelableArrayListExtra("list").size());
    }

    @Test
    public void aPageWithoutChannelsShowsItsProgrammes() {
        Page page = new Page();
        page.setId(11L);
        page.setTitle("节目");
        page.setType(11);
        page.setConfig("{\"tv\":\"1\",\"broadcast\":\"1\",\"tvProgram\":1,\"broadcastProgram\":0}");
        PageActivity a = Robolectric.buildActivity(PageActivity.class,
                new Intent(context, PageActivity.class).putExtra("data", page)).setup().visible().get();
        LiveFragment2 f = (LiveFragment2) a.getSupportFragmentManager()
                .findFragmentById(com.selveno.bdelements.R.id.fragment_container);
        // Without channel keys no channel views are added and the more row is GONE, and both
        // checks hold without waiting.
        assertEquals(0, f.channelsContainer.getChildCount());
        assertEquals(View.GONE, f.moreArticleView.getVisibility());
        assertTrue(AppTestSupport.idleUntil(() -> count(f.tvProgramView.list) == 2));
    }
}
