/*
 * Opens article screens the way the app does: through RouteDispatcher links,
 * UsreActiveActivity.start, SearchActivity.start or a hosting PageActivity. It builds the started
 * activity with Robolectric and idles the looper until the server's data is shown. Several tests
 * attach AppTestSupport.insertions to an adapter and then hand over a next page as the screen's
 * loader would. They check that the new rows are inserted just below the shown ones. Shared state
 * is put back afterwards: the connected flag and showShare in tearDown, and added page elements in
 * finally blocks.
 */
package com.selveno.bdarticles.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdarticles.ArticleSdkConfig;
import com.selveno.bdarticles.adapter.ChannelAdapter;
import com.selveno.bdarticles.entity.ArtListParam;
import com.selveno.bdarticles.entity.Article;
import com.selveno.bdarticles.entity.Channel;
import com.selveno.bdarticles.entity.ChannelPageParam;
import com.selveno.bdarticles.fragment.ArticleFragment;
import com.selveno.bdarticles.fragment.ArticleSearchFragment;
import com.selveno.bdarticles.fragment.DIYSingleFragment;
import com.selveno.bdarticles.fragment.ShortVideoFragment;
import com.selveno.bdarticles.fragment.MyChannelFragment;
import com.selveno.bdarticles.fragment.MyCollectionFragment;
import com.selveno.bdelements.activity.PageActivity;
import com.selveno.bdelements.activity.SearchActivity;
import com.selveno.bdelements.entity.Page;
import com.google.gson.JsonObject;

