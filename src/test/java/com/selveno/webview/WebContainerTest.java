/*
 * Reaches the web container the way links do, through RouteDispatcher.openLinkWithTitle, and
 * builds the LinkActivity it starts. The first test shows the page loads only after the whitelist
 * answer arrives, that the list is stored in SharedPrefs with the API host added, and that a later
 * page uses it at once, exposing JSMethods only to listed hosts. Others check that a page hosted
 * in a LinkFragment gets setToken after sign-in and a resume, that scan() opens
 * CustomCaptureActivity and its result is routed, that the download prompt names the latest file,
 * and that an upload's status polling stops once its page is destroyed.
 */
package com.selveno.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.DownloadListener;

import com.google.gson.reflect.TypeToken;
import com.selveno.bdconnector.data.SharedPrefs;
import com.selveno.bdelements.activity.LinkActivity;
import com.selveno.bdelements.activity.PageActivity;
import com.selveno.bdelements.entity.Page;
import com.selveno.bdelements.fragment.LinkFragment;
import com.selveno.bdviews.dialog.BottomSelectDialogButtonStyle;
import com.selveno.bdviews.dialog.MyAlertDialog;
import com.selveno.tools.activity.CustomCaptureActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import net.pelrovia.app.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import app.hooks.RouteDispatcher;
import app.net.ApiConfig;
import app.session.AppConfig;

/**
 * The web container as links reach it: the page is loaded once the whitelist has come from the
 * server (background/api/white/all, kept with the API host added), and the "JSMethods" bridge is
 * exposed only to whitelisted hosts; the page's scan() opens the scanner, whose result is routed.
 */
