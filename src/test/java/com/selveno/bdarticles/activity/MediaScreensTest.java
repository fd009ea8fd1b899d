/*
 * Drives the media screens under Robolectric and checks them against data read straight from
 * MediaApi, built through the same RetrofitProvider the screens use. Each test builds an activity
 * from an intent the app itself fires, or from one built here. It then waits with
 * AppTestSupport.idleUntil until the screen shows that data, and drives it by clicks. find reaches
 * fragments nested in child fragment managers, and delivered parcels an intent so the started
 * activity gets a copy of its extras. Two tests force the session's connected flag on, so setUp
 * records the flag and tearDown puts it back.
 */
package com.selveno.bdarticles.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.selveno.bdarticles.R;
import com.selveno.bdarticles.entity.Media;
import com.selveno.bdarticles.fragment.MediaAllFragment;
import com.selveno.bdarticles.fragment.MediaArticleFragment;
import com.selveno.bdarticles.fragment.MySubscribeFragment;
import com.selveno.bdarticles.fragment.VerticalTabFragment;
import com.selveno.bdelements.activity.PageActivity;
import com.selveno.bdelements.entity.Page;

import net.pelrovia.app.AppTestSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.net.RetrofitProvider;
import app.session.AppConfig;
import data.remote.MediaApi;

