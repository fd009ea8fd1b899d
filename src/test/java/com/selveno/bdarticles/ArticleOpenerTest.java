/*
 * Drives ArticleOpener and reads back each Intent it starts from the Robolectric application
 * shadow. Articles are fetched by id through ArticleApi.getArticleInfo with divcol art2026, so
 * each case depends on the type the server records for that id. The tests check the screen chosen
 * per type and the extras passed, the short video player's paging, preview mode, and the cases
 * that open nothing. They also cover the bdy link path, which loads the detail first. previewMode
 * is a shared singleton flag and is reset after each test.
 */
package com.selveno.bdarticles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.selveno.bdarticles.activity.ShortVideoPlayerActivity;
import com.selveno.bdarticles.entity.Article;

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
import org.robolectric.android.controller.ActivityController;

import app.net.RetrofitProvider;
import data.remote.ArticleApi;

/**
 * ArticleOpener, which every list, banner and bdy://article link goes through: each article type
 * (as cms/app/art/info gives it) opens its own screen with the article as "data".
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleOpenerTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.useStandIn();
    }

    @After
    public void tearDown() {
        // Reset here rather than only inside embedsPreviewAndUnknownTypes, so a failed assertion
        // there cannot leave preview routing on for later tests.
        ArticleSdkConfig.getInstance().previewMode = false;
    }

    private Article article(String id) {
        // blockingFirst makes the fetch synchronous, so the article is fully loaded before the
        // opener sees it; getData unwraps the response body.
        return RetrofitProvider.getInstance(app).createRetrofit().create(ArticleApi.class)
                .getArticleInfo(id, "art2026").blockingFirst().getData();
    }

    private Intent open(Article a) {
        ArticleOpener.openArticleByType(a, app);
        // getNextStartedActivity removes the Intent it returns from the shadow's queue, so a later
        // call does not see it again; it answers null when nothing is queued.
        return shadowOf(app).getNextStartedActivity();
    }

    private static String screen(Intent i) {
        // Fails on a null Intent, so screen() is only used where something must open; the no-open
        // cases check open() for null directly.
        assertNotNull(i);
        return i.getComponent().getClassName();
    }

    @Test
    public void eachTypeOpensItsScreen() {
        // type 1: web article, its html set to the page URL built from id and divcol
        Intent text = open(article("1001"));
        assertEquals("com.selveno.bdarticles.activity.ArticleActivity", screen(text));
        Article sent = text.getParcelableExtra("data");
        assertEquals("1001", sent.getClientContentId());
        // The page URL carries the id and divcol given to getArticleInfo, e.g. 1001 with art2026
        // gives id=1001&divcol=art2026.
        assertTrue(sent.getHtml().contains("id=1001&divcol=art2026"));

        // 1006 goes to the video detail screen, while 1018 and 1099 land on ArticleActivity, so
        // several types share the web article screen.
        assertEquals("com.selveno.bdarticles.activity.VideoDetailActivity", screen(open(article("1006"))));
        assertEquals("com.selveno.bdarticles.activity.ArticleActivity", screen(open(article("1018"))));
        assertEquals("com.selveno.bdarticles.activity.ArticleActivity", screen(open(article("1099"))));

        Intent shortVideo = open(article("1015"));
        assertEquals("com.selveno.bdarticles.activity.ShortVideoPlayerActivity", screen(shortVideo));
        // The short video screen gets a list under the same "data" key rather than a single
        // article; here it holds just the opened video.
        ArrayList<Article> list = shortVideo.getParcelableArrayListExtra("data");
        assertEquals(1, list.size());
        assertEquals("1015", list.get(0).getClientContentId());

        // album and subject openers pass the id on
        ArticleOpener.openAlbum(1, app);
        Intent album = shadowOf(app).getNextStartedActivity();
        assertEquals("com.selveno.bdarticles.activity.AlbumActivity", screen(album));
        // openAlbum puts the id under "id" while openSubject uses "data"; the default 0 makes a
        // missing extra fail the equality.
        assertEquals(1, album.getIntExtra("id", 0));
        ArticleOpener.openSubject(1, app);
        Intent subject = shadowOf(app).getNextStartedActivity();
        assertEquals("com.selveno.bdarticles.activity.SubjectActivity", screen(subject));
        assertEquals(1, subject.getIntExtra("data", 0));
    }

    @Test
    public void shortVideoPlayerInsertsTheChannelsFollowingVideosAfterTheOpenedOne() {
        // 1015 is channel 4's newest short video; the player pages on to the two older ones
        // created only: the request for the following videos is out, its answer waits on the looper
        ActivityController<ShortVideoPlayerActivity> player = Robolectric.buildActivity(ShortVideoPlayerActivity.class,
                open(article("1015"))).create();
        RecyclerView.Adapter<?> videos = ((ViewPager2) player.get().findViewById(R.id.view_pager)).getAdapter();
        assertEquals(1, videos.getItemCount());
        // Attached before the rest of the lifecycle runs, so it records every insertion position
        // the adapter reports from here on.
        List<Integer> inserted = AppTestSupport.insertions(videos);
        player.start().postCreate(null).resume().visible();
        assertTrue(AppTestSupport.idleUntil(() -> videos.getItemCount() == 3));
        // Positions 1 and 2 show the two following videos go right after the opened one at 0, not
        // before it.
        assertEquals(List.of(1, 2), inserted);
    }

    @Test
    public void embedsPreviewAndUnknownTypes() {
        // a video whose url is an iframe embed is shown as a web article
        Article embed = article("1007");
        // An iframe tag as the url moves this video-type article onto the web article screen.
        embed.setUrl("<iframe src=\"x\"></iframe>");
        assertEquals("com.selveno.bdarticles.activity.ArticleActivity", screen(open(embed)));

        ArticleSdkConfig.getInstance().previewMode = true;
        // With preview mode on, the article goes to ArticleLocalActivity instead of the web
        // article screen.
        assertEquals("com.selveno.bdarticles.activity.ArticleLocalActivity", screen(open(article("1002"))));
        ArticleSdkConfig.getInstance().previewMode = false;

        // a link article with a scheme-less url, no type, an unknown type: nothing opens
        Article bad = article("1099");
        bad.setUrl("no-scheme");
        // open() answers null because the shadow has no started Intent queued.
        assertNull(open(bad));
        Article none = article("1003");
        none.setType(null);
        assertNull(open(none));
        none.setType(77);
        assertNull(open(none));
        // A null article starts nothing either.
        assertNull(open(null));
    }

    @Test
    public void bdyArticleLoadsTheDetailFirstAndUnknownIdsOpenNothing() {
        ArticleOpener.loadAndOpenArticle("1006", "art2026", app);
        // loadAndOpenArticle fetches asynchronously, so the looper is idled until an activity
        // appears; peek leaves it queued for the next line.
        assertTrue(AppTestSupport.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null));
        assertEquals("com.selveno.bdarticles.activity.VideoDetailActivity", screen(shadowOf(app).getNextStartedActivity()));

        ArticleOpener.loadAndOpenArticle("9999", "art2026", app);
        // No screen opening gives nothing to wait on, so two seconds of idling let the failed
        // lookup finish before checking that nothing started.
        long end = System.currentTimeMillis() + 2000;
        AppTestSupport.idleUntil(() -> System.currentTimeMillis() > end);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
