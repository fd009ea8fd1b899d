package com.selveno.bdregion.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.selveno.bdconnector.data.SharedPrefs;
import com.selveno.bdregion.fragment.SearchResultFragment;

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
        // Seeded history with the term to be searched in second place, so the test can see it move
        // to the front.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CircleSearchActivity.launch(from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        CircleSearchActivity activity = Robolectric.buildActivity(CircleSearchActivity.class, intent).setup().get();

        // An empty term is refused with a toast before anything is stored.
        activity.searchButton.performClick();
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());

        activity.searchInput.setText("白鹭");
        activity.searchButton.performClick();
        List<String> history = SharedPrefs.getObject(activity, "search", "list", new TypeToken<List<String>>() {});
        // The repeated term moves to the front without a second copy, so the list still has 2
        // entries.
        assertEquals(Arrays.asList("白鹭", "跑步"), history);

        // A one-element array lets the lambda hand out the fragment it finds.
        SearchResultFragment[] result = new SearchResultFragment[1];
        assertTrue(AppTestSupport.idleUntil(() -> {
            // Child fragments exist only after searchListFragment is added, and adding it is
            // asynchronous.
            if (!activity.searchListFragment.isAdded()) return false;
            for (Fragment f : activity.searchListFragment.getChildFragmentManager().getFragments()) {
                if (f instanceof SearchResultFragment) result[0] = (SearchResultFragment) f;
            }
            // The term matches exactly one post on the server.
            return result[0] != null && result[0].circleAdapter != null && result[0].circleAdapter.getItemCount() == 1;
        }));
    }
}
