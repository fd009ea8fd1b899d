package com.selveno.bdcircle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.FrameLayout;

import com.bumptech.glide.request.Request;
import com.google.gson.JsonObject;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdbase.activity.BaseActivity;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

import app.hooks.RouteDispatcher;

/** The circle feed reached by its deep link: themes from the stand-in, their next page, the cover, and a like tap. */
@RunWith(RobolectricTestRunner.class)
public class CircleFeedTest {
    private Context context;

    /** Stands where CircleThemeListActivity's circle_list_frame is. */
    public static class Host extends BaseActivity {
        @Override
        public void setContentLayout() {
            // The frame is given circle_list_frame's id so a fragment can be added into it;
            // initViews and loadData are left empty, so the host adds nothing beyond this frame.
            FrameLayout box = new FrameLayout(this);
            box.setId(R.id.circle_list_frame);
            setContentView(box);
        }

        @Override
        public void initViews() {
        }

        @Override
        public void loadData() {
        }
    }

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
        // Undoes the like the first test makes on post 7003 for user 10001; setting false also
        // holds if the test failed before the like was sent.
        AppTestSupport.SERVER.store.set("likeTheme", "10001", "7003", false);
    }

    @Test
    public void circleLinkOpensItsFeedAndALikeTapReachesTheServer() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // style is one of two feed styles; nextPageOfACircleIsInsertedUnderTheFirstInBothStyles
        // runs both 0 and 1.
        RouteDispatcher.openLink("bdy://cycle?id=c2&style=0", from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(CircleThemeListActivity.class.getName(), intent.getComponent().getClassName());
        // The link is mapped to listType 3, the same type the direct intents in the other tests
        // use for c2.
        assertEquals(3, intent.getIntExtra("listType", -1));

        CircleThemeListActivity activity = Robolectric.buildActivity(CircleThemeListActivity.class, intent).setup().get();
        CircleListFragment[] list = new CircleListFragment[1];
        // The fragment is added after setup, so the poll both waits for it and stores it in the
        // one-element array, which the lambda can write where a local variable could not be
        // reassigned.
        assertTrue(AppTestSupport.idleUntil(() -> {
            if (activity.getSupportFragmentManager().getFragments().isEmpty()) return false;
            list[0] = (CircleListFragment) activity.getSupportFragmentManager().getFragments().get(0);
            return list[0].themeAdapter != null && list[0].themeAdapter.getItemCount() == 2;
        }));
        CircleListFragment fragment = list[0];
        // The two posts' order depends on how the feed sorts them, so the row holding 7003 is
        // looked up rather than fixed.
        int row = "7003".equals(((CircleTheme) fragment.themeAdapter.themes.get(0)).getId()) ? 0 : 1;
        CircleTheme theme = ((CircleTheme) fragment.themeAdapter.themes.get(row));
        assertEquals("拍到了白鹭", theme.getContent());

        RecyclerView recycler = fragment.recyclerView;
        // A measure spec of 0 is UNSPECIFIED; with a 10000 px tall layout both rows get bound, so
        // findViewHolderForAdapterPosition returns a holder for either position.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1080, 10000);
        View item = recycler.findViewHolderForAdapterPosition(row).itemView;
        item.findViewById(R.id.btLikeLayout).performClick();
        // Waiting on the adapter's own CircleTheme shows the row's data changed, and the store
        // check after it shows the like reached the server.
        assertTrue(AppTestSupport.idleUntil(() -> theme.getMyLike() == 1));
        assertTrue(AppTestSupport.SERVER.store.has("likeTheme", "10001", "7003"));
    }

    @Test
    public void unknownCircleKeepsTheLocalTitleAndAddsNoList() {
        // listType 4 with an id the store has no circle for: the local title must stay and no list
        // fragment may be added.
        Intent intent = new Intent(context, CircleThemeListActivity.class).putExtra("listType", 4).putExtra("id", "c9");
        CircleThemeListActivity activity = Robolectric.buildActivity(CircleThemeListActivity.class, intent).setup().get();
        CircleTitleView title = activity.findViewById(R.id.title_view);
        assertTrue(AppTestSupport.idleUntil(() -> "本地圈".equals(title.titleView.getText().toString())));
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void ownPostIsDeletedAfterConfirming() {
        // Kept before the delete so finally can put the same record back if the test removed it.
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
            // The delete asks for confirmation in a dialog; clicking that dialog's confirm button
            // is what sends the request.
            ShadowDialog.getLatestDialog().findViewById(com.selveno.bdviews.R.id.confirm).performClick();

            assertTrue(AppTestSupport.idleUntil(() -> fragment.themeAdapter.getItemCount() == 1));
            // Checks the post left the store, not only the adapter.
            assertNull(AppTestSupport.SERVER.store.find("posts", "id", "7002"));
        } finally {
            // Re-added only when missing, so a failure before the delete does not leave post 7002
            // twice in the store.
            if (AppTestSupport.SERVER.store.find("posts", "id", "7002") == null) {
                AppTestSupport.SERVER.store.add("posts", own);
            }
        }
    }

    @Test
    public void nextPageOfACircleIsInsertedUnderTheFirstInBothStyles() {
        // Both styles run the same flow, each with its own launching activity, controller and
        // fragment.
        for (String style : new String[]{"0", "1"}) {
            Activity from = Robolectric.buildActivity(Activity.class).setup().get();
            RouteDispatcher.openLink("bdy://cycle?id=c2&style=" + style, from);
            ActivityController<CircleThemeListActivity> c =
                    Robolectric.buildActivity(CircleThemeListActivity.class, shadowOf(from).getNextStartedActivity());
            // the circle has two posts: pages of one, so that a second page comes
            c.get().getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                @Override
                public void onFragmentAttached(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull Context ctx) {
                    ((CircleListFragment) f).pageSize = 1;
                }
            }, false);
            // The lifecycle callback was registered on the controller's activity before setup
            // creates any fragment, so the fragment already has pageSize 1 when attached and its
            // first load returns one post.
            CircleThemeListActivity activity = c.setup().get();
            CircleListFragment[] list = new CircleListFragment[1];
            assertTrue(AppTestSupport.idleUntil(() -> {
                if (activity.getSupportFragmentManager().getFragments().isEmpty()) return false;
                list[0] = (CircleListFragment) activity.getSupportFragmentManager().getFragments().get(0);
                return list[0].themeAdapter != null && list[0].themeAdapter.getItemCount() == 1;
            }));
            CircleListFragment fragment = list[0];
            // Only inserts reported from here on are recorded; exactly [1] means the second page
            // was announced as one item inserted at position 1.
            List<Integer> notices = AppTestSupport.insertions(fragment.themeAdapter);
            fragment.refreshLayout.autoLoadMore();
            assertTrue(AppTestSupport.idleUntil(() -> fragment.themeAdapter.getItemCount() == 2));
            // With pages of one, 7003 comes on the second page, after the other post.
            assertEquals("7003", ((CircleTheme) fragment.themeAdapter.themes.get(1)).getId());
            assertEquals("style " + style, List.of(1), notices);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text is laid out into lines as on a device
    @Config(qualifiers = "h2000dp")
    public void postLongerThanTwoLinesShowsItsExpandButton() {
        // The stored post is changed in place, so the feed serves 60 copies of its text; finally
        // writes the original text back to the same object.
        JsonObject post = AppTestSupport.SERVER.store.get("posts", "7003");
        String content = post.get("content").getAsString();
        post.addProperty("content", String.join("", Collections.nCopies(60, content)));
        try {
            CircleListFragment fragment = openFeedOfC2();
            View item = fragment.recyclerView.findViewHolderForAdapterPosition(rowOf(fragment, "7003")).itemView;
            TextView text = item.findViewById(R.id.tvContent);
            TextView expand = item.findViewById(R.id.expend_btn);
            // Sixty copies run past two lines when text is laid out natively in a 2000dp high
            // window, so the expand button must be visible.
            assertEquals(View.VISIBLE, expand.getVisibility());
            expand.performClick();
            assertEquals("收起", expand.getText().toString());
            // Once expanded, the text view has no line limit: maxLines becomes Integer.MAX_VALUE.
            assertEquals(Integer.MAX_VALUE, text.getMaxLines());
        } finally {
            post.addProperty("content", content);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "h2000dp")
    public void refreshedFeedShowsEveryPostCollapsedWithTheExpandButtonOnlyForLongText() {
        JsonObject post = AppTestSupport.SERVER.store.get("posts", "7003");
        String content = post.get("content").getAsString();
        post.addProperty("content", String.join("", Collections.nCopies(60, content)));
        // deepCopy leaves the long content on 7003 while the copy 7009 gets short text and its own
        // createTime, set to be newer so it lists first.
        JsonObject newer = post.deepCopy();
        newer.addProperty("id", "7009");
        newer.addProperty("content", "新年好");
        newer.addProperty("createTime", 1796900000000L);
        try {
            CircleListFragment fragment = openFeedOfC2();
            // Expanding 7003's row first gives a row expanded state that the refresh then rebinds
            // to another post.
            fragment.recyclerView.findViewHolderForAdapterPosition(rowOf(fragment, "7003")).itemView
                    .findViewById(R.id.expend_btn).performClick();
            // a newer short post comes first after a pull, so the expanded row is bound again to another post
            AppTestSupport.SERVER.store.add("posts", newer);
            fragment.refreshLayout.autoRefresh();
            assertTrue(AppTestSupport.idleUntil(() -> fragment.themeAdapter.getItemCount() == 3
                    && fragment.recyclerView.findViewHolderForAdapterPosition(2) != null));
            // After the refresh every row must be back to two lines, and only the long post 7003
            // may show the expand button.
            for (int row = 0; row < 3; row++) {
                View item = fragment.recyclerView.findViewHolderForAdapterPosition(row).itemView;
                boolean isLong = "7003".equals(((CircleTheme) fragment.themeAdapter.themes.get(row)).getId());
                assertEquals(2, ((TextView) item.findViewById(R.id.tvContent)).getMaxLines());
                assertEquals("row " + row, isLong ? View.VISIBLE : View.GONE, item.findViewById(R.id.expend_btn).getVisibility());
            }
        } finally {
            post.addProperty("content", content);
            AppTestSupport.SERVER.store.remove("posts", newer);
        }
    }

    /** The feed of circle c2 as its link opens it, shown in a window with both posts laid out. */
    private CircleListFragment openFeedOfC2() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        RouteDispatcher.openLink("bdy://cycle?id=c2&style=0", from);
        // visible() attaches the window so the RecyclerView lays out its own rows; the wait also
        // needs row 1 bound before the fragment is returned.
        CircleThemeListActivity activity = Robolectric.buildActivity(CircleThemeListActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().visible().get();
        CircleListFragment[] list = new CircleListFragment[1];
        assertTrue(AppTestSupport.idleUntil(() -> {
            if (activity.getSupportFragmentManager().getFragments().isEmpty()) return false;
            list[0] = (CircleListFragment) activity.getSupportFragmentManager().getFragments().get(0);
            return list[0].themeAdapter != null && list[0].themeAdapter.getItemCount() == 2
                    && list[0].recyclerView.findViewHolderForAdapterPosition(1) != null;
        }));
        return list[0];
    }

    private static int rowOf(CircleListFragment fragment, String id) {
        // The feed of c2 holds two posts in these tests, so an id not at row 0 is taken to be at
        // row 1.
        return id.equals(((CircleTheme) fragment.themeAdapter.themes.get(0)).getId()) ? 0 : 1;
    }

    @Test
    public void coverWithoutAnAddressIsTheCircleDetailsCover() {
        Host host = Robolectric.buildActivity(Host.class).setup().visible().get();
        // Added straight into Host with a null argument, leaving the cover to come from circle
        // c2's details, as the test name says.
        CircleListFragment fragment = CircleListFragment.newInstance(3, "c2", null, true);
        host.getSupportFragmentManager().beginTransaction().add(R.id.circle_list_frame, fragment).commitNow();
        Request[] shown = new Request[1];
        assertTrue(AppTestSupport.idleUntil(() -> {
            // Glide keeps the view's current Request as this tag; polling until it exists and
            // stops running waits for the cover load to end.
            shown[0] = (Request) fragment.coverImage.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
            return shown[0] != null && !shown[0].isRunning();
        }));
        // The request's text names its model, which must be the server's files/circle-c2.png
        // address; isComplete then shows the load succeeded.
        assertTrue(shown[0].toString(), shown[0].toString().contains("[model=" + AppTestSupport.SERVER.baseUrl() + "files/circle-c2.png,"));
        assertTrue(shown[0].isComplete());
    }
}
