/*
 * Robolectric tests for what LiveModule.initialize registers. A Livestudio link sent through
 * RouteDispatcher opens LiveListActivity, whose LiveListFragment loads HD lives from the server
 * and opens an entry's web studio in LinkActivity. The fragment also appends the next page when
 * more is loaded. PageRouter.createPage maps screen ids to the live fragment classes. The helpers
 * findList and texts walk view trees. The paging test adds records to the shared
 * AppTestSupport.SERVER store and removes them in finally, so other tests still see the seed's
 * data.
 */
package window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.selveno.bdelements.activity.LinkActivity;
import com.selveno.bdelements.fragment.LinkFragment;
import com.selveno.bdelements.fragment.LivelihoodFragment;
import com.selveno.bdlive.R;
import com.selveno.bdlive.activity.LiveListActivity;
import com.selveno.bdlive.fragment.ActivityLiveFragment;
import com.selveno.bdlive.fragment.BroadCastFragment;
import com.selveno.bdlive.fragment.BroadcastFragment2;
import com.selveno.bdlive.fragment.LiveFragment;
import com.selveno.bdlive.fragment.LiveFragment2;
import com.selveno.bdlive.fragment.LiveFragment3;
import com.selveno.bdlive.fragment.LiveFragment4;
import com.selveno.bdlive.fragment.LiveListFragment;

import net.pelrovia.app.AppTestSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.hooks.RouteDispatcher;
import ui.builder.PageRouter;

