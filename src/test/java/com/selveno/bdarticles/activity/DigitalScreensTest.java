/*
 * Robolectric tests that open the digital screens through links, a hosted page and ArticleOpener,
 * then check the fragments, adapters, views and intents that result. Feeds load asynchronously, so
 * each check polls with AppTestSupport.idleUntil until the screen settles. setUp records the
 * session's connected flag and tearDown puts it back, because one test changes it. Tests that add
 * or edit records in AppTestSupport.SERVER.store undo the change in a finally block, since every
 * test reads that same store. Helpers route a link and build the activity it starts, advance the
 * main looper so auto-refreshing feeds start, and add an unread article copy that is newer than
 * its source.
 */
package com.selveno.bdarticles.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.selveno.bdarticles.ArticleOpener;
import com.selveno.bdarticles.R;
import com.selveno.bdarticles.entity.Article;
import com.selveno.bdarticles.entity.ArtListParam;
import com.selveno.bdarticles.fragment.DigitalArticleFragment;
import com.selveno.bdarticles.fragment.DigitalDIYFragment;
import com.selveno.bdarticles.fragment.DigitalLnFragment;
import com.selveno.bdarticles.fragment.DigitalVideoFragment;
import com.selveno.bdarticles.view.AlbumView;
import com.selveno.bdarticles.view.SquareCommendView;
import com.selveno.bdbase.entity.ShareItem;
import com.selveno.bdbase.view.ShareAdapter;
import com.selveno.bdbase.view.SharePopupWindow;
import com.selveno.bdelements.activity.PageActivity;
import com.selveno.bdelements.entity.Page;

import net.pelrovia.app.AppTestSupport;

import java.time.Duration;
import java.util.ArrayList;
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
import app.session.AppConfig;
import common.DateFormatter;
import data.remote.ArticleApi;
import data.remote.HistoryApi;

/**
 * The digital ("数字") screens as the app reaches them: bdy://page_szln_gg (a channel's digital
 * list) opening the digital article page, bdy://page_szln (a tab page) building the feed its tab
 * type names, the digital home page (screen id 18), and the digital video detail ArticleOpener
 * opens for video articles.
 */