@RunWith(RobolectricTestRunner.class)
public class WebContainerTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.useStandIn();
    }

    /**
     * Asserts the route went to LinkActivity before building it, so a link sent elsewhere fails
     * here with the class names.
     */
    private LinkActivity open(String url, String title) {
        RouteDispatcher.openLinkWithTitle(url, app, title);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LinkActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LinkActivity.class, intent).setup().get();
    }

    @Test
    public void whitelistedPageGetsTheBridgeOthersDoNot() {
        String url = "https://example.invalid/service?x=1";
        LinkActivity page = open(url, "办事");
        ShadowWebView web = shadowOf(page.webView);
        // The load waits for the whitelist request, so the looper is run until a URL has been
        // loaded.
        assertTrue(AppTestSupport.idleUntil(() -> web.getLastLoadedUrl() != null));
        assertEquals(url, web.getLastLoadedUrl());
        // assertSame checks the WebView holds the activity's own bridge object, not just some
        // object under that name.
        assertSame(page.jsBridge, web.getJavascriptInterface("JSMethods"));
        List<String> stored = SharedPrefs.getObject(app, "white", "list", new TypeToken<List<String>>() {});
        // The stored list is the failure message, so a missing host shows what was actually kept.
        assertTrue(String.valueOf(stored), stored.contains("example.invalid") && stored.contains(ApiConfig.getInstance().getHost()));

        // the stored list now serves the next page at once; a host not on it gets no bridge
        LinkActivity other = open("https://other.invalid/x", null);
        ShadowWebView web2 = shadowOf(other.webView);
        assertEquals("https://other.invalid/x", web2.getLastLoadedUrl());
        // other.invalid is not on the list, so no JSMethods interface is added for it.
        assertNull(web2.getJavascriptInterface("JSMethods"));
    }

    @Test
    public void aPageInAFragmentGetsTheStoredTokenAfterLogin() {
        Page page = new Page();
        page.setId(3L);
        // A type 3 page whose config gives a link; PageActivity hosts it in a LinkFragment.
        page.setType(3);
        page.setConfig("{\"link\":\"https://example.invalid/tab\"}");
        ActivityController<PageActivity> c = Robolectric.buildActivity(PageActivity.class,
                new Intent(app, PageActivity.class).putExtra("data", page)).setup();
        LinkFragment f = (LinkFragment) c.get().getSupportFragmentManager()
                .findFragmentById(com.selveno.bdelements.R.id.fragment_container);
        // Runs the main looper tasks due within the next second, so the fragment's start-up work
        // has finished before the user signs in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppTestSupport.signIn(app);
        AppConfig.getInstance(app).setConnected(true); // as a login does
        // The token is only written once the fragment resumes after sign-in, which
        // pause().resume() brings about.
        c.pause().resume();
        // The script carries the token signIn stored, seed-token-10001, quoted inside setToken.
        assertTrue(AppTestSupport.idleUntil(() -> "javascript:setToken('seed-token-10001')"
                .equals(shadowOf(f.webView).getLastEvaluatedJavascript())));
    }

    @Test
    public void pageScanOpensTheScannerAndAScannedLinkIsRouted() {
        LinkActivity page = open("https://example.invalid/checkin", "打卡");
        // The bridge is only added after the whitelist arrives, so scan() is called once it
        // exists.
        assertTrue(AppTestSupport.idleUntil(() -> shadowOf(page.webView).getJavascriptInterface("JSMethods") != null));
        page.jsBridge.scan();
        // The scanner is started from the page, so its intent is read from the page's shadow
        // rather than the application's.
        Intent scan = shadowOf(page).getNextStartedActivity();
        assertEquals(CustomCaptureActivity.class.getName(), scan.getComponent().getClassName());

        // no camera permission yet: the scanner says why it asks, with the page's purpose
        CustomCaptureActivity capture = Robolectric.buildActivity(CustomCaptureActivity.class, scan).setup().get();
        assertEquals(View.VISIBLE, capture.usageMessageView.getVisibility());
        assertTrue(capture.usageMessageView.getText().toString().contains("扫码以打卡签到"));

        Intent result = new Intent().putExtra("SCAN_RESULT", "bdy://channel?id=2");
        // Delivers the result for the scan intent to the page as its onActivityResult.
        shadowOf(page).receiveResult(scan, Activity.RESULT_OK, result);
        Intent routed = shadowOf(page).getNextStartedActivity();
        assertEquals("com.selveno.bdarticles.activity.ArticleListActivity", routed.getComponent().getClassName());
        // The id 2 from the scanned link arrives as the int extra data; 0 would mean it was
        // missing.
        assertEquals(2, routed.getIntExtra("data", 0));
    }

    @Test
    public void aPagesSecondDownloadIsOfferedUnderItsOwnName() {
        LinkActivity page = open("https://example.invalid/files", "下载");
        DownloadListener downloads = shadowOf(page.webView).getDownloadListener();
        // Two downloads back to back with empty user agent and content disposition; each has a
        // content length of 1.
        downloads.onDownloadStart("https://example.invalid/a.pdf", "", "", "application/pdf", 1);
        downloads.onDownloadStart("https://example.invalid/b.zip", "", "", "application/zip", 1);
        // The latest dialog must name b.zip, the second file, not the a.pdf of the first.
        String asked = ((MyAlertDialog) ShadowDialog.getLatestDialog()).message.getText().toString();
        assertTrue(asked, asked.contains("b.zip"));
    }

    @Test
    public void anUploadStillBeingProcessedIsNoLongerPolledOnceItsPageCloses() throws Exception {
        AppTestSupport.signIn(app);
        // Granting media read permissions lets the picker open without a permission prompt.
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_VISUAL_USER_SELECTED");
        // A short file in the cache dir stands as the picked video.
        File video = new File(app.getCacheDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        RouteDispatcher.openLinkWithTitle("https://example.invalid/report", app, "报料");
        ActivityController<LinkActivity> c = Robolectric.buildActivity(LinkActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        LinkActivity page = c.get();
        page.jsBridge.showBottomSheet();
        // Idles so the bottom sheet dialog is shown before its first choice is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ((BottomSelectDialogButtonStyle) ShadowDialog.getLatestDialog()).adapter.clickListener.onClick(0); // 上传
        // Answers the picker's request with the file's URI, as a chosen video would come back.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(video)));
        // fileId is set once the upload answer arrives; polling of that file's status starts from
        // there.
        assertTrue(AppTestSupport.idleUntil(() -> page.jsBridge.fileId != null));
        AppTestSupport.SERVER.store.get("files", page.jsBridge.fileId).addProperty("status", 1); // still processing
        // The status check is still queued on the bridge's handler while the file is processing.
        assertTrue(page.jsBridge.handler.hasCallbacks(page.jsBridge.pollTask));

        c.pause().stop().destroy();
        // Three seconds of looper time would run any queued status check, and none may remain
        // after destroy.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(page.jsBridge.handler.hasCallbacks(page.jsBridge.pollTask));
    }
}