/**
 * Media screens as the app reaches them: the "订阅" tab of the user's page listing the subscribed
 * media (layout single_media_item) and opening a media page whose toggle flips on the server; a
 * media-area element's group page (MediaGroupActivity) listing each group's media.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaScreensTest {
    private Application app;
    /**
     * The connected flag read before any test changes it; tearDown writes it back.
     */
    private boolean wasConnected;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.useStandIn();
        wasConnected = AppConfig.getInstance(app).isConnected();
    }

    @After
    public void tearDown() {
        AppConfig.getInstance(app).setConnected(wasConnected); // the session flag as the test found it
    }

    /**
     * A new service for every call, built from the same provider as the app, so the expected
     * values come from the same server the screens ask.
     */
    private MediaApi api() {
        return RetrofitProvider.getInstance(app).createRetrofit().create(MediaApi.class);
    }

    /**
     * Depth-first search that returns the first fragment of the given type, looking at each
     * fragment before its children, or null if there is none. It only descends into added
     * fragments, because getChildFragmentManager throws for a fragment that is not attached.
     */
    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            T child = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (child != null) return child;
        }
        return null;
    }

    /** The intent as another activity receives it: its extras parcelled, so the media is a copy. */
    private static Intent delivered(Intent intent) {
        Parcel p = Parcel.obtain();
        intent.writeToParcel(p, 0);
        // Rewinds before reading; without it createFromParcel would start at the end of the
        // written data.
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        return copy;
    }

    /**
     * Looks only at the first page of 15 subscribed records, so a media beyond that page reads as
     * not subscribed.
     */
    private boolean subscribed(String mediaId) {
        for (Media m : api().getSubscribedMedia("", 1, 15).blockingFirst().getData().getRecords()) {
            if (mediaId.equals(m.getId())) return true;
        }
        return false;
    }

    @Test
    public void subscribeTabOpensTheMediaPageWhoseToggleFlipsOnTheServer() {
        AppTestSupport.signIn(app);
        AppConfig.getInstance(app).setConnected(true);
        // The expected rows are fetched before the screen opens; the test needs at least one,
        // since it reads mine.get(0).
        List<Media> mine = api().getSubscribedMedia("", 1, 15).blockingFirst().getData().getRecords();
        UsreActiveActivity.start(app, 1);
        // start is called on the application, so the intent it fires is taken from the
        // application's shadow.
        UsreActiveActivity a = Robolectric.buildActivity(UsreActiveActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        MySubscribeFragment tab = find(a.getSupportFragmentManager(), MySubscribeFragment.class);
        ListView list = tab.getView().findViewById(R.id.list);
        // Passes once the tab's adapter holds as many rows as the first page fetched above, up to
        // 15.
        assertTrue(AppTestSupport.idleUntil(() -> list.getAdapter().getCount() == mine.size()));
        // A null convertView makes the adapter inflate and bind a fresh row for position 0.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(mine.get(0).getName(), ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("已订阅", ((TextView) row.findViewById(R.id.subscribe)).getText().toString());

        row.findViewById(R.id.main_container).performClick();
        // The row's click is recorded on the activity's shadow; its position extra is the tapped
        // row's index, 0.
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(MediaPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(0, page.getIntExtra("position", -1));
        // The media page is built from a parcelled copy of the intent, as a real launch would
        // deliver it.
        MediaPageActivity m = Robolectric.buildActivity(MediaPageActivity.class, delivered(page)).setup().get();
        String id = mine.get(0).getId();
        TextView scribe = m.findViewById(R.id.scribe);
        assertEquals(mine.get(0).getName(), ((TextView) m.findViewById(R.id.name)).getText().toString());
        assertEquals("已订阅", scribe.getText().toString());
        // the media's article tab lists its articles from the stand-in
        int arts = api().getMediaArticles(id, 1, 1, 10, false).blockingFirst().getData().getRecords().size();
        assertTrue(AppTestSupport.idleUntil(() -> {
            MediaArticleFragment f = find(m.getSupportFragmentManager(), MediaArticleFragment.class);
            return f != null && f.adapter != null && f.adapter.getItemCount() == arts;
        }));

        // The first click unsubscribes and the second subscribes again, so the server ends in the
        // state the test found. Each click is checked both on the label and on the server.
        scribe.performClick();
        assertTrue(AppTestSupport.idleUntil(() -> "订阅".equals(scribe.getText().toString())));
        assertTrue(!subscribed(id));
        scribe.performClick();
        assertTrue(AppTestSupport.idleUntil(() -> "已订阅".equals(scribe.getText().toString())));
        assertTrue(subscribed(id));
        m.finish();
        // Checked after the final click has left the media subscribed.
        assertEquals(200, shadowOf(m).getResultCode());
        assertEquals(1, shadowOf(m).getResultIntent().getIntExtra("scribe", -1));
    }

    @Test
    public void mediaWithoutASubscribeStateSubscribesOnTap() {
        AppTestSupport.signIn(app);
        AppConfig.getInstance(app).setConnected(true);
        Media media = null;
        // Picks the first media of group 301 that is not already subscribed; assertNotNull fails
        // if every one is.
        for (Media m : api().getMediaList("301", 0, 1).blockingFirst().getData()) {
            if (!subscribed(m.getId())) {
                media = m;
                break;
            }
        }
        assertNotNull(media);
        media.setSubscribe(null); // a media handed over without its subscribe state
        MediaPageActivity m = Robolectric.buildActivity(MediaPageActivity.class,
                delivered(new Intent(app, MediaPageActivity.class).putExtra("data", media))).setup().get();
        TextView scribe = m.findViewById(R.id.scribe);
        scribe.performClick();
        assertTrue(AppTestSupport.idleUntil(() -> "已订阅".equals(scribe.getText().toString())));
        assertTrue(subscribed(media.getId()));
        // Unsubscribes again so the server's subscription list is as before.
        scribe.performClick(); // the server's state back as the test found it
        assertTrue(AppTestSupport.idleUntil(() -> "订阅".equals(scribe.getText().toString())));
    }

    @Test
    public void groupPageListsEachGroupsMedia() {
        // MediaAreaCommendView's "more": the element config's "type" is the group type id
        Intent intent = new Intent(app, MediaGroupActivity.class).putExtra("groupId", "1");
        MediaGroupActivity a = Robolectric.buildActivity(MediaGroupActivity.class, intent).setup().visible().get();
        // The rows are expected from group 301 although the intent carries groupId "1"; the
        // groupId assertion below checks that this is the group the first tab shows.
        List<Media> first = api().getMediaList("301", 0, 1).blockingFirst().getData();
        // A one-element array, because the lambda can only assign through an effectively final
        // reference.
        VerticalTabFragment[] tab = new VerticalTabFragment[1];
        assertTrue(AppTestSupport.idleUntil(() -> {
            tab[0] = find(a.getSupportFragmentManager(), VerticalTabFragment.class);
            return tab[0] != null && tab[0].adapter != null && tab[0].adapter.getCount() == first.size();
        }));
        assertEquals("301", tab[0].groupId);
        View row = tab[0].adapter.getView(0, null, tab[0].listView);
        assertEquals(first.get(0).getName(), ((TextView) row.findViewById(R.id.name)).getText().toString());
        row.findViewById(R.id.main_container).performClick();
        Intent page = shadowOf(a).getNextStartedActivity();
        assertNotNull(page);
        assertEquals(MediaPageActivity.class.getName(), page.getComponent().getClassName());
        // The started page reads its media from the "data" extra as a Serializable.
        assertEquals(first.get(0).getId(), ((Media) page.getSerializableExtra("data")).getId());
    }

    @Test
    public void allMediaPageInsertsTheNextPageBelowTheShownArticles() {
        // screen id 12 as PageActivity hosts it: the articles of every media, ten at a time
        Page page = new Page();
        page.setId(50L);
        page.setTitle("媒体");
        // Type 12 selects the all-media screen inside PageActivity, and the config is an empty
        // JSON object.
        page.setType(12);
        page.setConfig("{}");
        PageActivity host = Robolectric.buildActivity(PageActivity.class,
                new Intent(app, PageActivity.class).putExtra("data", page)).setup().get();
        MediaAllFragment[] f = new MediaAllFragment[1];
        assertTrue(AppTestSupport.idleUntil(() -> (f[0] = find(host.getSupportFragmentManager(), MediaAllFragment.class)) != null
                && f[0].adapter != null && f[0].adapter.getItemCount() == 10));
        // Taken before onLoadMore, so only the positions the next page reports are compared.
        List<Integer> inserted = AppTestSupport.insertions(f[0].adapter);
        f[0].onLoadMore(f[0].refreshLayout);
        assertTrue(AppTestSupport.idleUntil(() -> f[0].adapter.getItemCount() > 10));
        // For example, if the next page brings ten more articles, the count is 20 and the expected
        // list is 10 through 19. Each new article must be reported at its own index below the
        // first ten, not by a full reset or by inserting at the top.
        List<Integer> below = new ArrayList<>();
        for (int i = 10; i < f[0].adapter.getItemCount(); i++) below.add(i);
        assertEquals(below, inserted);
    }
}
