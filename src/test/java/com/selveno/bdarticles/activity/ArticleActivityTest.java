package com.selveno.bdarticles.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.selveno.bdarticles.ArticleOpener;
import com.selveno.bdarticles.entity.Article;
import com.selveno.bdarticles.entity.Channel;
import com.selveno.bdconnector.data.ConnectorDataManager;

import net.pelrovia.app.AppTestSupport;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.net.RetrofitProvider;
import app.startup.PrivacyPrefs;
import data.remote.ArticleApi;
import data.remote.HistoryApi;
import webbridge.ArticleJsBridge;

/**
 * The web article page as ArticleOpener opens it: the page URL loaded once cms/app/art/info has
 * answered, the article marked read, collect flipping on the server, and the page script's
 * bridge ("ArticleJS") opening the comment editor and subscribing the channel; then the comment
 * editor (RemarkActivity) posting to the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.useStandIn();
    }

    private Article info(String id) {
        return RetrofitProvider.getInstance(app).createRetrofit().create(ArticleApi.class)
                .getArticleInfo(id, "art2026").blockingFirst().getData();
    }

    private HistoryApi history() {
        return RetrofitProvider.getInstance(app).createRetrofit().create(HistoryApi.class);
    }

    private ArticleActivity opened(String id) {
        ArticleOpener.openArticleByType(info(id), app);
        Intent next = shadowOf(app).getNextStartedActivity();
        ArticleActivity a = Robolectric.buildActivity(ArticleActivity.class, next).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> shadowOf(a.webView).getLastLoadedUrl() != null
                && shadowOf(a.webView).getLastLoadedUrl().contains("id=" + id)));
        return a;
    }

    @Test
    public void articlePageLoadsIsReadAndCollects() {
        AppTestSupport.signIn(app);
        ArticleActivity a = opened("1004");
        assertEquals(View.VISIBLE, a.bottomLayout.getVisibility());
        assertTrue(a.shareUrl.contains("id=1004&divcol=art2026"));
        assertTrue(AppTestSupport.idleUntil(() -> "1004".equals(history().getReadHistory(1, 10).blockingFirst()
                .getData().getRecords().get(0).getClientContentId())));

        a.collectButton.performClick();
        assertTrue(AppTestSupport.idleUntil(() -> a.collected));
        assertTrue(a.collectButton.isSelected());
        assertTrue(info("1004").isCollected());
        a.collectButton.performClick();
        assertTrue(AppTestSupport.idleUntil(() -> !a.collected));
        assertFalse(info("1004").isCollected());
    }

    @Test
    public void pageScriptOpensTheEditorAndSubscribes() {
        AppTestSupport.signIn(app);
        ArticleActivity a = opened("1002");
        ArticleJsBridge bridge = new ArticleJsBridge(a);

        bridge.comment("5001", "10002", "李四", "会议内容很实在。");
        Intent remark = shadowOf(a).getNextStartedActivity();
        assertNotNull(remark);
        assertEquals(RemarkActivity.class.getName(), remark.getComponent().getClassName());
        assertEquals("1002", remark.getStringExtra("artid"));
        assertEquals("5001", remark.getStringExtra("replyId"));
        assertEquals("李四", remark.getStringExtra("replyUser"));

        bridge.subscribe(4, false);
        assertTrue(AppTestSupport.idleUntil(() -> {
            List<Channel> subs = history().getSubscribeHistory(1, 10).blockingFirst().getData().getRecords();
            return !subs.isEmpty() && subs.get(0).getId() == 4;
        }));

        // signed out (privacy agreed): the bridge's comment goes to the login route instead of the editor
        PrivacyPrefs.agreePrivacy(a);
        ConnectorDataManager.clear(a);
        bridge.comment("5001", "10002", "李四", "x");
        Intent login = shadowOf(a).getNextStartedActivity();
        assertNotNull(login);
        assertFalse(RemarkActivity.class.getName().equals(login.getComponent().getClassName()));
    }

    @Test
    public void remarkPostsTheCommentAndRefusesEmptyText() {
        AppTestSupport.signIn(app);
        Intent in = new Intent(app, RemarkActivity.class)
                .putExtra("artid", "1003").putExtra("divcol", "art2026").putExtra("title", "冬季供暖全面启动");
        RemarkActivity r = Robolectric.buildActivity(RemarkActivity.class, in).setup().get();
        r.submitButton.performClick();
        long end = System.currentTimeMillis() + 1000;
        AppTestSupport.idleUntil(() -> r.isFinishing() || System.currentTimeMillis() > end);
        assertFalse(r.isFinishing());

        r.inputText.setText("供暖很及时");
        r.submitButton.performClick();
        assertTrue(AppTestSupport.idleUntil(() -> r.isFinishing()));
        assertEquals(200, shadowOf(r).getResultCode());
        assertEquals("供暖很及时", history().getCommentHistory(1, 10).blockingFirst().getData().getRecords().get(0).getContent());
    }
}
