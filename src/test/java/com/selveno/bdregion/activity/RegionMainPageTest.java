/*
 * Exercises the region home and the screens it opens, built either from the captured Intent of a
 * start helper or from an Intent carrying an id extra. setUp signs in user 10001 and marks the
 * session connected before any screen loads. Region data arrives asynchronously, so each test
 * waits on activity.region before reading the header. Region 11 is followed by the signed-in user
 * and region 13 has no followers. The unfollow test deletes the follow record, and tearDown writes
 * it back.
 */
package com.selveno.bdregion.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import net.pelrovia.app.AppTestSupport;

import app.net.RetrofitProvider;
import app.session.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The region home: header from the stand-in, its members strip, and the follow toggle. */
@RunWith(RobolectricTestRunner.class)
public class RegionMainPageTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        RetrofitProvider.instanceCache.clear(); // providers keep the context of the test that made them
        AppTestSupport.useStandIn();
        AppTestSupport.signIn(context);
        AppConfig.getInstance(context).setConnected(true); // the session flag a login sets
    }

    @After
    public void tearDown() {
        // The first test unfollows region 11, so the follow record is re-added; the fans test
        // expects exactly one follower whichever test runs first.
        AppTestSupport.SERVER.store.set("followRegion", "10001", "11", true);
    }

    @Test
    public void regionShowsHeaderAndMembersAndUnfollowReachesTheServer() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // start() only fires an Intent; that Intent, carrying the region id, is then used to build
        // the screen.
        RegionMainPageActivity.start(from, "11");
        Intent intent = shadowOf(from).getNextStartedActivity();
        RegionMainPageActivity activity = Robolectric.buildActivity(RegionMainPageActivity.class, intent).setup().get();

        // The header fields are only filled once the region has loaded.
        assertTrue(AppTestSupport.idleUntil(() -> activity.region != null));
        assertEquals("东湖社区", activity.nameView.getText().toString());
        assertEquals("城东", activity.distinctNameView.getText().toString());
        // The label shows the followed state because user 10001 already follows region 11.
        assertEquals("已关注", activity.followView.getText().toString());
        // 10001 follows region 11: one avatar plus the arrow, and the strip opens the region's fans
        assertTrue(AppTestSupport.idleUntil(() -> activity.membersLayout.getChildCount() == 2));
        // A click on the members strip must open the region's fans list.
        activity.membersLayout.performClick();
        assertEquals(RegionFansActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Unfollowing flips the label back only after the server call, and the follow record must
        // then be gone from the store.
        activity.followView.performClick();
        assertTrue(AppTestSupport.idleUntil(() -> "关注".equals(activity.followView.getText().toString())));
        assertFalse(AppTestSupport.SERVER.store.has("followRegion", "10001", "11"));
    }

    @Test
    public void regionWithoutFollowersShowsNoMembersStrip() {
        // Region 13 is opened directly with the id extra rather than through start().
        RegionMainPageActivity activity = Robolectric.buildActivity(RegionMainPageActivity.class,
                new Intent(context, RegionMainPageActivity.class).putExtra("id", "13")).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> activity.region != null));
        assertEquals("关注", activity.followView.getText().toString());
        assertEquals("0人已关注", activity.followCountView.getText().toString());
        // With no followers the strip stays empty and gets no click listener, so it cannot open an
        // empty fans list.
        assertEquals(0, activity.membersLayout.getChildCount());
        assertFalse(activity.membersLayout.hasOnClickListeners());
    }

    @Test
    public void regionFansListTheRegionsFollowers() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        RegionFansActivity.start(from, "11");
        RegionFansActivity activity = Robolectric.buildActivity(RegionFansActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        // Waits for the one follower of region 11 to load before checking the count label.
        assertTrue(AppTestSupport.idleUntil(() -> activity.adapter.getItemCount() == 1));
        assertEquals("1人已关注", activity.fansCountView.getText().toString());
    }

    @Test
    public void regionPhotoViewerSurvivesRotation() {
        RegionMainPageActivity region = Robolectric.buildActivity(RegionMainPageActivity.class,
                new Intent(context, RegionMainPageActivity.class).putExtra("id", "13")).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> region.region != null));
        // Tapping the header photo starts the image viewer, whose Intent is replayed below.
        region.photoView.performClick();
        ActivityController<ImageViewActivity> viewer = Robolectric.buildActivity(ImageViewActivity.class,
                shadowOf(region).getNextStartedActivity()).setup();
        // recreate() destroys and rebuilds the viewer as a configuration change does, so the pager
        // and the current URL have to come back in the new instance.
        ImageViewActivity rotated = viewer.recreate().get();
        AppTestSupport.draw(rotated.getWindow().getDecorView());
        assertEquals(1, rotated.viewPager.getAdapter().getCount());
        // After rotation the viewer still holds exactly the region's one photo.
        assertEquals(region.region.getPhoto(), rotated.currentUrl);
    }
}
