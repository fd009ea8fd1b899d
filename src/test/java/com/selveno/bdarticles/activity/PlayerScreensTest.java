/*
 * Drives the player screens under Robolectric, building each screen from the intent the app fires
 * and checking it against ArticleApi, MediaApi or the store of AppTestSupport.SERVER. The flows
 * covered are: the video detail opened when PageUrls.mode is 1, a media page's video row played
 * inline and then full screen with its position handed back, a web page's openVideo bridge call,
 * and further pages loaded on the play list and on the channel video page. holder forces a layout
 * pass so RecyclerView holders exist. videoPage builds the channel video page and advances the
 * main looper's clock. PageUrls.mode is static, so tearDown resets it to 0 after every test.
 */
package com.selveno.bdarticles.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.selveno.bdarticles.ArticleOpener;
import com.selveno.bdarticles.R;
import com.selveno.bdarticles.adapter.VideoManagerListAdapter2;
import com.selveno.bdarticles.entity.Article;
import com.selveno.bdarticles.entity.Media;
import com.selveno.bdarticles.fragment.MediaVideoFragment;
import com.selveno.bdarticles.fragment.VideoFragment;
import com.selveno.bdelements.activity.PageActivity;
import com.selveno.bdelements.entity.Page;
import com.selveno.bdelements.activity.LinkActivity;
import com.selveno.bdelements.activity.VideoViewActivity;
import com.selveno.bdplayer.pannel.ControlPanelList;
import com.selveno.bdplayer.view.VideoView;

import net.pelrovia.app.AppTestSupport;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.hooks.RouteDispatcher;
import app.net.RetrofitProvider;
import data.remote.ArticleApi;
import data.remote.MediaApi;
import playback.PlayerManager;
import webbridge.PageUrls;

