/*
 * Opens LiveFragment4 through PageActivity with a type-22 Page whose config holds two programmes,
 * and checks that the inline LiveTvView2 binds the first one and, after a strip item is tapped,
 * the second. The expected playable address is fetched separately through LiveApi, so the
 * assertions compare against whatever the server answers for each domain id rather than a fixed
 * URL. The first wait also covers the channel and article sections, which become visible only once
 * the group's data arrives.
 */
package com.selveno.bdlive.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdelements.activity.PageActivity;
import com.selveno.bdelements.entity.Page;
import com.selveno.bdlive.R;
import com.selveno.bdlive.view.LiveTvView2;

import net.pelrovia.app.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.live.presenter.LiveApi;
import app.net.RetrofitProvider;

/**
 * A TV page of screen id 22 as PageActivity hosts it: the configured programmes in a strip, the
 * first one bound to the inline player with its address from live/api/program/getPlayableUrl, the
 * group's channels and articles from live/api/domain/getTvPage; a tapped programme binds its own.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveFragment4Test {
    /**
     * The programs value is itself a JSON string holding an array, hence the doubled escaping: the
     * outer object is parsed first and then the inner array. Both covers are empty strings.
     */
    private static final String PROGRAMS = "{\"programs\":\"[{\\\"id\\\":\\\"d1\\\",\\\"title\\\":\\\"新闻综合\\\",\\\"cover\\\":\\\"\\\"},"
            + "{\\\"id\\\":\\\"d2\\\",\\\"title\\\":\\\"交通广播\\\",\\\"cover\\\":\\\"\\\"}]\"}";
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppTestSupport.useStandIn();
    }

    /**
     * Calls getPlayableUrl directly and blocks on the first emission, which gives the address the
     * player should have been bound to for that domain id.
     */
    private String address(String domainId) {
        return RetrofitProvider.getInstance(context).createRetrofit().create(LiveApi.class)
                .getPlayableUrl(domainId).blockingFirst().getData().getPlayableUrl();
    }

    @Test
    public void firstProgrammePlaysInlineAndATappedOneReplacesIt() {
        Page page = new Page();
        page.setId(1L);
        page.setTitle("电视");
        page.setType(22);
        page.setConfig(PROGRAMS);
        PageActivity a = Robolectric.buildActivity(PageActivity.class,
                new Intent(context, PageActivity.class).putExtra("data", page)).setup().visible().get();
        LiveFragment4 f = (LiveFragment4) a.getSupportFragmentManager()
                .findFragmentById(com.selveno.bdelements.R.id.fragment_container);
        assertNotNull(f);
        View root = f.getView();
        LiveTvView2 tv = root.findViewById(R.id.tv_player);
        RecyclerView strip = root.findViewById(R.id.program_scroll);

        // Waits for the player to get a programme and for channel_scroll and bottom_arts both to
        // turn VISIBLE.
        assertTrue(AppTestSupport.idleUntil(() -> tv.program != null
                && root.findViewById(R.id.channel_scroll).getVisibility() == View.VISIBLE
                && root.findViewById(R.id.bottom_arts).getVisibility() == View.VISIBLE));
        assertEquals(2, strip.getAdapter().getItemCount());
        assertEquals("d1", tv.program.getId());
        assertEquals(address("d1"), tv.m3u8Url);
        assertTrue(tv.isLive);

        // the radio programme from the strip: its own address, a radio cover
        strip.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        // The strip has to be measured and laid out before a view holder exists for position 1.
        strip.layout(0, 0, 1080, 400);
        strip.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(AppTestSupport.idleUntil(() -> "d2".equals(tv.program.getId())));
        assertEquals(address("d2"), tv.m3u8Url);
        // The tapped second programme must report getTypes() equal to 2.
        assertEquals(2, tv.program.getTypes());
    }
}