/**
 * What the Application start registers through LiveModule.initialize: the live studio hook a
 * Livestudio link reaches (the HD live list from live/api/activity/hlist, an entry opening its web
 * studio) and the live fragments by screen id.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveModuleTest {
    /**
     * The current test's Application; the links are opened with it, so started intents are read
     * from the application's shadow.
     */
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppTestSupport.useStandIn();
    }

    /**
     * Depth-first, returns the first RecyclerView in the tree, or null if there is none.
     */
    private static RecyclerView findList(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = findList(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    @Test
    public void liveStudioLinkOpensTheHdLiveListAndAnEntryItsStudio() {
        RouteDispatcher.openLink("https://example.invalid/lib/Livestudio/index3.html", context);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LiveListActivity.class.getName(), next.getComponent().getClassName());
        // visible() attaches the activity's window so the fragment's views are shown.
        LiveListActivity a = Robolectric.buildActivity(LiveListActivity.class, next).setup().visible().get();

        // A one-element array, because the lambda can only capture effectively final locals but
        // must hand back the list it finds.
        RecyclerView[] list = new RecyclerView[1];
        // the list loads through the refresh layout's auto refresh, which runs on posted delays
        assertTrue(AppTestSupport.idleUntil(() -> {
            // Each poll moves the main looper clock on by 200 ms, so the refresh layout's delayed
            // posts and the load they start can run.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (f instanceof LiveListFragment && f.getView() != null) list[0] = findList(f.getView());
            }
            // Three is the number of HD lives the seed holds.
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() == 3;
        }));
        // The list has no size until it is measured and laid out; without that,
        // findViewHolderForAdapterPosition finds no bound holder and returns null.
        list[0].measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list[0].layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder first = list[0].findViewHolderForAdapterPosition(0);
        assertNotNull(first);
        // Reads the same first page (page 1, ten a page) through the app's own Retrofit API, so
        // the expected name and id come from the server and are not written into the test.
        com.selveno.bdlive.entity.HDLive top = app.net.RetrofitProvider.getInstance(context).createRetrofit()
                .create(app.live.presenter.LiveApi.class).getHdLivePage(1, 10, null).blockingFirst().getData().getRecords().get(0);
        // texts joins every TextView's text with '|', so contains checks that the name appears
        // anywhere in the row.
        assertTrue(texts(first.itemView).contains(top.getName()));

        // line mode 0: the entry opens the web studio of its id
        first.itemView.performClick();
        Intent studio = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(studio);
        assertEquals(LinkActivity.class.getName(), studio.getComponent().getClassName());
        // The studio URL carries the entry's id as domainId.
        assertTrue(studio.getStringExtra("url").endsWith("/lib/Livestudio/index2.html?domainId=" + top.getId()));
        assertEquals(top.getName(), studio.getStringExtra("title"));
    }

    @Test
    public void hdLiveListInsertsItsNextPageBelowTheShownLives() {
        // eight more lives beside the seed's three make a second page of the list's ten a page
        JsonObject seed = AppTestSupport.SERVER.store.get("hdLives", "9001");
        List<JsonObject> added = new ArrayList<>();
        for (int i = 1; i <= 8; i++) {
            JsonObject h = seed.deepCopy();
            // The ids 9101 to 9108 keep each copy a separate record.
            h.addProperty("id", String.valueOf(9100 + i));
            AppTestSupport.SERVER.store.add("hdLives", h);
            added.add(h);
        }
        try {
            RouteDispatcher.openLink("https://example.invalid/lib/Livestudio/index3.html", context);
            LiveListActivity a = Robolectric.buildActivity(LiveListActivity.class,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().visible().get();
            LiveListFragment[] f = new LiveListFragment[1];
            RecyclerView[] list = new RecyclerView[1];
            assertTrue(AppTestSupport.idleUntil(() -> {
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
                for (Fragment x : a.getSupportFragmentManager().getFragments()) {
                    if (x instanceof LiveListFragment && x.getView() != null) {
                        f[0] = (LiveListFragment) x;
                        list[0] = findList(x.getView());
                    }
                }
                return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() == 10;
            }));
            // Collects the adapter's insertion positions from here on, so only what load-more
            // inserts is recorded.
            List<Integer> inserted = AppTestSupport.insertions(list[0].getAdapter());
            // Calls onLoadMore directly with the fragment's refresh layout instead of scrolling to
            // the end.
            f[0].onLoadMore((RefreshLayout) f[0].getView().findViewById(R.id.swipe_refresh_layout));
            assertTrue(AppTestSupport.idleUntil(() -> list[0].getAdapter().getItemCount() == 11));
            // A single insertion at position 10, right below the ten shown items, rather than a
            // reload of the whole list.
            assertEquals(List.of(10), inserted);
        } finally {
            for (JsonObject h : added) AppTestSupport.SERVER.store.remove("hdLives", h);
        }
    }

    /**
     * A TextView gives its own text, a ViewGroup its children's texts each followed by '|', and
     * any other view an empty string.
     */
    private static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i))).append('|');
        }
        return sb.toString();
    }

    @Test
    public void screenIdsBuildTheLiveFragments() {
        // The second argument is the screen id that picks the fragment class; every call here
        // passes the same first and last arguments.
        assertTrue(PageRouter.createPage(1, 2, "{}", 1) instanceof LiveFragment);
        assertTrue(PageRouter.createPage(1, 11, "{}", 1) instanceof LiveFragment2);
        assertTrue(PageRouter.createPage(1, 13, "{}", 1) instanceof LiveFragment3);
        assertTrue(PageRouter.createPage(1, 19, "{}", 1) instanceof BroadCastFragment);
        assertTrue(PageRouter.createPage(1, 22, "{}", 1) instanceof LiveFragment4);
        assertTrue(PageRouter.createPage(1, 25, "{}", 1) instanceof ActivityLiveFragment);
        assertTrue(PageRouter.createPage(1, 26, "{}", 1) instanceof BroadcastFragment2);
        // screen 3: a Livestudio page is the native list, any other link a web page (elements part)
        assertTrue(PageRouter.createPage(1, 3, "{\"link\":\"https://h/lib/Livestudio/index3.html\"}", 1) instanceof LiveListFragment);
        assertTrue(PageRouter.createPage(1, 3, "{\"link\":\"https://example.invalid/a\"}", 1) instanceof LinkFragment);
        assertTrue(PageRouter.createPage(1, 27, "{}", 1) instanceof LivelihoodFragment);
    }
}
