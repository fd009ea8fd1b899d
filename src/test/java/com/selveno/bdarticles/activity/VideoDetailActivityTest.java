/*
 * Checks the video detail screen end to end under Robolectric, with setUp calling
 * AppTestSupport.useStandIn before any request is made. The first test fetches article 1006
 * through ArticleApi, hands it to ArticleOpener, and builds VideoDetailActivity from the Intent
 * the opener started. It then waits for the title, the source and the single comment, and draws
 * the window to check where the comment row sits. Last, it toggles approve twice, reading the
 * count back from the server after each click. The second test builds the screen directly for an
 * id with no article and expects a dialog.
 */
package com.selveno.bdarticles.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.selveno.bdarticles.ArticleOpener;
import com.selveno.bdarticles.entity.Article;

import net.pelrovia.app.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.net.RetrofitProvider;
import app.session.AppConfig;
import data.remote.ArticleApi;

/**
 * The video detail screen as ArticleOpener opens a type-2 article: title and source from
 * cms/app/art/info, approve flipping on the stand-in, and a removed article's dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.useStandIn();
    }

    /**
     * Fetches the article afresh on each call by blocking on the first emission, so the approve
     * count read after a click is the server's current one.
     */
    private Article info(String id) {
        return RetrofitProvider.getInstance(app).createRetrofit().create(ArticleApi.class)
                .getArticleInfo(id, "art2026").blockingFirst().getData();
    }

    @Test
    public void videoArticleShowsAndApproves() {
        AppTestSupport.signIn(app);
        AppConfig.getInstance(app).setConnected(true); // the session flag a login sets
        ArticleOpener.openArticleByType(info("1006"), app);
        // getNextStartedActivity pops the Intent ArticleOpener started on the application, so the
        // activity below gets exactly the extras the opener set.
        Intent next = shadowOf(app).getNextStartedActivity();
        VideoDetailActivity a = Robolectric.buildActivity(VideoDetailActivity.class, next).setup().get();
        // idleUntil is needed because the title is filled in only after the detail request
        // answers, not during setup().
        assertTrue(AppTestSupport.idleUntil(() -> "视频：城市夜景航拍".equals(a.titleText.getText().toString())));
        assertEquals("本地融媒", a.sourceText.getText().toString());
        // the player keeps its 16:9 height and the article's comment shows below it
        assertTrue(AppTestSupport.idleUntil(() -> a.scrollView.commentAdapter.getItemCount() == 1));
        // Drawing runs layout, so the row's window location and remarkText's height are measured
        // values rather than zero.
        AppTestSupport.draw(a.getWindow().getDecorView());
        android.view.View row = a.scrollView.commentList.getChildAt(0);
        assertEquals("画面真美。", ((android.widget.TextView) row.findViewById(com.selveno.bdarticles.R.id.content)).getText().toString());
        int[] at = new int[2];
        row.getLocationInWindow(at);
        // The row's top must lie above 1920 minus the remark bar's height; for example, a 150 px
        // bar means y must be below 1770.
        assertTrue(at[1] < 1920 - a.remarkText.getHeight());

        // The baseline is read before the click, so the +1 and back checks don't depend on the
        // seeded count.
        long approvals = info("1006").getApproveNum();
        a.approveBtn.performClick();
        assertTrue(AppTestSupport.idleUntil(() -> a.approved));
        assertEquals(approvals + 1, (long) info("1006").getApproveNum());
        // The second click waits until approving is false, so it starts its own request instead of
        // landing during the first.
        assertTrue(AppTestSupport.idleUntil(() -> !a.actionManager.approving));
        a.approveBtn.performClick();
        assertTrue(AppTestSupport.idleUntil(() -> !a.approved));
        assertEquals(approvals, (long) info("1006").getApproveNum());
    }

    @Test
    public void removedArticleShowsADialog() {
        // Built directly rather than through ArticleOpener, with id 9999, which the test expects
        // to have no article behind it.
        Intent in = new Intent(app, VideoDetailActivity.class).putExtra("id", "9999").putExtra("divcol", "art2026");
        VideoDetailActivity a = Robolectric.buildActivity(VideoDetailActivity.class, in).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null));
        assertNotNull(ShadowDialog.getLatestDialog());
        assertFalse("视频：城市夜景航拍".equals(a.titleText.getText().toString()));
    }
}