@RunWith(RobolectricTestRunner.class)
public class DigitalScreensTest {
    private Application app;
    /**
     * Captured in setUp before any test runs, so tearDown can restore the flag that the video
     * detail test sets to true.
     */
    private boolean wasConnected;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.useStandIn();
        // Read after useStandIn so the saved value is the one the test starts from.
        wasConnected = AppConfig.getInstance(app).isConnected();
    }

    @After
    public void tearDown() {
        AppConfig.getInstance(app).setConnected(wasConnected); // the session flag as the test found it
    }

    /**
     * Builds a new ArticleApi client on each call from the same RetrofitProvider the screens use,
     * so expected counts are taken from the data the screens will receive.
     */
    private ArticleApi api() {
        return RetrofitProvider.getInstance(app).createRetrofit().create(ArticleApi.class);
    }

    /**
     * Routes the link with the application as context, checks that the next started activity is
     * DigitalVideoActivity, and then builds that activity from the same intent through setup
     * (create, start, resume), so callers get the screen the link really opens.
     */
    private DigitalVideoActivity opened(String link) {
        RouteDispatcher.openLink(link, app);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(DigitalVideoActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(DigitalVideoActivity.class, next).setup().get();
    }

    /** Runs the clock 3 s: feeds start by the refresh layout's animated auto-refresh. */
    private static void runClock() {
        // Ten idle steps of 300 ms advance the main looper by 3000 ms in total, so delayed posts
        // from the refresh animation run in order rather than all at once.
        for (int i = 0; i < 10; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static Fragment feed(DigitalVideoActivity a) {
        // This can be null until the activity has added its feed fragment, so callers poll for it.
        return a.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static DigitalArticleFragment list(DigitalVideoActivity a) {
        // A null result passes through the cast, but any other fragment type throws
        // ClassCastException, so the polling conditions check list(a) != null first.
        return (DigitalArticleFragment) feed(a);
    }

    @Test
    public void noticeLinkListsTheChannelAndOpensADigitalArticle() {
        // The expected row count is fetched directly before the screen opens, so the assertion
        // compares against the same server data.
        int size = api().getArticlesNoElem(-1, 1, true, false).blockingFirst().getData().size();
        DigitalVideoActivity a = opened("bdy://page_szln_gg?id=1");
        // Waits until the channel title is set and the adapter holds every fetched row, not just
        // the first ones to arrive.
        assertTrue(AppTestSupport.idleUntil(() -> "要闻".equals(a.title.getText().toString()) && list(a) != null
                && list(a).listAdapter != null && list(a).listAdapter.getItemCount() == size));
        assertEquals(View.GONE, list(a).emptyView.getVisibility());

        RecyclerView list = list(a).articleList;
        // Row 0 is created and bound by hand, so its click listener exists without a layout pass.
        RecyclerView.ViewHolder first = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(first, 0);
        first.itemView.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DigitalArticleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("要闻", next.getStringExtra("TITLE"));
        // The clicked article's content id is used below to recognise the URL the web view loads.
        String id = ((Article) next.getParcelableExtra("data")).getClientContentId();

        DigitalArticleActivity d = Robolectric.buildActivity(DigitalArticleActivity.class, next).setup().get();
        assertEquals("要闻", ((TextView) d.findViewById(R.id.top_text)).getText().toString());
        WebView web = d.webView;
        // Polls because the URL is loaded asynchronously; the URL must carry both the article id
        // and divcol=art2026.
        assertTrue(AppTestSupport.idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null
                && shadowOf(web).getLastLoadedUrl().contains("id=" + id + "&divcol=art2026")));
    }

    @Test
    public void readingAnArticleWithNoReadCountCountsItsReadInTheList() {
        // the newest article of channel 1 has no read count
        JsonObject fresh = unreadNewest("1001", "1901");
        // The finally block removes the added article even if an assertion fails, so later tests
        // see the original channel.
        try {
            DigitalVideoActivity a = opened("bdy://page_szln_gg?id=1");
            assertTrue(AppTestSupport.idleUntil(() -> list(a) != null && list(a).listAdapter != null
                    && list(a).listAdapter.getItemCount() > 0));
            // Keeps the list's own Article instance; the check below waits on this object, so the
            // read must be counted on the row the list shows.
            Article first = list(a).listAdapter.articles.get(0);
            assertEquals("1901", first.getClientContentId());
            RecyclerView list = list(a).articleList;
            RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
            list.getAdapter().bindViewHolder(row, 0);
            row.itemView.performClick();
            // Building the reading page from the intent the click started is what triggers the
            // read being counted.
            Robolectric.buildActivity(DigitalArticleActivity.class, shadowOf(a).getNextStartedActivity()).setup();
            // A read count that started as null must become exactly 1, so one read is counted from
            // nothing rather than failing on the missing value.
            assertTrue(AppTestSupport.idleUntil(() -> Long.valueOf(1).equals(first.getReadedNum())));
        } finally {
            AppTestSupport.SERVER.store.remove("articles", fresh);
        }
    }

    @Test
    public void refreshThatComesBackEmptyClearsTheList() {
        int size = api().getArticlesNoElem(-1, 1, true, false).blockingFirst().getData().size();
        DigitalVideoActivity a = opened("bdy://page_szln_gg?id=1");
        assertTrue(AppTestSupport.idleUntil(() -> list(a) != null && list(a).listAdapter != null
                && list(a).listAdapter.getItemCount() == size));
        // the list's channel now has no articles (channel 110 answers an empty list); pull to refresh
        list(a).channelId = 110;
        // onRefresh is called directly with the layout instead of simulating a pull gesture.
        list(a).onRefresh(list(a).refreshLayout);
        // An empty answer must clear the existing rows to zero, not leave the earlier page in
        // place, and it must show the empty view.
        assertTrue(AppTestSupport.idleUntil(() -> list(a).listAdapter.getItemCount() == 0));
        assertEquals(View.VISIBLE, list(a).emptyView.getVisibility());
    }

    @Test
    public void refreshedTopArticleWithNoReadCountShowsNoCountOfTheRowBefore() {
        // commit writes synchronously, so the flag is stored before the list binds any rows.
        app.getSharedPreferences("show", 0).edit().putBoolean("art_read", true).commit(); // lists show read counts
        DigitalVideoActivity a = opened("bdy://page_szln_gg?id=1");
        assertTrue(AppTestSupport.idleUntil(() -> list(a) != null && list(a).listAdapter != null
                && list(a).listAdapter.getItemCount() > 0));
        // A draw pass lays out the RecyclerView so findViewHolderForAdapterPosition returns an
        // attached holder.
        AppTestSupport.draw(a.getWindow().getDecorView());
        TextView count = list(a).articleList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.readnum);
        // With the flag on, the count reads as the number followed by 阅读, for example 5阅读.
        assertEquals(list(a).listAdapter.articles.get(0).getReadedNum() + "阅读", count.getText().toString());
        // a new article, not read yet (no read count), tops channel 1; the user pulls to refresh
        JsonObject fresh = unreadNewest("1001", "1902");
        try {
            // The refresh rebinds position 0, which is the holder that showed the earlier
            // article's count.
            list(a).onRefresh(list(a).refreshLayout);
            assertTrue(AppTestSupport.idleUntil(() -> "1902".equals(list(a).listAdapter.articles.get(0).getClientContentId())));
            AppTestSupport.draw(a.getWindow().getDecorView());
            RecyclerView.ViewHolder top = list(a).articleList.findViewHolderForAdapterPosition(0);
            // The new top row has no read count, so the text must be empty, not the count left
            // over from the article the holder showed before.
            assertEquals("", ((TextView) top.itemView.findViewById(R.id.readnum)).getText().toString());
        } finally {
            AppTestSupport.SERVER.store.remove("articles", fresh);
        }
    }

    @Test
    public void albumRowTappedBeforeItsSearchAnswersOpensNothing() {
        DigitalVideoActivity a = opened("bdy://page_szln_gg?id=1");
        // The album is bound and tapped at once, before any search answer can arrive.
        AlbumView album = new AlbumView(a);
        album.bind("none", "0");
        album.performClick();
        // Tapping too early must start no activity.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /**
     * Counts only the first page of size 10, so a channel with more articles still returns at most
     * 10.
     */
    private int channelArticles(int channel) {
        ArtListParam p = new ArtListParam();
        p.setPage(1);
        p.setSize(10);
        p.setChannelid(channel);
        return api().getChannelArticleList(p).blockingFirst().getData().getRecords().size();
    }

    @Test
    public void pageLinkBuildsTheFeedItsTabTypeNames() {
        // type 2 (page 110 "数字专区"): the digital list of channel 110, which has no articles
        DigitalVideoActivity empty = opened("bdy://page_szln?id=110");
        assertTrue(AppTestSupport.idleUntil(() -> "数字专区".equals(empty.title.getText().toString())
                && feed(empty) instanceof DigitalArticleFragment && ((DigitalArticleFragment) feed(empty)).emptyView != null
                && ((DigitalArticleFragment) feed(empty)).emptyView.getVisibility() == View.VISIBLE));
        // Channel 110 answers an empty list, so the adapter holds no rows.
        assertEquals(0, ((DigitalArticleFragment) feed(empty)).listAdapter.getItemCount());

        // type 0 (page 104, config {"ids":4}): elements and the articles of channel 4
        int shorts = channelArticles(4);
        DigitalVideoActivity diy = opened("bdy://page_szln?id=104");
        // The DIY feed starts with the refresh layout's animated auto-refresh, so the clock must
        // run before rows appear.
        runClock();
        // The feed must be a DigitalDIYFragment whose element adapter holds exactly channel 4's
        // first-page articles.
        assertTrue(AppTestSupport.idleUntil(() -> feed(diy) instanceof DigitalDIYFragment
                && ((DigitalDIYFragment) feed(diy)).elementAdapter != null
                && ((DigitalDIYFragment) feed(diy)).elementAdapter.getItemCount() == shorts));

        // any other type (page 103, config [{"channelid":3},...]): the recommended grid of channel 3
        int local = channelArticles(3);
        DigitalVideoActivity video = opened("bdy://page_szln?id=103");
        runClock();
        // The feed must be a DigitalVideoFragment holding channel 3's first page.
        assertTrue(AppTestSupport.idleUntil(() -> feed(video) instanceof DigitalVideoFragment
                && ((DigitalVideoFragment) feed(video)).adapter != null
                && ((DigitalVideoFragment) feed(video)).adapter.getItemCount() == local));
    }

    /**
     * Returns the half-open range from..to-1; for example, positions(10, 13) gives [10, 11, 12].
     */
    private static List<Integer> positions(int from, int to) {
        List<Integer> l = new ArrayList<>();
        for (int i = from; i < to; i++) l.add(i);
        return l;
    }

    @Test
    public void nextPagesAreInsertedBelowTheShownRows() {
        // the grid reads its channel from a config array; page 101's is an object ({"ids":1}), so
        // it names no channel and the grid pages through every channel's articles, ten a page
        DigitalVideoActivity video = opened("bdy://page_szln?id=101");
        runClock();
        // A one-element array lets the polling lambda store the fragment it finds, because a
        // lambda can only capture effectively final locals.
        DigitalVideoFragment[] v = new DigitalVideoFragment[1];
        assertTrue(AppTestSupport.idleUntil(() -> feed(video) instanceof DigitalVideoFragment
                && (v[0] = (DigitalVideoFragment) feed(video)).adapter != null && v[0].adapter.getItemCount() == 10));
        // The positions gathered here are compared below with the range after the first ten rows.
        List<Integer> grid = AppTestSupport.insertions(v[0].adapter);
        v[0].onLoadMore(v[0].refreshLayout);
        assertTrue(AppTestSupport.idleUntil(() -> v[0].adapter.getItemCount() > 10));
        // If the next page brings 10 rows, the count becomes 20 and the recorded insertions must
        // be exactly 10 through 19. Any other set, such as a full reset, fails.
        assertEquals(positions(10, v[0].adapter.getItemCount()), grid);

        // the DIY list of page 104 (channel 4's three shorts, one page): its next page as the
        // list's loader hands it over, channel 2's videos
        int shorts = channelArticles(4);
        DigitalVideoActivity diy = opened("bdy://page_szln?id=104");
        runClock();
        DigitalDIYFragment[] d = new DigitalDIYFragment[1];
        assertTrue(AppTestSupport.idleUntil(() -> feed(diy) instanceof DigitalDIYFragment
                && (d[0] = (DigitalDIYFragment) feed(diy)).elementAdapter != null && d[0].elementAdapter.getItemCount() == shorts));
        ArtListParam p = new ArtListParam();
        p.setPage(1);
        p.setSize(10);
        p.setChannelid(2);
        // The next page is fetched directly and handed to the loader's view, so no paging request
        // is needed from the fragment.
        List<Article> next = api().getChannelArticleList(p).blockingFirst().getData().getRecords();
        List<Integer> rows = AppTestSupport.insertions(d[0].elementAdapter);
        // Calls the loader's view the way the loader would, with false as the second argument.
        d[0].articleLoader.view.showArticles(next, false);
        assertEquals(shorts + next.size(), d[0].elementAdapter.getItemCount());
        // With 3 shorts and 10 fetched videos, the adapter must hold 13 rows and report insertions
        // at positions 3 through 12, below the shorts.
        assertEquals(positions(shorts, shorts + next.size()), rows);
    }

    @Test
    public void diyPageShowsItsRecommendGridInTheDarkLayout() {
        // page 104 gets a square recommend grid (element 8, style 0) of channel 5
        JsonObject grid = new JsonObject();
        grid.addProperty("id", 940);
        grid.addProperty("pageId", 104);
        grid.addProperty("elementid", 8);
        grid.addProperty("title", "图集推荐");
        grid.addProperty("config", "{\"channel_id\":5,\"style\":0,\"show_title\":1,\"show_more\":1}");
        // The element is added before page 104 opens, so it is part of the page's elements when
        // they load.
        AppTestSupport.SERVER.store.add("elements", grid);
        try {
            DigitalVideoActivity diy = opened("bdy://page_szln?id=104");
            runClock();
            SquareCommendView[] square = new SquareCommendView[1];
            assertTrue(AppTestSupport.idleUntil(() -> {
                // The container is null until the fragment's view exists, so the poll returns
                // false until then.
                if (!(feed(diy) instanceof DigitalDIYFragment) || ((DigitalDIYFragment) feed(diy)).container == null) return false;
                LinearLayout elements = ((DigitalDIYFragment) feed(diy)).container;
                for (int i = 0; i < elements.getChildCount(); i++) {
                    // Scans every child and keeps the last SquareCommendView it finds.
                    if (elements.getChildAt(i) instanceof SquareCommendView) square[0] = (SquareCommendView) elements.getChildAt(i);
                }
                return square[0] != null;
            }));
            assertEquals("图集推荐", square[0].titleContainer.titleView.getText().toString());
            // white titles: element_square_commend_dark
            assertEquals(Color.WHITE, square[0].firstTitle.getCurrentTextColor());
            // Checks the arrow by the resource id its drawable was created from, which must be the
            // white arrow.
            assertEquals(com.selveno.bdarticles.R.mipmap.element_right_arrow_white,
                    shadowOf(square[0].titleContainer.moreArrow.getDrawable()).getCreatedFromResId());
        } finally {
            AppTestSupport.SERVER.store.remove("elements", grid);
        }
    }

    /** The digital home page, screen id 18 as PageActivity hosts it, once both its lists are set. */
    private DigitalLnFragment digitalHome(String config) {
        // A Page of type 18 is built by hand and passed as the data extra, so PageActivity hosts
        // the digital home fragment without routing.
        Page page = new Page();
        page.setId(40L);
        page.setTitle("数字");
        page.setType(18);
        page.setConfig(config);
        PageActivity host = Robolectric.buildActivity(PageActivity.class,
                new Intent(app, PageActivity.class).putExtra("data", page)).setup().get();
        // The lists fill after the auto-refresh, so the clock runs before polling.
        runClock();
        DigitalLnFragment[] f = new DigitalLnFragment[1];
        assertTrue(AppTestSupport.idleUntil(() -> {
            f[0] = (DigitalLnFragment) host.getSupportFragmentManager()
                    .findFragmentById(com.selveno.bdelements.R.id.fragment_container);
            // Returns only once both lists have adapters, so callers can read item counts straight
            // away.
            return f[0] != null && f[0].digitalList1 != null && f[0].digitalList1.getAdapter() != null
                    && f[0].digitalList2.getAdapter() != null;
        }));
        return f[0];
    }

    @Test
    public void digitalHomePageListsItsChannelsAndOpensMore() {
        // the page config names the two channels
        DigitalLnFragment f = digitalHome("{\"channel01_id\":\"1\",\"channel02_id\":\"3\",\"channel02_name\":\"本地方案\","
                + "\"icons\":\"[]\",\"top_count\":\"3\",\"banners\":\"1,2\",\"pic\":\"{}\",\"float_ad\":\"{}\"}");
        assertEquals(3, f.digitalList1.getAdapter().getItemCount());
        assertEquals(3, f.digitalList2.getAdapter().getItemCount());
        // The config has no channel01_name, so list 1 shows the name 数字快讯, while list 2 takes
        // channel02_name.
        assertEquals("数字快讯", f.listName1.getText().toString());
        assertEquals("本地方案", f.listName2.getText().toString());

        // The more link of list 2 opens its channel, and channel02_id is "3".
        f.listMore2.performClick();
        Intent more = shadowOf(f.requireActivity()).getNextStartedActivity();
        assertEquals(DigitalVideoActivity.class.getName(), more.getComponent().getClassName());
        assertEquals(3, more.getIntExtra("data", 0));
        // Channel 3 is passed twice, as both the data extra and the type extra.
        assertEquals(3, more.getIntExtra("type", 0));
    }

    @Test
    public void digitalHomePageDatesAGalleryRowThatHasNoReadCount() {
        // the newest article of channel 5 is a three-picture gallery with no read count
        JsonObject gallery = unreadNewest("1018", "1918");
        try {
            DigitalLnFragment f = digitalHome("{\"channel01_id\":\"1\",\"channel02_id\":\"5\",\"icons\":\"[]\","
                    + "\"top_count\":\"3\",\"banners\":\"1,2\",\"pic\":\"{}\",\"float_ad\":\"{}\"}");
            // A draw pass attaches the holder for position 0, which is the new gallery row.
            AppTestSupport.draw(f.requireActivity().getWindow().getDecorView());
            View row = f.digitalList2.findViewHolderForAdapterPosition(0).itemView;
            assertEquals("图集：初雪", ((TextView) row.findViewById(R.id.title)).getText().toString());
            // Without a read count the row still shows a date, formatted from the copy's pubtime,
            // which is one minute after article 1018's.
            assertEquals(DateFormatter.format(gallery.get("pubtime").getAsLong()),
                    ((TextView) row.findViewById(R.id.date)).getText().toString());
        } finally {
            AppTestSupport.SERVER.store.remove("articles", gallery);
        }
    }

    @Test
    public void videoArticleOpensTheDigitalVideoDetailWhichIsReadAndApproved() {
        // Signing in and marking the session connected come before opening; tearDown restores the
        // connected flag.
        AppTestSupport.signIn(app);
        AppConfig.getInstance(app).setConnected(true);
        // The 视频 type sends this article to the video detail page rather than the article page.
        ArticleOpener.openDigitalArticleByType(api().getArticleInfo("1007", "art2026").blockingFirst().getData(), app, "视频");
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(DigitalVideoDetailActivity.class.getName(), next.getComponent().getClassName());
        DigitalVideoDetailActivity d = Robolectric.buildActivity(DigitalVideoDetailActivity.class, next).setup().get();
        TextView title = d.findViewById(R.id.title);
        assertTrue(AppTestSupport.idleUntil(() -> "视频：冬至习俗走访".equals(title.getText().toString())));
        HistoryApi history = RetrofitProvider.getInstance(app).createRetrofit().create(HistoryApi.class);
        // Opening the detail page must record a read, which then appears as the newest read
        // history entry.
        assertTrue(AppTestSupport.idleUntil(() -> "1007".equals(history.getReadHistory(1, 10).blockingFirst()
                .getData().getRecords().get(0).getClientContentId())));

        View approve = d.findViewById(R.id.approve_btn);
        approve.performClick();
        // The first tap approves, which is checked on the server copy of the article.
        assertTrue(AppTestSupport.idleUntil(() -> api().getArticleInfo("1007", "art2026").blockingFirst().getData().isApproved()));
        // let the answer reach the page (it clears the one-request-at-a-time flag) before tapping again
        long end = System.currentTimeMillis() + 500;
        AppTestSupport.idleUntil(() -> System.currentTimeMillis() > end);
        approve.performClick();
        // The second tap toggles approval back off, and the page must stay open afterwards.
        assertTrue(AppTestSupport.idleUntil(() -> !api().getArticleInfo("1007", "art2026").blockingFirst().getData().isApproved()));
        assertFalse(d.isFinishing());
    }

    @Test
    public void shareMenuRefreshReloadsTheVideoDetail() {
        ArticleOpener.openDigitalArticleByType(api().getArticleInfo("1007", "art2026").blockingFirst().getData(), app, "视频");
        DigitalVideoDetailActivity d = Robolectric.buildActivity(DigitalVideoDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        TextView title = d.findViewById(R.id.title);
        assertTrue(AppTestSupport.idleUntil(() -> "视频：冬至习俗走访".equals(title.getText().toString())));
        // the editors retitle the video meanwhile
        JsonObject stored = AppTestSupport.SERVER.store.get("articles", "1007");
        // Edits the stored record in place so the next fetch returns the new title; the finally
        // block restores the old title.
        stored.addProperty("title", "视频：冬至习俗走访（更新）");
        try {
            d.findViewById(R.id.share_btn).performClick();
            // The share button shows a SharePopupWindow, and the test drives its adapter's
            // listener directly.
            ShareAdapter menu = ((SharePopupWindow) shadowOf(app).getLatestPopupWindow()).adapter;
            for (ShareItem item : menu.items) {
                // Only the 刷新 entry is clicked, by passing its type to the menu's listener.
                if ("刷新".equals(item.getText())) menu.listener.onClick(item.getType());
            }
            // The updated title appearing shows that refresh fetched the article again instead of
            // redrawing cached data.
            assertTrue(AppTestSupport.idleUntil(() -> "视频：冬至习俗走访（更新）".equals(title.getText().toString())));
        } finally {
            stored.addProperty("title", "视频：冬至习俗走访");
        }
    }

    /** A copy of article from, a minute newer and with no read count, added to the stand-in as id. */
    private static JsonObject unreadNewest(String from, String id) {
        // The copy is deep, so the source article in the store is left unchanged.
        JsonObject article = AppTestSupport.SERVER.store.get("articles", from).deepCopy();
        article.addProperty("id", id);
        // Adds 60 000 ms, one minute, to the source's pubtime; for example, 1700000000000 becomes
        // 1700000060000.
        article.addProperty("pubtime", article.get("pubtime").getAsLong() + 60_000);
        // An explicit JSON null is stored, so the article is served with no read count.
        article.add("readedNum", JsonNull.INSTANCE);
        AppTestSupport.SERVER.store.add("articles", article);
        // The added object is returned so the caller can remove it from the store when finished.
        return article;
    }
}
