/*
 * Opens web articles through ArticleOpener and builds ArticleActivity from the started Intent. It
 * waits until the WebView shadow has loaded a URL carrying the article's id. The tests then read
 * the activity's fields and ask HistoryApi and ArticleApi whether the server recorded the read,
 * collect, subscribe and comment. The WeChat app id is set as a system property for the whole
 * class and cleared afterwards. The share test replaces WXApiFactory.instance with a recording
 * factory and sets it back to null at its end.
 */
package com.selveno.bdarticles.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.selveno.bdarticles.ArticleOpener;
import com.selveno.bdarticles.entity.Article;
import com.selveno.bdarticles.entity.Channel;
import com.selveno.bdbase.view.ShareAdapter;
import com.selveno.bdviews.dialog.MyAlertDialog;
import com.selveno.bdconnector.data.ConnectorDataManager;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import net.pelrovia.app.AppTestSupport;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.net.RetrofitProvider;
import app.share2.WXApiFactory;
import app.startup.PrivacyPrefs;
import data.remote.ArticleApi;
import data.remote.HistoryApi;
import webbridge.ArticleJsBridge;

/**
 * The web article page as ArticleOpener opens it: the page URL loaded once cms/app/art/info has
 * answered, the article marked read, collect flipping on the server, and the page script's
 * bridge ("ArticleJS") opening the comment editor and subscribing the channel; then the comment
 * editor (RemarkActivity) posting to the stand-in. With the WeChat setting given, the share sheet
 * offers WeChat and a share reaches the WeChat SDK with the article's title, link and scene.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.useStandIn();
    }

    /**
     * Blocking fetch of an article's info, used both to open pages and, after an action, to read
     * the server's current collected state.
     */
    private Article info(String id) {
        return RetrofitProvider.getInstance(app).createRetrofit().create(ArticleApi.class)
                .getArticleInfo(id, "art2026").blockingFirst().getData();
    }

    /**
     * Gives the HistoryApi used to read back what the page's actions recorded on the server.
     */
    private HistoryApi history() {
        return RetrofitProvider.getInstance(app).createRetrofit().create(HistoryApi.class);
    }

    private ArticleActivity opened(String id) {
        ArticleOpener.openArticleByType(info(id), app);
        Intent next = shadowOf(app).getNextStartedActivity();
        // setup() runs create through resume, and the page loads its URL only after its own info
        // request answers, hence the wait below.
        ArticleActivity a = Robolectric.buildActivity(ArticleActivity.class, next).setup().get();
        // Requiring "id=" plus the id, e.g. id=1004, ties the wait to this article's page URL
        // rather than to any URL.
        assertTrue(AppTestSupport.idleUntil(() -> shadowOf(a.webView).getLastLoadedUrl() != null
                && shadowOf(a.webView).getLastLoadedUrl().contains("id=" + id)));
        return a;
    }

    @Test
    public void articlePageLoadsIsReadAndCollects() {
        // Signed in before the page opens, so the read history and collect state read back below
        // are the signed-in user's.
        AppTestSupport.signIn(app);
        ArticleActivity a = opened("1004");
        assertEquals(View.VISIBLE, a.bottomLayout.getVisibility());
        assertTrue(a.shareUrl.contains("id=1004&divcol=art2026"));
        // The read mark is sent asynchronously; the newest record, at index 0, must be this
        // article.
        assertTrue(AppTestSupport.idleUntil(() -> "1004".equals(history().getReadHistory(1, 10).blockingFirst()
                .getData().getRecords().get(0).getClientContentId())));

        a.collectButton.performClick();
        // collected flips only once the server answers, so the wait is on the field; the button's
        // selected state and the server's isCollected must then agree.
        assertTrue(AppTestSupport.idleUntil(() -> a.collected));
        assertTrue(a.collectButton.isSelected());
        assertTrue(info("1004").isCollected());
        // A second click toggles back, and info() then shows the collect cleared on the server.
        a.collectButton.performClick();
        assertTrue(AppTestSupport.idleUntil(() -> !a.collected));
        assertFalse(info("1004").isCollected());
    }

    @Test
    public void readAloudOfAnArticleWithoutAParsedVideoGoesToTheFloatingPlayer() {
        ArticleActivity a = opened("1004");
        // The read-aloud branch depends on getParseVideoStatus; this article has none, so the
        // click goes to the floating player.
        assertNull(a.article.getParseVideoStatus());
        a.voiceButton.performClick();
        // the floating player first asks for the overlay permission
        assertTrue(ShadowDialog.getLatestDialog() instanceof MyAlertDialog);
    }

    @Test
    public void pageBuiltAgainFromItsSavedStateKeepsItsArticle() {
        ArticleOpener.openArticleByType(info("1005"), app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<ArticleActivity> first = Robolectric.buildActivity(ArticleActivity.class, intent).setup();
        // shareUrl is set once the info request has answered, so the first page is fully loaded
        // before it is torn down.
        assertTrue(AppTestSupport.idleUntil(() -> first.get().shareUrl != null));
        // a configuration change as the system runs it; the new page holds the article as soon as
        // its state is restored, before its own reload of the article has answered
        Bundle saved = new Bundle();
        // saveInstanceState runs before destroy, and its Bundle is then given to both create and
        // restoreInstanceState of the new page.
        first.pause().saveInstanceState(saved).stop().destroy();
        ArticleActivity again = Robolectric.buildActivity(ArticleActivity.class, intent)
                .create(saved).start().restoreInstanceState(saved).get();
        // Checked without idling the looper, so the article comes from the saved state and not
        // from the new page's own reload.
        assertNotNull(again.article);
        assertEquals("1005", again.article.getClientContentId());
    }

    /** The WeChat setting (a dummy id), given before each test's app start (App hands it to AppConfig). */
    @BeforeClass
    public static void wechatSetting() {
        System.setProperty("wechat.appId", "wx-dummy-id");
    }

    @AfterClass
    public static void clearSetting() {
        // Cleared after the class, so test classes run later in the same JVM do not see the
        // property.
        System.clearProperty("wechat.appId");
    }

    @Test
    public void shareSheetSendsTheArticleToWeChat() {
        ArticleActivity a = opened("1004");
        PrivacyPrefs.agreePrivacy(a);
        // what the app hands the WeChat SDK (api registered with the setting's id), passed on to it
        List<SendMessageToWX.Req> sent = new CopyOnWriteArrayList<>();
        // instance is a static singleton, so the replacement lasts until it is set back to null at
        // the end of this test.
        WXApiFactory.instance = new WXApiFactory(a) {
            @Override
            public IWXAPI getApi() {
                return (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (proxy, m, args) -> {
                    if (m.getName().equals("sendReq")) sent.add((SendMessageToWX.Req) args[0]);
                    return m.invoke(api, args);
                });
            }
        };
        a.shareButton.performClick();
        ShareAdapter sheet = a.sharePopup.adapter;
        // Builds and binds a row for position 1 by hand; position 0 is read from items, so the
        // first two share targets are checked without laying out the popup.
        ShareAdapter.ViewHolder timeline = sheet.createViewHolder(new FrameLayout(a), 0);
        sheet.bindViewHolder(timeline, 1);
        assertEquals("转发给朋友", sheet.items.get(0).getText());
        assertEquals("分享到朋友圈", timeline.title.getText().toString());

        // Tapping the timeline row sends the article, so the request's scene must be
        // WXSceneTimeline.
        timeline.itemView.performClick();
        assertTrue(AppTestSupport.idleUntil(() -> !sent.isEmpty()));
        assertEquals(info("1004").getTitle(), sent.get(0).message.title);
        // The webpage URL handed to WeChat must equal the page's own shareUrl.
        assertEquals(a.shareUrl, ((WXWebpageObject) sent.get(0).message.mediaObject).webpageUrl);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, sent.get(0).scene);
        WXApiFactory.instance = null;
    }

    @Test
    public void pageScriptOpensTheEditorAndSubscribes() {
        AppTestSupport.signIn(app);
        ArticleActivity a = opened("1002");
        // Built directly on the activity, so its methods can be called as the page script would,
        // without running JavaScript.
        ArticleJsBridge bridge = new ArticleJsBridge(a);

        // The first argument becomes replyId and the third replyUser, while artid comes from the
        // open page, 1002.
        bridge.comment("5001", "10002", "李四", "会议内容很实在。");
        Intent remark = shadowOf(a).getNextStartedActivity();
        assertNotNull(remark);
        assertEquals(RemarkActivity.class.getName(), remark.getComponent().getClassName());
        assertEquals("1002", remark.getStringExtra("artid"));
        assertEquals("5001", remark.getStringExtra("replyId"));
        assertEquals("李四", remark.getStringExtra("replyUser"));

        // Subscribes channel 4; the server's newest subscription must then be channel 4.
        bridge.subscribe(4, false);
        assertTrue(AppTestSupport.idleUntil(() -> {
            List<Channel> subs = history().getSubscribeHistory(1, 10).blockingFirst().getData().getRecords();
            return !subs.isEmpty() && subs.get(0).getId() == 4;
        }));

        // signed out (privacy agreed): the bridge's comment goes to the login route instead of the editor
        PrivacyPrefs.agreePrivacy(a);
        // ConnectorDataManager.clear is what signs the user out here; the same bridge object keeps
        // working after it.
        ConnectorDataManager.clear(a);
        bridge.comment("5001", "10002", "李四", "x");
        Intent login = shadowOf(a).getNextStartedActivity();
        assertNotNull(login);
        // Only checks that the started screen is not the editor; the login screen's class name is
        // not fixed here.
        assertFalse(RemarkActivity.class.getName().equals(login.getComponent().getClassName()));
    }

    @Test
    public void remarkPostsTheCommentAndRefusesEmptyText() {
        AppTestSupport.signIn(app);
        // artid and divcol identify the article the comment is posted to.
        Intent in = new Intent(app, RemarkActivity.class)
                .putExtra("artid", "1003").putExtra("divcol", "art2026").putExtra("title", "冬季供暖全面启动");
        RemarkActivity r = Robolectric.buildActivity(RemarkActivity.class, in).setup().get();
        // Submitting with empty input must not finish the activity; a fixed second of idling gives
        // any request time to complete before the check.
        r.submitButton.performClick();
        long end = System.currentTimeMillis() + 1000;
        AppTestSupport.idleUntil(() -> r.isFinishing() || System.currentTimeMillis() > end);
        assertFalse(r.isFinishing());

        r.inputText.setText("供暖很及时");
        r.submitButton.performClick();
        assertTrue(AppTestSupport.idleUntil(() -> r.isFinishing()));
        // A successful post finishes with result code 200, and the newest comment in the history
        // holds the typed text.
        assertEquals(200, shadowOf(r).getResultCode());
        assertEquals("供暖很及时", history().getCommentHistory(1, 10).blockingFirst().getData().getRecords().get(0).getContent());
    }
}