/**
 * The player screens as the app reaches them: the alternate video detail (ArticleOpener with
 * PageUrls.mode 1), the full-screen player a media page's video row opens, and the video screen
 * a web page's openVideo script call opens.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerScreensTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.useStandIn();
    }

    @After
    public void tearDown() {
        // Static state: without this reset, mode 1 from one test would change how articles open in
        // the others.
        PageUrls.mode = 0;
    }

    /**
     * Fetches one article's details synchronously; "art2026" is passed as it stands.
     */
    private Article info(String id) {
        return RetrofitProvider.getInstance(app).createRetrofit().create(ArticleApi.class)
                .getArticleInfo(id, "art2026").blockingFirst().getData();
    }

    /**
     * Depth-first search for the first fragment of the type, descending only into added fragments
     * because getChildFragmentManager throws for a detached one; null if none matches.
     */
    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            T child = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (child != null) return child;
        }
        return null;
    }

    /** The list laid out on a phone-sized screen, and the holder at position. */
    private static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        // RecyclerView creates holders only during layout, so without this measure and layout on a
        // fixed 1080 by 1920 area, findViewHolderForAdapterPosition returns null. Calling it again
        // after a click picks up a holder rebound to another view type.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void modeOneOpensTheAlternateVideoDetail() {
        // Set before the opener runs, since the opener decides the target activity at that moment.
        PageUrls.mode = 1;
        Article video = info("1006");
        // Opened with the application as context, so the started intent is read from the
        // application's shadow.
        ArticleOpener.openArticleByType(video, app);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoDetailActivity2.class.getName(), next.getComponent().getClassName());
        VideoDetailActivity2 a = Robolectric.buildActivity(VideoDetailActivity2.class, next).setup().get();
        TextView title = a.findViewById(R.id.scroll_view).findViewById(R.id.title);
        // The title is searched inside scroll_view and waited for, because the details arrive
        // after setup.
        assertTrue(AppTestSupport.idleUntil(() -> "视频：城市夜景航拍".equals(title.getText().toString())));
        // The player's data source must be the article's own url.
        assertEquals(video.getUrl(), ((VideoView) a.findViewById(R.id.player)).getDataSourceObject());
    }

    @Test
    public void mediaVideoRowOpensTheFullScreenPlayerAndTakesItsPositionBack() {
        MediaApi api = RetrofitProvider.getInstance(app).createRetrofit().create(MediaApi.class);
        Media media = api.getMediaByIds(Collections.singletonList("203")).blockingFirst().getData().get(0);
        // The media's video list, fetched with the arguments the comparison below relies on; the
        // wait passes when the fragment's adapter holds the same number of rows.
        List<Article> videos = api.getMediaArticles("203", 2, 1, 10, false).blockingFirst().getData().getRecords();
        MediaPageActivity m = Robolectric.buildActivity(MediaPageActivity.class,
                new Intent(app, MediaPageActivity.class).putExtra("data", media)).setup().get();
        RecyclerView[] list = new RecyclerView[1];
        assertTrue(AppTestSupport.idleUntil(() -> {
            MediaVideoFragment f = find(m.getSupportFragmentManager(), MediaVideoFragment.class);
            // Yields null while the fragment or its view does not exist yet, so the wait keeps
            // polling.
            list[0] = f == null || f.getView() == null ? null : f.getView().findViewById(R.id.videolist);
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() == videos.size();
        }));
        // tap the row: it plays inline; the user pauses it, then asks for full screen
        ((VideoManagerListAdapter2.ViewHolderIdle) holder(list[0], 0)).container.performClick();
        // After the tap the same position lays out as a playing holder, whose player takes the
        // first video's url.
        VideoView inline = ((VideoManagerListAdapter2.ViewHolderPlaying) holder(list[0], 0)).player;
        assertEquals(videos.get(0).getUrl(), inline.getDataSourceObject());
        // Paused through the PlayerManager instance keyed by MediaVideoFragment's class name
        // before full screen is requested.
        PlayerManager.getInstance(MediaVideoFragment.class.getName()).pause();
        ((ControlPanelList) inline.getControlPanel()).fullscreenButton.performClick();

        Intent full = shadowOf(app).getNextStartedActivity();
        assertNotNull(full);
        assertEquals(ArtPlayerFullActivity.class.getName(), full.getComponent().getClassName());
        // The full-screen player receives the row index, here 0, so it can report it back.
        assertEquals(0, full.getIntExtra("position", -1));
        ArtPlayerFullActivity p = Robolectric.buildActivity(ArtPlayerFullActivity.class, full).setup().get();
        assertEquals(videos.get(0).getUrl(), p.videoView.getDataSourceObject());
        assertEquals(VideoView.WindowType.FULLSCREEN, p.videoView.getWindowType());

        p.finish();
        Intent back = shadowOf(p).getResultIntent();
        // Finishing must set RESULT_OK with the played url and the same position 0.
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
        assertEquals(videos.get(0).getUrl(), back.getStringExtra("url"));
        assertEquals(0, back.getIntExtra("position", -1));
        // The result is handed to the media page; nothing is asserted after it, so this step fails
        // only if handling the result throws.
        shadowOf(m).receiveResult(full, Activity.RESULT_OK, back);
    }

    @Test
    public void webPageVideoLinkOpensTheVideoScreen() {
        String url = info("1006").getUrl();
        // Opening a web url through the dispatcher must land on LinkActivity.
        RouteDispatcher.openLink("https://example.invalid/news/page.html", app);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(LinkActivity.class.getName(), page.getComponent().getClassName());
        LinkActivity link = Robolectric.buildActivity(LinkActivity.class, page).setup().get();
        // Calls the bridge method directly, as the page's script would.
        link.jsBridge.openVideo(url);

        Intent video = shadowOf(app).getNextStartedActivity();
        assertNotNull(video);
        assertEquals(VideoViewActivity.class.getName(), video.getComponent().getClassName());
        VideoViewActivity v = Robolectric.buildActivity(VideoViewActivity.class, video).setup().get();
        assertEquals(url, v.videoView.getDataSourceObject());
        // The activity's player must be the one registered with PlayerManager under the activity's
        // tag.
        assertSame(v.videoView, PlayerManager.getInstance(v.tag).getVideoView());
    }

    @Test
    public void playListLoadMoreAppendsTheChannelsNextPage() {
        // channel 2 holds 4 videos; 12 more make a second page of the screen's 10 a page
        JsonObject seed = AppTestSupport.SERVER.store.get("articles", "1006");
        List<JsonObject> added = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            JsonObject v = seed.deepCopy();
            v.addProperty("id", String.valueOf(1940 + i));
            v.addProperty("pubtime", seed.get("pubtime").getAsLong() - i * 600_000L);
            AppTestSupport.SERVER.store.add("articles", v);
            added.add(v);
        }
        // The finally block removes every added copy even when an assertion fails, so later tests
        // see the store as before.
        try {
            RouteDispatcher.openDetailPage(app, 2, "cover", "视频");
            VideoPlayListActivity a = Robolectric.buildActivity(VideoPlayListActivity.class,
                    shadowOf(app).getNextStartedActivity()).setup().get();
            // Waits for both the first ten rows and an idle loader, so the load-more below starts
            // no overlapping request.
            assertTrue(AppTestSupport.idleUntil(() -> a.adapter.getItemCount() == 10 && !a.listLoader.loading));
            List<Integer> inserted = AppTestSupport.insertions(a.adapter);

            a.onLoadMore(a.refreshLayout);
            // Four videos plus twelve copies make 16: the first page of 10, then 6 inserted at
            // positions 10 to 15.
            assertTrue(AppTestSupport.idleUntil(() -> a.adapter.getItemCount() == 16 && !a.listLoader.loading));
            assertEquals(List.of(10, 11, 12, 13, 14, 15), inserted);
            HashSet<String> ids = new HashSet<>();
            for (Article v : a.adapter.articles) ids.add(v.getClientContentId());
            // Sixteen distinct ids show that no video repeats across the two pages; 1952 is the
            // oldest copy, so it must come in with the second page.
            assertEquals(16, ids.size());
            assertTrue(ids.contains("1952"));
        } finally {
            for (JsonObject v : added) AppTestSupport.SERVER.store.remove("articles", v);
        }
    }

    /** The video page of a channel (screen id 14 as PageActivity hosts it, five a page) once its first page of shown rows is in. */
    private VideoFragment videoPage(int channel, int shown) {
        Page page = new Page();
        page.setId(51L);
        page.setTitle("视频");
        page.setType(14);
        // The channel goes into the config as JSON, for example channel 2 gives {"ids":2}.
        page.setConfig("{\"ids\":" + channel + "}");
        PageActivity host = Robolectric.buildActivity(PageActivity.class,
                new Intent(app, PageActivity.class).putExtra("data", page)).setup().get();
        // the list starts by the refresh layout's animated auto-refresh: let the clock run
        for (int i = 0; i < 10; i++) shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        VideoFragment[] f = new VideoFragment[1];
        assertTrue(AppTestSupport.idleUntil(() -> (f[0] = find(host.getSupportFragmentManager(), VideoFragment.class)) != null
                && f[0].adapter != null && f[0].adapter.getItemCount() == shown));
        return f[0];
    }

    @Test
    public void videoPagePulledToRefreshPlaysNoVideoUntilOneIsTapped() {
        // channel 2's four videos; the second is tapped and plays inline
        VideoFragment f = videoPage(2, 4);
        ((VideoManagerListAdapter2.ViewHolderIdle) holder(f.recyclerView, 1)).container.performClick();
        assertTrue(holder(f.recyclerView, 1) instanceof VideoManagerListAdapter2.ViewHolderPlaying);

        // Refresh while a row plays; after the fragment's page field reads 2, the four rows must
        // all be idle holders again.
        f.onRefresh(f.refreshLayout);
        assertTrue(AppTestSupport.idleUntil(() -> f.page == 2));
        assertEquals(4, f.adapter.getItemCount());
        for (int i = 0; i < 4; i++) {
            assertTrue(holder(f.recyclerView, i) instanceof VideoManagerListAdapter2.ViewHolderIdle);
        }
    }

    @Test
    public void videoPageInsertsItsNextPageBelowTheShownVideos() {
        // channel 1: six in all
        VideoFragment[] f = {videoPage(1, 5)};
        List<Integer> inserted = AppTestSupport.insertions(f[0].adapter);
        f[0].onLoadMore(f[0].refreshLayout);
        assertTrue(AppTestSupport.idleUntil(() -> f[0].adapter.getItemCount() > 5));
        List<Integer> below = new ArrayList<>();
        for (int i = 5; i < f[0].adapter.getItemCount(); i++) below.add(i);
        assertEquals(below, inserted);
    }
}
