package com.selveno.bdlive.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdelements.activity.PageActivity;
import com.selveno.bdelements.entity.Page;
import com.selveno.bdlive.R;
import com.selveno.bdlive.activity.FullPlayerActivity;
import com.selveno.bdlive.activity.LiveLinkActivity;
import com.selveno.bdplayer.player.ExoPlayer;
import com.selveno.bdplayer.view.VideoView;

import net.pelrovia.app.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.player.TimeShiftPlayer;
import playback.PlayerManager;

/**
 * A page of screen id 25 as PageActivity hosts it: three activity tabs, each playing its live from
 * live/api/activity/getActivity (a running live time-shifted, a replay from its file) with the
 * tab's schedule from live/api/activity/live-schedules; the player's panel opens the live's web
 * studio (LiveLinkActivity) and its full-screen button FullPlayerActivity on the same player.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityLiveFragmentTest {
    /**
     * Three tabs keyed activity, slow and publish. The first is type 1 with live 9001, the second
     * type 2 with live 9003, the third type 1 with live 9002.
     */
    private static final String TABS = "{\"activity\":{\"type\":1,\"title\":\"开幕式\",\"cover\":\"\",\"id\":\"9001\"},"
            + "\"slow\":{\"type\":2,\"title\":\"马拉松\",\"cover\":\"\",\"id\":\"9003\"},"
            + "\"publish\":{\"type\":1,\"title\":\"音乐会\",\"cover\":\"\",\"id\":\"9002\"}}";
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppTestSupport.useStandIn();
    }

    @Test
    public void tabsPlayTheirLiveAndThePanelOpensStudioAndFullScreen() {
        Page page = new Page();
        page.setId(25L);
        page.setTitle("活动直播");
        page.setType(25);
        page.setConfig(TABS);
        PageActivity a = Robolectric.buildActivity(PageActivity.class,
                new Intent(context, PageActivity.class).putExtra("data", page)).setup().visible().get();
        ActivityLiveFragment f = (ActivityLiveFragment) a.getSupportFragmentManager()
                .findFragmentById(com.selveno.bdelements.R.id.fragment_container);
        assertNotNull(f);
        VideoView player = f.getView().findViewById(R.id.activity_live_type_player);
        // Sessions are looked up by the view's name. The full-screen activity gets the same name
        // later and must reach this same session.
        PlayerManager session = PlayerManager.getInstance(player.getName());

        // the running live (status 1) is time-shifted; the schedule of its type shows one row until expanded
        RecyclerView previews = f.getView().findViewById(R.id.activity_live_preview_list);
        // Both conditions are polled together because the player switch and the schedule arrive
        // from separate requests.
        assertTrue(AppTestSupport.idleUntil(() -> session.getPlayer() instanceof TimeShiftPlayer
                && previews.getAdapter().getItemCount() == 1));
        // The collapsed schedule shows one row; the arrow expands it to both rows.
        f.getView().findViewById(R.id.activity_live_preview_arrow).performClick();
        assertEquals(2, previews.getAdapter().getItemCount());

        // the panel opens the live's web studio with the position in seconds
        player.getControlPanel().performClick();
        // Consumes the started intent, so the full-screen check later sees only its own launch.
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LiveLinkActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("9001", link.getStringExtra("id"));
        assertEquals("冬季运动会开幕式", link.getStringExtra("title"));
        LiveLinkActivity studio = Robolectric.buildActivity(LiveLinkActivity.class, link).setup().get();
        // The studio page is addressed by the live's id, here 9001.
        assertTrue(studio.baseUrl.endsWith("/lib/Livestudio/index2.html?domainId=9001"));

        // the second tab's replay (status 3) plays its file; its past lives (review-list by the tab's type) list the replay
        f.getView().findViewById(R.id.activity_live_type2).performClick();
        RecyclerView reviews = f.getView().findViewById(R.id.activity_live_review_list);
        assertTrue(AppTestSupport.idleUntil(() -> session.getPlayer() instanceof ExoPlayer && reviews.getAdapter().getItemCount() == 1));
        // Builds and binds row 0 directly instead of laying out the list.
        ActivityLiveFragment.ReviewViewHolder row = (ActivityLiveFragment.ReviewViewHolder) reviews.getAdapter().createViewHolder(reviews, 0);
        reviews.getAdapter().bindViewHolder(row, 0);
        assertEquals("秋季马拉松回放", row.titleText.getText().toString());
        assertEquals("回  放", row.tagText.getText().toString());
        assertEquals(android.view.View.VISIBLE, f.getView().findViewById(R.id.activity_live_review_title).getVisibility());

        // full screen: the same session, shown by FullPlayerActivity with a copy of the panel
        player.getControlPanel().findViewById(R.id.activity_live_player_fullscreen).performClick();
        Intent full = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FullPlayerActivity.class.getName(), full.getComponent().getClassName());
        assertEquals(player.getName(), full.getStringExtra(FullPlayerActivity.EXTRA_PLAYER_NAME));
        FullPlayerActivity fp = Robolectric.buildActivity(FullPlayerActivity.class, full).setup().get();
        // The full-screen player is parented to the inline view, so both drive one session rather
        // than two.
        assertSame(player, fp.fullPlayer.getParentVideoView());
        assertSame(fp.controlPanel, fp.fullPlayer.getControlPanel());
        // the session stopping while full screen shows the full panel idle
        session.stop();
        // A single pass just runs the work posted after stopping; its result is ignored, and the
        // test only requires that nothing throws.
        AppTestSupport.idleUntil(() -> true);
    }

    @Test
    public void theFirstTabListsItsPastLivesOnce() {
        Page page = new Page();
        page.setId(25L);
        page.setTitle("活动直播");
        page.setType(25);
        // Turns the first tab from type 1 into type 2, so the first tab itself loads past lives.
        page.setConfig(TABS.replace("\"activity\":{\"type\":1", "\"activity\":{\"type\":2"));
        PageActivity a = Robolectric.buildActivity(PageActivity.class,
                new Intent(context, PageActivity.class).putExtra("data", page)).setup().visible().get();
        ActivityLiveFragment f = (ActivityLiveFragment) a.getSupportFragmentManager()
                .findFragmentById(com.selveno.bdelements.R.id.fragment_container);
        RecyclerView reviews = f.getView().findViewById(R.id.activity_live_review_list);
        assertTrue(AppTestSupport.idleUntil(() -> reviews.getAdapter().getItemCount() > 0));
        // Waits one more second after the first row appears, so a second load would show up as a
        // count above 1.
        long settled = System.currentTimeMillis() + 1000;
        AppTestSupport.idleUntil(() -> System.currentTimeMillis() > settled);
        assertEquals(1, reviews.getAdapter().getItemCount());
    }
}
