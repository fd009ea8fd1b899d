package com.selveno.bdelements.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selveno.bdarticles.fragment.ArticleSearchFragment;
import com.selveno.bdelements.R;

import net.pelrovia.app.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import dao.SearchRepository;

/**
 * The search screen as the home page's search box opens it (SearchActivity.start) and as voice search
 * opens it (startWithSyn): hot words and suggestions from the stand-in, searched words kept as history.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppTestSupport.useStandIn();
        // The repository's history outlives a test, so it is cleared here. Otherwise the two-chip
        // count below could include words from other tests.
        new SearchRepository(context).clearAll();
    }

    /**
     * The caller starts the screen from the application context. The recorded intent is then built
     * into the activity, so the screen gets exactly the extras start put there.
     */
    private SearchActivity startedBy(Runnable caller) {
        caller.run();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SearchActivity.class, next).setup().get();
    }

    private Fragment shown(SearchActivity a) {
        // The fragment the container holds shows the screen's state: words, suggestions or
        // results.
        return a.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void hotWordsThenSuggestionsWhileTyping() {
        SearchActivity a = startedBy(() -> SearchActivity.start(context));
        assertTrue(AppTestSupport.idleUntil(() -> a.wordsFragment.hotWordsAdapter != null
                && a.wordsFragment.hotWordsAdapter.getItemCount() == 4));
        assertEquals("地铁", a.wordsFragment.historyItems.get(0).getName());
        assertEquals(a.wordsFragment, shown(a));

        a.searchText.setText("地铁");
        assertTrue(AppTestSupport.idleUntil(() -> a.keywordFragment.keywords.contains("地铁三号线开通运营")));
        assertEquals(a.keywordFragment, shown(a));
        // clearing the box goes back to hot words and history
        a.searchText.setText("");
        // The result is not asserted here; the equality check below gives the clearer failure.
        AppTestSupport.idleUntil(() -> shown(a) == a.wordsFragment);
        assertEquals(a.wordsFragment, shown(a));
    }

    @Test
    public void suggestionsScreenIsRebuiltByTheSystem() {
        SearchActivity.start(context);
        ActivityController<SearchActivity> c = Robolectric.buildActivity(SearchActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        c.get().searchText.setText("地铁");
        assertTrue(AppTestSupport.idleUntil(() -> shown(c.get()) == c.get().keywordFragment));
        // e.g. after a rotation the system restores the suggestion list it showed
        c.recreate();
        SearchActivity again = c.get();
        // Typing again checks that the restored keyword fragment is the one the new activity holds
        // and still receives suggestions.
        again.searchText.setText("地铁");
        assertTrue(AppTestSupport.idleUntil(() -> again.keywordFragment.keywords.contains("地铁三号线开通运营")));
    }

    @Test
    public void searchedWordsShowResultsAndBecomeHistory() {
        // voice search hands its transcript over and the word is searched at once
        SearchActivity a = startedBy(() -> SearchActivity.startWithSyn(context, "供暖", 0));
        assertTrue(AppTestSupport.idleUntil(() -> shown(a) instanceof ArticleSearchFragment));
        assertEquals("供暖", a.searchText.getText().toString());

        // a tapped keyword is searched the same way; back leaves the results for the words
        a.onKeywordClick("地铁");
        assertEquals("地铁", a.searchText.getText().toString());
        a.onBackPressed();
        // Back from results must return to the words and empty the box, not close the screen.
        assertFalse(a.isFinishing());
        assertTrue(AppTestSupport.idleUntil(() -> shown(a) == a.wordsFragment));
        assertEquals("", a.searchText.getText().toString());

        // the next visit shows the searched words as history chips, newest first
        SearchActivity again = startedBy(() -> SearchActivity.start(context));
        // Two chips, one per word searched above, with the later search (地铁) first.
        assertTrue(AppTestSupport.idleUntil(() -> again.wordsFragment.historyLayout != null
                && again.wordsFragment.historyLayout.getChildCount() == 2));
        assertEquals("地铁", ((TextView) again.wordsFragment.historyLayout.getChildAt(0)).getText().toString());
        assertEquals("供暖", ((TextView) again.wordsFragment.historyLayout.getChildAt(1)).getText().toString());
    }
}