import net.pelrovia.app.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.hooks.RouteDispatcher;
import app.session.AppConfig;
import app.net.RetrofitProvider;
import data.remote.ArticleActionApi;
import data.remote.ArticleApi;
import data.remote.ChannelApi;
import data.remote.HistoryApi;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/**
 * Article screens as the app reaches them: an album from its bdy:// link, and the user's
 * collect / subscribe / history tabs from the "my" page, with data from the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleScreensTest {
    private Application app;
    /**
     * Read before each test so tearDown can put back the connected flag, which
     * signedOutUserIsSentToLogin clears.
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
        // showShare is a singleton flag that the subscribed channels test turns on; it is turned
        // back off here for the other tests.
        ArticleSdkConfig.getInstance().showShare = false;
    }

    /**
     * Depth-first search for the first RecyclerView that already has an adapter, so a list still
     * without one is skipped and the caller's wait keeps polling; answers null when none is found.
     */
    private static RecyclerView list(View v) {
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = list(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    @Test
    public void albumShowsItsHeaderAndPagesItsVideos() {
        RouteDispatcher.openLink("bdy://album?id=1", app);
        Intent next = shadowOf(app).getNextStartedActivity();
        AlbumActivity a = Robolectric.buildActivity(AlbumActivity.class, next).setup().get();
        // Waits on both the video count and the header title, so neither is checked before it is
        // shown.
        assertTrue(AppTestSupport.idleUntil(() -> a.videoAdapter.getItemCount() == 3
                && "城市影像".equals(a.titleText.getText().toString())));
        assertEquals("3个视频", a.videoCountText.getText().toString());
        assertEquals("城市视频合集", a.describeText.getText().toString());
        // page is 2 after the first page has loaded, so it names the page the next load-more asks
        // for.
        assertEquals(2, a.page);

        // past the last page: nothing is added and the page is asked for again next time
        a.onLoadMore(a.refreshLayout);
        // With no answer expected to change anything, a fixed 1.5 seconds of idling lets the empty
        // load finish before the counts are checked.
        long end = System.currentTimeMillis() + 1500;
        AppTestSupport.idleUntil(() -> System.currentTimeMillis() > end);
        assertEquals(3, a.videoAdapter.getItemCount());
        assertEquals(2, a.page);
    }

    @Test
    public void myCollectionsListTheSignedInUsersCollects() {
        AppTestSupport.signIn(app);
        // The collect is made with a blocking call before the screen opens, so the collection tab
        // sees it on its first load.
        RetrofitProvider.getInstance(app).createRetrofit().create(ArticleActionApi.class)
                .addToCollect("1005", "art2026").blockingFirst();
        // Started with 0; the MyCollectionFragment is then found by type among the activity's
        // fragments rather than by tab index.
        UsreActiveActivity.start(app, 0);
        Intent next = shadowOf(app).getNextStartedActivity();
        UsreActiveActivity a = Robolectric.buildActivity(UsreActiveActivity.class, next).setup().get();
        // Three tabs while showShare is off; the subscribed channels test turns it on for a
        // fourth.
        assertEquals(3, a.pagerAdapter.getCount());
        MyCollectionFragment f = null;
        for (Fragment x : a.getSupportFragmentManager().getFragments()) {
            if (x instanceof MyCollectionFragment) f = (MyCollectionFragment) x;
        }
        assertNotNull(f);
        View root = f.getView();
        // The server's own list is read so the tab's row count can be compared with it, with 1005
        // first as the newest collect.
        List<com.selveno.bdarticles.entity.Article> collects = RetrofitProvider.getInstance(app).createRetrofit()
                .create(HistoryApi.class).getCollectHistory(1, 10).blockingFirst().getData().getRecords();
        assertEquals("1005", collects.get(0).getClientContentId());
        // list() is called on each poll because the fragment's RecyclerView may only get its
        // adapter after the data loads.
        assertTrue(AppTestSupport.idleUntil(() -> list(root) != null
                && list(root).getAdapter().getItemCount() == collects.size()));
    }

    @Test
    public void subscribedChannelsTabInsertsAddedChannelsBelowTheShownOnes() {
        AppTestSupport.signIn(app);
        ArticleSdkConfig.getInstance().showShare = true; // the fourth tab, 栏目
        // Read with size 15, so mine matches what the tab's first page of fifteen shows.
        int mine = RetrofitProvider.getInstance(app).createRetrofit().create(HistoryApi.class)
                .getSubscribeHistory(1, 15).blockingFirst().getData().getRecords().size();
        // Index 3 is the fourth tab, which exists only because showShare was set above.
        UsreActiveActivity.start(app, 3);
        UsreActiveActivity a = Robolectric.buildActivity(UsreActiveActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        MyChannelFragment f = null;
        for (Fragment x : a.getSupportFragmentManager().getFragments()) {
            if (x instanceof MyChannelFragment) f = (MyChannelFragment) x;
        }
        assertNotNull(f);
        View root = f.getView();
        assertTrue(AppTestSupport.idleUntil(() -> list(root) != null && list(root).getAdapter().getItemCount() == mine));
        ChannelAdapter channels = (ChannelAdapter) list(root).getAdapter();
        // Attached after the first page is shown, so inserted holds only positions from
        // appendChannels below.
        List<Integer> inserted = AppTestSupport.insertions(channels);
        // the stand-in's five channels fit the tab's first page of fifteen: a next page as the
        // tab's load-more appends it, group 2's channels
        ChannelPageParam p = new ChannelPageParam();
        p.setGroupId(2);
        p.setPage(1);
        p.setSize(15L);
        List<Channel> next = RetrofitProvider.getInstance(app).createRetrofit().create(ChannelApi.class)
                .getChannelPage(p).blockingFirst().getData().getRecords();
        channels.appendChannels(next);
        assertEquals(mine + next.size(), channels.getItemCount());
        List<Integer> below = new ArrayList<>();
        // Expected positions run upward from mine, e.g. with 5 shown and 3 appended: 5, 6, 7.
        for (int i = mine; i < mine + next.size(); i++) below.add(i);
        assertEquals(below, inserted);
    }

    @Test
    public void signedOutUserIsSentToLogin() {
        AppConfig.getInstance(app).setConnected(false); // the session flag a logout clears
        UsreActiveActivity.start(app, 2);
        Intent next = shadowOf(app).getNextStartedActivity();
        // setup() alone is enough, since the login screen is started while the activity is being
        // set up.
        Robolectric.buildActivity(UsreActiveActivity.class, next).setup();
        Intent login = shadowOf(app).getNextStartedActivity();
        assertNotNull(login);
        assertTrue(login.getComponent().getClassName(), login.getComponent().getClassName().contains("Login"));
    }

    /**
     * Idles the main looper for ms of wall-clock time; used where nothing should change, so there
     * is no condition to wait on.
     */
    private static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        AppTestSupport.idleUntil(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void channelPageShowsItsFeedCountsAndSubscribes() {
        AppTestSupport.signIn(app);
        // Channel 3 with type 1; the audio test below passes type 4 for an audio channel.
        RouteDispatcher.openFeedItem(app, 3, 1);
        Intent next = shadowOf(app).getNextStartedActivity();
        ChannelActivity a = Robolectric.buildActivity(ChannelActivity.class, next).setup().get();
        // channel 3: five articles, one page of ten
        assertTrue(AppTestSupport.idleUntil(() -> "本地".equals(a.channelNameText.getText().toString())
                && a.articleAdapter.getItemCount() == 5 && "5篇".equals(a.artNumText.getText().toString())));
        assertEquals("本地新闻", a.introText.getText().toString());
        assertEquals("订阅", a.subscribeButton.getText().toString());

        // All five articles fit in one page of ten, so load-more adds nothing, and page stays at 2
        // for the next try.
        a.onLoadMore(a.refreshLayout);
        settle(1000);
        assertEquals(5, a.articleAdapter.getItemCount());
        assertEquals(2, a.page);

        a.onClick(a.subscribeButton);
        // The label changes to "已订阅" only once the server answers; the server's newest
        // subscription must then be channel 3.
        assertTrue(AppTestSupport.idleUntil(() -> "已订阅".equals(a.subscribeButton.getText().toString())));
        List<Channel> subs = RetrofitProvider.getInstance(app).createRetrofit().create(HistoryApi.class)
                .getSubscribeHistory(1, 10).blockingFirst().getData().getRecords();
        assertEquals(Integer.valueOf(3), subs.get(0).getId());
        // Waits for channelOrderPresenter to finish updating before the second click, which
        // unsubscribes and sets the label back to "订阅".
        assertTrue(AppTestSupport.idleUntil(() -> !a.channelOrderPresenter.updating));
        a.onClick(a.subscribeButton);
        assertTrue(AppTestSupport.idleUntil(() -> "订阅".equals(a.subscribeButton.getText().toString())));
    }

    @Test
    public void subjectShowsOneTabPerChannelAndUnknownIdsADialog() {
        RouteDispatcher.openLink("bdy://subject?id=1", app);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SubjectActivity.class.getName(), next.getComponent().getClassName());
        SubjectActivity a = Robolectric.buildActivity(SubjectActivity.class, next).setup().get();
        // The pager gets its adapter only once the subject has loaded, so a non-null adapter
        // signals that the tabs exist.
        assertTrue(AppTestSupport.idleUntil(() -> a.viewPager.getAdapter() != null));
        assertEquals("冬季运动会专题", a.titleView.getText().toString());
        // One tab per channel: two channels give a count of 2, with the tabTitles in channel
        // order.
        assertEquals(2, a.viewPager.getAdapter().getCount());
        assertEquals("要闻", a.tabTitles[0]);
        assertEquals("视频", a.tabTitles[1]);

        // Built directly with subject id 99, which the server does not know; a dialog shows and
        // the pager never gets an adapter.
        SubjectActivity none = Robolectric.buildActivity(SubjectActivity.class,
                new Intent(app, SubjectActivity.class).putExtra("data", 99)).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null));
        assertEquals(null, none.viewPager.getAdapter());
    }

    @Test
    public void searchShowsArticleResultsOrTheEmptyNotice() {
        SearchActivity.start(app);
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Held in a one-element array so the lambda below can replace the fragment when the next
        // search hosts a new one.
        ArticleSearchFragment[] f = {searched(s, "市", 4)};
        assertEquals(View.GONE, f[0].noInfoView.getVisibility());
        assertEquals(2, f[0].pageIndex);
        // draw lays the window out so the RecyclerView holds child views; a child count of 4 then
        // means all four results are laid out.
        AppTestSupport.draw(s.getWindow().getDecorView());
        assertEquals(4, f[0].recyclerView.getChildCount());

        // a word nothing matches: an empty list and the no-results notice
        s.search("没有这样的词");
        // Moves the main looper clock forward in ten steps of 300 ms, for the result list's
        // animated auto-refresh.
        for (int i = 0; i < 10; i++) shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertTrue(AppTestSupport.idleUntil(() -> {
            for (Fragment x : s.getSupportFragmentManager().getFragments()) {
                // A new search may host a new ArticleSearchFragment, so the wait takes any one
                // that is not the earlier fragment and waits until its searchLoader exists.
                if (x instanceof ArticleSearchFragment && x != f[0]) f[0] = (ArticleSearchFragment) x;
            }
            return f[0].searchLoader != null;
        }));
        settle(1500);
        assertEquals(0, f[0].adapter.getItemCount());
        assertEquals(View.VISIBLE, f[0].noInfoView.getVisibility());
        AppTestSupport.draw(s.getWindow().getDecorView());
        assertEquals("没有找到相关内容", f[0].noInfoView.getText().toString());
        assertTrue(f[0].noInfoView.getHeight() > 0);
        // pageIndex stays at 1 after an empty first page, while the four results above had moved
        // it to 2.
        assertEquals(1, f[0].pageIndex);
    }

    /**
     * Returns the fragment hosted in fragment_container, or null until the activity has added it.
     */
    private static Fragment hosted(ArticleListActivity a) {
        for (Fragment x : a.getSupportFragmentManager().getFragments()) {
            if (x.getId() == com.selveno.bdarticles.R.id.fragment_container) return x;
        }
        return null;
    }

    private ArticleListActivity channelList(int id) {
        RouteDispatcher.openLink("bdy://channel?id=" + id, app);
        ArticleListActivity a = Robolectric.buildActivity(ArticleListActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> hosted(a) != null));
        return a;
    }

    @Test
    public void channelLinkHostsTheFeedForTheChannelType() {
        ArticleListActivity text = channelList(1);
        assertEquals("要闻", text.titleText.getText().toString());
        // Channel 1 hosts ArticleFragment and channel 4 below hosts ShortVideoFragment, so the
        // hosted fragment follows the channel's type.
        assertTrue(hosted(text) instanceof ArticleFragment);
        // the article feed loads the channel's first page (5 of its 6 articles)
        View root = hosted(text).getView();
        for (int i = 0; i < 10; i++) shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertTrue(AppTestSupport.idleUntil(() -> list(root) != null && list(root).getAdapter().getItemCount() == 5));

        assertTrue(hosted(channelList(4)) instanceof ShortVideoFragment);
    }
    /** A channel's first page of articles as the stand-in answers a feed's loader. */
    private List<Article> channelArticles(int channel, int size) {
        // Builds the same request a feed's loader sends, with channel, first page and page size,
        // and blocks so the list is ready for the caller.
        ArtListParam p = new ArtListParam();
        p.setChannelid(channel);
        p.setPage(1);
        p.setSize(size);
        return RetrofitProvider.getInstance(app).createRetrofit().create(ArticleApi.class)
                .getChannelArticleList(p).blockingFirst().getData().getRecords();
    }

    /** Searches term on the search screen; answers its result list once it holds count rows. */
    private static ArticleSearchFragment searched(SearchActivity s, String term, int count) {
        s.search(term);
        // the result list starts by an animated auto-refresh: let the clock run
        for (int i = 0; i < 10; i++) shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        ArticleSearchFragment[] f = new ArticleSearchFragment[1];
        assertTrue(AppTestSupport.idleUntil(() -> {
            for (Fragment x : s.getSupportFragmentManager().getFragments()) {
                // The loop keeps the last ArticleSearchFragment found, since a search may replace
                // the earlier one.
                if (x instanceof ArticleSearchFragment) f[0] = (ArticleSearchFragment) x;
            }
            // The adapter is created after the fragment, so both null checks come before the
            // count.
            return f[0] != null && f[0].adapter != null && f[0].adapter.getItemCount() == count;
        }));
        return f[0];
    }

    private static List<Integer> positions(int from, int count) {
        // Consecutive positions starting at from, e.g. positions(4, 3) gives 4, 5, 6.
        return IntStream.range(from, from + count).boxed().collect(Collectors.toList());
    }

    @Test
    public void searchResultsNextPageIsInsertedBelowTheShownOnes() {
        SearchActivity.start(app);
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ArticleSearchFragment[] f = {searched(s, "市", 4)};
        // pageIndex 2 means the first page's answer has been taken in, so the insertions recorded
        // below come only from the next page.
        assertTrue(AppTestSupport.idleUntil(() -> f[0].pageIndex == 2));
        List<Integer> inserted = AppTestSupport.insertions(f[0].adapter);
        // the four matches fit the first page of twenty: a next page as the search's loader hands
        // it over, the stand-in's matches for 地铁
        List<Article> next = RetrofitProvider.getInstance(app).createRetrofit().create(ArticleApi.class)
                .searchByTitle("地铁", 1, 20).blockingFirst().getData();
        assertTrue(next.size() > 0);
        // The callback is driven by hand so the test controls exactly which rows arrive; they must
        // land at position 4 onward.
        f[0].searchLoader.callback.onList(next);
        assertEquals(4 + next.size(), f[0].adapter.getItemCount());
        assertEquals(positions(4, next.size()), inserted);
    }

    @Test
    public void shortVideoFeedInsertsItsNextPageBelowTheShownVideos() {
        ArticleListActivity a = channelList(4);
        ShortVideoFragment f = (ShortVideoFragment) hosted(a);
        for (int i = 0; i < 10; i++) shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        // Also waits for loading to be false, so no request of the fragment's own adds rows while
        // insertions are recorded.
        assertTrue(AppTestSupport.idleUntil(() -> f.adapter != null && f.adapter.getItemCount() == 3
                && f.page == 2 && !f.pageLoader.loading));
        List<Integer> inserted = AppTestSupport.insertions(f.adapter);
        // channel 4's three short videos fill the first page of three: a next page as the feed's
        // loader hands it over, the stand-in's answer for the channel
        List<Article> next = channelArticles(4, 3);
        // Goes through the loader's view as the loader does; with three shown and, say, three more
        // given, the count becomes 6 and the insertions are at 3, 4, 5.
        f.pageLoader.view.showArticles(next, false);
        assertEquals(3 + next.size(), f.adapter.getItemCount());
        assertEquals(positions(3, next.size()), inserted);
    }

    @Test
    public void audioChannelInsertsItsNextPageBelowTheShownArticles() {
        // channel 5 holds the audio articles; a channel of type 4 shows them in the audio list
        RouteDispatcher.openFeedItem(app, 5, 4);
        ChannelActivity a = Robolectric.buildActivity(ChannelActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Waits for page 2 and loading false, so the first page is fully taken in before
        // insertions are recorded.
        assertTrue(AppTestSupport.idleUntil(() -> a.audioAdapter.getItemCount() == 3 && a.page == 2
                && !a.articleListPresenter.loading));
        List<Integer> inserted = AppTestSupport.insertions(a.audioAdapter);
        // its three fit the first page of ten: a next page as the channel's loader hands it over
        List<Article> next = channelArticles(5, 10);
        a.articleListPresenter.view.showArticles(next, false);
        assertEquals(3 + next.size(), a.audioAdapter.getItemCount());
        assertEquals(positions(3, next.size()), inserted);
    }

    /** The element row's container of views (top, element, bottom) in list, laid out 300 px high. */
    private static ViewGroup elementViews(RecyclerView list) {
        // Measuring and laying out at 1080 by 300 px gives row 0 a bound view holder;
        // findViewHolderForAdapterPosition needs a layout to return it.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 300);
        // container holds the top view, the element and the bottom view, hence a child count of 3
        // when both extra views are present.
        return list.findViewHolderForAdapterPosition(0).itemView.findViewById(com.selveno.bdarticles.R.id.container);
    }

    @Test
    public void customPageFeedsElementRowKeepsItsTopAndBottomViewsWhenScrolledBackTo() {
        // page 60's element, which the feed's first page starts with: a picture with a divider
        // line above it and a blank space below
        JsonObject element = AppTestSupport.SERVER.store.get("elements", "4").deepCopy();
        element.addProperty("id", 60);
        element.addProperty("pageId", 60);
        element.addProperty("topView", 2);
        element.addProperty("bottomView", 1);
        element.addProperty("bottomSpaceHeight", 40);
        AppTestSupport.SERVER.store.add("elements", element);
        // The finally block removes the added element even on failure, so other tests reading page
        // elements do not see it.
        try {
            DIYSingleFragment f = customPageFeed(60L);
            assertTrue(AppTestSupport.idleUntil(() -> f.adapter != null && f.adapter.getItemCount() > 1));
            assertEquals(3, elementViews(f.recyclerView).getChildCount());
            // down to the last article and back up, past the rows the list keeps bound
            for (int i = 0; i < 20; i++) f.recyclerView.scrollBy(0, 200);
            for (int i = 0; i < 20; i++) f.recyclerView.scrollBy(0, -200);
            assertEquals(3, elementViews(f.recyclerView).getChildCount());
        } finally {
            AppTestSupport.SERVER.store.remove("elements", element);
        }
    }

    @Test
    public void customPageFeedsElementRowShowsAfterTheElementWithoutConfigAboveItIsTakenOff() {
        // page 61's feed starts with an element that has no config (its row hidden), then a picture
        JsonObject empty = AppTestSupport.SERVER.store.get("elements", "4").deepCopy();
        empty.addProperty("id", 61);
        empty.addProperty("pageId", 61);
        empty.remove("config");
        JsonObject picture = AppTestSupport.SERVER.store.get("elements", "4").deepCopy();
        picture.addProperty("id", 62);
        picture.addProperty("pageId", 61);
        AppTestSupport.SERVER.store.add("elements", empty);
        AppTestSupport.SERVER.store.add("elements", picture);
        try {
            DIYSingleFragment f = customPageFeed(61L);
            assertTrue(AppTestSupport.idleUntil(() -> f.adapter != null && f.adapter.getItemCount() > 2));
            // The row count before removal; after the refresh it must be one less, e.g. 5 rows
            // drop to 4.
            int rows = f.adapter.getItemCount();
            elementViews(f.recyclerView);
            // the editors take the empty element off; the user pulls to refresh
            AppTestSupport.SERVER.store.remove("elements", empty);
            // Called directly as a pull to refresh would, after the store no longer holds the
            // empty element.
            f.onRefresh(f.refreshLayout);
            assertTrue(AppTestSupport.idleUntil(() -> f.adapter.getItemCount() == rows - 1));
            elementViews(f.recyclerView);
            // The picture's row, now at position 0, must be visible.
            assertEquals(View.VISIBLE, f.recyclerView.findViewHolderForAdapterPosition(0).itemView.getVisibility());
        } finally {
            AppTestSupport.SERVER.store.remove("elements", empty);
            AppTestSupport.SERVER.store.remove("elements", picture);
        }
    }

    /** Page id's feed, screen id 17 with one channel, as PageActivity hosts it: its elements, then channel 1's articles. */
    private DIYSingleFragment customPageFeed(long id) {
        Page page = new Page();
        page.setId(id);
        page.setTitle("要闻");
        page.setType(17);
        page.setConfig("[{\"channelid\":1,\"show_name\":\"要闻\"}]");
        // PageActivity receives the Page as "data", and after setup the feed fragment is looked up
        // in its fragment_container.
        PageActivity host = Robolectric.buildActivity(PageActivity.class,
                new Intent(app, PageActivity.class).putExtra("data", page)).setup().get();
        return (DIYSingleFragment) host.getSupportFragmentManager()
                .findFragmentById(com.selveno.bdelements.R.id.fragment_container);
    }
}
