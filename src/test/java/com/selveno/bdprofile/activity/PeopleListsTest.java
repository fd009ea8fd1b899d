/*
 * Exercises FansActivity, FollowsActivity and CommendUserActivity against the server data for the
 * signed-in user 10001. Each screen loads on setup, and the tests poll adapter counts before
 * acting. They then lay lists out to reach row views, drive the smart refresh layout's refresh and
 * load-more, or tap row buttons. The follow-toggle test changes the store's followUser relation,
 * and tearDown sets 10001-follows-10003 back to false so that the follow button shows "关注" again
 * in later runs.
 */
package com.selveno.bdprofile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.selveno.bdprofile.R;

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

import java.time.Duration;

/** Fans and follows lists, filled from the stand-in, and the follow toggle on a row. */
@RunWith(RobolectricTestRunner.class)
public class PeopleListsTest {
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
        // Undoes the follow created by the first test, since the other tests read the same users.
        AppTestSupport.SERVER.store.set("followUser", "10001", "10003", false);
    }

    @Test
    public void fansOfAUserListAndAFollowTapFlipsOnTheServer() {
        // 10002's fans are 10001 (me) and 10003, whom I do not follow
        FansActivity activity = Robolectric.buildActivity(FansActivity.class,
                new Intent(context, FansActivity.class).putExtra("id", "10002")).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> activity.adapter.getItemCount() == 2));
        // The order of the two rows is not fixed, so the index of user 10003 is computed rather
        // than assumed.
        int row = activity.adapter.users.get(0).getId().equals("10003") ? 0 : 1;

        RecyclerView list = activity.recyclerView;
        // measure(0, 0) passes UNSPECIFIED specs, and the layout then gives the list a full screen
        // so that holders for both rows exist.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        TextView button = list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.subscribe);
        assertEquals("关注", button.getText().toString());
        button.performClick();
        // The follow flag flips only after the request returns, so the test waits on it before
        // checking the store.
        assertTrue(AppTestSupport.idleUntil(() -> activity.adapter.users.get(row).getFollow() == 1));
        assertTrue(AppTestSupport.SERVER.store.has("followUser", "10001", "10003"));
    }

    /** Lets the refresh layout's delayed finish run: moves the clock 100 ms, then asks if it has stopped. */
    private static boolean stoppedAfter100ms(RefreshLayout layout) {
        // The refresh layout finishes after a delay posted on the main looper, and advancing the
        // clock 100 ms on each poll lets it reach None.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return layout.getState() == RefreshState.None;
    }

    @Test
    public void fansPullToRefreshReplacesTheListAndStops() {
        FansActivity activity = Robolectric.buildActivity(FansActivity.class,
                new Intent(context, FansActivity.class).putExtra("id", "10002")).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> activity.adapter.getItemCount() == 2));
        // The window is drawn before autoRefresh so that the refresh layout has been measured and
        // laid out.
        AppTestSupport.draw(activity.getWindow().getDecorView());

        activity.refreshLayout.autoRefresh();
        // Waiting first for the refresh to start matters, because otherwise the next wait could
        // pass on the initial None state.
        assertTrue(AppTestSupport.idleUntil(() -> activity.refreshLayout.getState() != RefreshState.None));
        assertTrue(AppTestSupport.idleUntil(() -> stoppedAfter100ms(activity.refreshLayout)));
        // The refresh replaces the rows rather than appending to them, so the count stays 2.
        assertEquals(2, activity.adapter.getItemCount());
    }

    @Test
    public void followsPullToRefreshReplacesTheListAndStops() {
        FollowsActivity activity = Robolectric.buildActivity(FollowsActivity.class,
                new Intent(context, FollowsActivity.class).putExtra("id", "10001")).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> activity.adapter.getItemCount() == 1));
        AppTestSupport.draw(activity.getWindow().getDecorView());

        activity.refreshLayout.autoRefresh();
        assertTrue(AppTestSupport.idleUntil(() -> activity.refreshLayout.getState() != RefreshState.None));
        assertTrue(AppTestSupport.idleUntil(() -> stoppedAfter100ms(activity.refreshLayout)));
        assertEquals(1, activity.adapter.getItemCount());
    }

    @Test
    public void followsListAndItsPagingEnd() {
        FollowsActivity activity = Robolectric.buildActivity(FollowsActivity.class,
                new Intent(context, FollowsActivity.class).putExtra("id", "10001")).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> activity.adapter.getItemCount() == 1));
        // After the first page loads, currentPage points at the next page to request, which is 2.
        assertEquals(2, activity.currentPage);

        // past the end: an empty page adds nothing and the next load asks for the same page
        activity.onLoadMore(activity.refreshLayout);
        // Waits a fixed 1.5 s because there is no state change to poll for.
        long settled = System.currentTimeMillis() + 1500;
        AppTestSupport.idleUntil(() -> System.currentTimeMillis() > settled);
        assertEquals(1, activity.adapter.getItemCount());
        assertEquals(2, activity.currentPage);
    }

    @Test
    public void recommendedUsersList() {
        CommendUserActivity activity = Robolectric.buildActivity(CommendUserActivity.class,
                new Intent(context, CommendUserActivity.class)).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> activity.adapter.getItemCount() == 2));
        for (int i = 0; i < 2; i++) {
            // The signed-in user 10001 must not appear among the recommendations.
            assertTrue(!"10001".equals(activity.adapter.users.get(i).getId()));
        }
    }

    @Test
    public void aQuickSecondTapOnRemoveDoesNotCrash() {
        CommendUserActivity activity = Robolectric.buildActivity(CommendUserActivity.class,
                new Intent(context, CommendUserActivity.class)).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> activity.adapter.getItemCount() == 2));
        RecyclerView list = activity.userList;
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Both clicks reach the same view before any layout pass. The first removes row 0, and the
        // second must not remove anything else, so one row remains.
        View remove = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.remove);

        remove.performClick();
        remove.performClick(); // before the list lays out again
        assertEquals(1, activity.adapter.getItemCount());
    }
}
