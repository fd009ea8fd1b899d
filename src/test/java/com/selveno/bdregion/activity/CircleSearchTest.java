package com.selveno.bdregion.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.selveno.bdconnector.data.SharedPrefs;
import com.selveno.bdregion.entity.search.CircleSearchItem;
import com.selveno.bdregion.fragment.SearchResultFragment;
import com.selveno.bdregion.fragment.UserSearchFragment;

import net.pelrovia.app.AppTestSupport;

import app.net.RetrofitProvider;
import app.session.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** Circle search: an empty term is refused; a term is kept in the history and finds its post. */
@RunWith(RobolectricTestRunner.class)
public class CircleSearchTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        RetrofitProvider.instanceCache.clear(); // providers keep the context of the test that made them
        AppTestSupport.useStandIn();
        AppTestSupport.signIn(context);
        AppConfig.getInstance(context).setConnected(true); // the session flag a login sets
    }

    @Test
    public void searchKeepsHistoryAndListsTheMatchingPost() {
        // an earlier term searched again moves to the front, once
        SharedPrefs.put(context, "search", Arrays.asList("跑步", "白鹭"), "list");
        // A bare Activity serves as the caller so the intent launch() starts can be taken from its
        // shadow.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CircleSearchActivity.launch(from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        CircleSearchActivity activity = Robolectric.buildActivity(CircleSearchActivity.class, intent).setup().get();

        // With searchInput still empty the click only shows the toast.
        activity.searchButton.performClick();
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());

        activity.searchInput.setText("白鹭");
        activity.searchButton.performClick();
        // The TypeToken lets Gson read the stored value back as a List of String.
        List<String> history = SharedPrefs.getObject(activity, "search", "list", new TypeToken<List<String>>() {});
        assertEquals(Arrays.asList("白鹭", "跑步"), history);

        // One-element array so the lambda, which may only capture effectively final locals, can
        // hand the found fragment out.
        SearchResultFragment[] result = new SearchResultFragment[1];
        assertTrue(AppTestSupport.idleUntil(() -> {
            // getChildFragmentManager throws while the fragment is not attached, so this round
            // answers false until it is added.
            if (!activity.searchListFragment.isAdded()) return false;
            for (Fragment f : activity.searchListFragment.getChildFragmentManager().getFragments()) {
                if (f instanceof SearchResultFragment) result[0] = (SearchResultFragment) f;
            }
            // circleAdapter stays null until the tab has its first answer; the wait ends only on
            // exactly one matching circle.
            return result[0] != null && result[0].circleAdapter != null && result[0].circleAdapter.getItemCount() == 1;
        }));
    }

    @Test
    public void nextPageOfCirclesIsInsertedBelowTheFirst() {
        SearchResultFragment result = tab(search("白鹭"), SearchResultFragment.class);
        assertTrue(AppTestSupport.idleUntil(() -> result.circleAdapter.getItemCount() == 1));
        // The observer is registered after the first page has arrived, so it records only the rows
        // the next page adds.
        List<Integer> inserted = AppTestSupport.insertions(result.circleAdapter);
        result.refreshLayout.autoLoadMore();
        assertTrue(AppTestSupport.idleUntil(() -> result.circleAdapter.getItemCount() == 2));
        // A single entry 1 means the next page added one row, directly under the existing row at
        // position 0.
        assertEquals(List.of(1), inserted);
    }

    @Test
    public void nextPageOfUsersIsInsertedBelowTheFirst() {
        JsonObject user = new JsonObject();
        user.addProperty("id", "10003");
        user.addProperty("type", 3);
        user.addProperty("status", 1);
        user.addProperty("objTitle", "王五");
        user.addProperty("photo", AppTestSupport.SERVER.baseUrl() + "files/user-10003.png");
        AppTestSupport.SERVER.store.add("posts", user);
        try {
            UserSearchFragment users = tab(search("王五"), UserSearchFragment.class);
            assertTrue(AppTestSupport.idleUntil(() -> users.adapter.getItemCount() == 1));
            // Registered after the first row is shown, as in the circle test, so only the loaded
            // page's rows are recorded.
            List<Integer> inserted = AppTestSupport.insertions(users.adapter);
            users.refreshLayout.autoLoadMore();
            assertTrue(AppTestSupport.idleUntil(() -> users.adapter.getItemCount() == 2));
            assertEquals(List.of(1), inserted);
        } finally {
            AppTestSupport.SERVER.store.remove("posts", user);
        }
    }

    @Test
    public void untypedResultOpensAsACircle() {
        SearchResultFragment result = tab(search("白鹭"), SearchResultFragment.class);
        assertTrue(AppTestSupport.idleUntil(() -> result.circleAdapter.getItemCount() == 1));
        ((CircleSearchItem) result.circleAdapter.items.get(0)).type = null; // an answer without a type
        // The adapter is told its data changed so the row is bound again with the type now null.
        result.circleAdapter.notifyDataSetChanged();
        // Draws the whole screen so the list lays out and binds its row, without which
        // findViewHolderForAdapterPosition(0) finds nothing.
        AppTestSupport.draw(result.getActivity().getWindow().getDecorView());
        result.circleList.findViewHolderForAdapterPosition(0).itemView.performClick();
        // No toast after the click shows the untyped row was handled without an error message.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** Searches term from the circle search screen; answers the results screen. */
    private CircleSearchActivity search(String term) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CircleSearchActivity.launch(from);
        CircleSearchActivity activity = Robolectric.buildActivity(CircleSearchActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        activity.searchInput.setText(term);
        activity.searchButton.performClick();
        return activity;
    }

    /** The results tab of the given kind, once it has its list. */
    private static <T extends Fragment> T tab(CircleSearchActivity activity, Class<T> kind) {
        // Object array rather than T array, which generics cannot create; the lambda assigns
        // through it.
        Object[] found = new Object[1];
        assertTrue(AppTestSupport.idleUntil(() -> {
            if (!activity.searchListFragment.isAdded()) return false;
            for (Fragment f : activity.searchListFragment.getChildFragmentManager().getFragments()) {
                // Requires a view, so fields such as refreshLayout exist when the caller uses
                // them; the last matching child is kept.
                if (kind.isInstance(f) && f.getView() != null) found[0] = f;
            }
            return found[0] != null;
        }));
        return kind.cast(found[0]);
    }
}
