package com.selveno.bdcircle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;

import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdcircle.R;
import com.selveno.bdcircle.entity.CircleTheme;
import com.selveno.bdcircle.fragment.CircleListFragment;
import com.selveno.bdcircle.views.CircleTitleView;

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
import org.robolectric.shadows.ShadowDialog;

import app.hooks.RouteDispatcher;

/** The circle feed reached by its deep link: themes from the stand-in, and a like tap. */
@RunWith(RobolectricTestRunner.class)
public class CircleFeedTest {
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
        // Removes the like so that the next run's tap likes again rather than unliking.
        AppTestSupport.SERVER.store.set("likeTheme", "10001", "7003", false);
    }

    @Test
    public void circleLinkOpensItsFeedAndALikeTapReachesTheServer() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        RouteDispatcher.openLink("bdy://cycle?id=c2&style=0", from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(CircleThemeListActivity.class.getName(), intent.getComponent().getClassName());
        // A cycle link with style=0 must open the list with listType 3.
        assertEquals(3, intent.getIntExtra("listType", -1));

        CircleThemeListActivity activity = Robolectric.buildActivity(CircleThemeListActivity.class, intent).setup().get();
        CircleListFragment[] list = new CircleListFragment[1];
        assertTrue(AppTestSupport.idleUntil(() -> {
            // The list fragment is added after setup completes, so the fragment list is empty
            // until then.
            if (activity.getSupportFragmentManager().getFragments().isEmpty()) return false;
            list[0] = (CircleListFragment) activity.getSupportFragmentManager().getFragments().get(0);
            return list[0].themeAdapter != null && list[0].themeAdapter.getItemCount() == 2;
        }));
        CircleListFragment fragment = list[0];
        // The two themes may come in either order, so the row is found by id.
        int row = "7003".equals(((CircleTheme) fragment.themeAdapter.themes.get(0)).getId()) ? 0 : 1;
        CircleTheme theme = ((CircleTheme) fragment.themeAdapter.themes.get(row));
        assertEquals("拍到了白鹭", theme.getContent());

        RecyclerView recycler = fragment.recyclerView;
        // Measure with 0 is UNSPECIFIED. Laying out 10000 px tall gives both rows a view holder.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1080, 10000);
        View item = recycler.findViewHolderForAdapterPosition(row).itemView;
        item.findViewById(R.id.btLikeLayout).performClick();
        // Polls the adapter's own theme object, so the like must update it in place.
        assertTrue(AppTestSupport.idleUntil(() -> theme.getMyLike() == 1));
        assertTrue(AppTestSupport.SERVER.store.has("likeTheme", "10001", "7003"));
    }

    @Test
    public void unknownCircleKeepsTheLocalTitleAndAddsNoList() {
        // An id the server does not know: the title keeps its local text and no list fragment is
        // added.
        Intent intent = new Intent(context, CircleThemeListActivity.class).putExtra("listType", 4).putExtra("id", "c9");
        CircleThemeListActivity activity = Robolectric.buildActivity(CircleThemeListActivity.class, intent).setup().get();
        CircleTitleView title = activity.findViewById(R.id.title_view);
        assertTrue(AppTestSupport.idleUntil(() -> "本地圈".equals(title.titleView.getText().toString())));
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void ownPostIsDeletedAfterConfirming() {
        // The post is saved before deletion so that finally can restore it, even when an assertion
        // fails.
        JsonObject own = AppTestSupport.SERVER.store.get("posts", "7002");
        try {
            Intent intent = new Intent(context, CircleThemeListActivity.class).putExtra("listType", 3).putExtra("id", "c2");
            CircleThemeListActivity activity = Robolectric.buildActivity(CircleThemeListActivity.class, intent).setup().get();
            CircleListFragment[] list = new CircleListFragment[1];
            assertTrue(AppTestSupport.idleUntil(() -> {
                if (activity.getSupportFragmentManager().getFragments().isEmpty()) return false;
                list[0] = (CircleListFragment) activity.getSupportFragmentManager().getFragments().get(0);
                return list[0].themeAdapter != null && list[0].themeAdapter.getItemCount() == 2;
            }));
            CircleListFragment fragment = list[0];
            int row = "7002".equals(((CircleTheme) fragment.themeAdapter.themes.get(0)).getId()) ? 0 : 1;
            RecyclerView recycler = fragment.recyclerView;
            recycler.measure(0, 0);
            recycler.layout(0, 0, 1080, 10000);
            View item = recycler.findViewHolderForAdapterPosition(row).itemView;
            // my own post: delete instead of report
            assertEquals(View.GONE, item.findViewById(R.id.btn_report).getVisibility());
            item.findViewById(R.id.btn_delete).performClick();
            // Deletion goes through a confirm dialog; tapping confirm sends the request.
            ShadowDialog.getLatestDialog().findViewById(com.selveno.bdviews.R.id.confirm).performClick();

            assertTrue(AppTestSupport.idleUntil(() -> fragment.themeAdapter.getItemCount() == 1));
            assertNull(AppTestSupport.SERVER.store.find("posts", "id", "7002"));
        } finally {
            // The post is re-added only when it is gone, so a failed delete does not leave a
            // duplicate.
            if (AppTestSupport.SERVER.store.find("posts", "id", "7002") == null) {
                AppTestSupport.SERVER.store.add("posts", own);
            }
        }
    }
}
