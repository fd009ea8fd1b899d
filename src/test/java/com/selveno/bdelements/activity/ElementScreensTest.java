package com.selveno.bdelements.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.speech.tts.TextToSpeech;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.selveno.bdbase.entity.Element;
import com.selveno.bdelements.R;
import com.selveno.bdelements.entity.CaptionItem;
import com.selveno.bdelements.entity.DigitalServices;

import net.pelrovia.app.AppTestSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import app.hooks.RouteDispatcher;
import ui.builder.ElementRenderer;

/**
 * The element screens not covered elsewhere, each opened the way the app opens it: the digital
 * reporter (element 30, channels from page -3), the captioned video (RouteDispatcher.openVideo, as
 * the article screens call it), hot topics read aloud (HotVoiceFragment's launch), a face-swap
 * template's photo (operatingtools/api/galbeRioSource/createGalbeRioTask) and the two full-screen
 * web containers (My page's office link, "gridfront" links).
 */
@RunWith(RobolectricTestRunner.class)
public class ElementScreensTest {
    /**
     * Set in setUp from the application, which is where screens started with a plain context
     * record their starts.
     */
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppTestSupport.useStandIn();
    }

    /**
     * Each call removes one recorded start from the application, so a start that is never read is
     * returned to a later call.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void reporterElementOpensItsChannelTabs() {
        // A bare host activity: starts made from it are recorded on the host, so they are read
        // with shadowOf(host) rather than next().
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        JsonObject e = new JsonObject();
        e.addProperty("elementid", 30);
        // Element 30 carries no options here; the channels come from page -3, not from this
        // config.
        e.addProperty("config", "{}");
        new ElementRenderer().renderElement(new com.google.gson.Gson().fromJson(e, Element.class), host, new LinearLayout(host))
                .performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(FictionAnchorActivity.class.getName(), intent.getComponent().getClassName());

        FictionAnchorActivity a = Robolectric.buildActivity(FictionAnchorActivity.class, intent).setup().get();
        // page -3's config names two channels: one tab each, with its custom title view
        assertTrue(AppTestSupport.idleUntil(() -> a.pagerAdapter != null && a.tabLayout.getTabCount() == 2));
        assertEquals("视频", ((TextView) a.tabLayout.getTabAt(0).getCustomView().findViewById(R.id.fa_tab_name)).getText().toString());
        assertEquals("短视频", a.pagerAdapter.getPageTitle(1).toString());
        // the tabs take their own height, the pager the rest: the first channel's rows show in it
        androidx.recyclerview.widget.RecyclerView rows = a.viewPager.findViewById(com.selveno.bdarticles.R.id.artlist);
        assertTrue(AppTestSupport.idleUntil(() -> {
            // The looper's clock moves 200 ms on each try so delayed tasks run; idling alone runs
            // only the tasks already due.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            return rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0;
        }));
        // Heights exist only after a measure and layout pass; without it both checks below would
        // be comparing zeros.
        AppTestSupport.draw(a.getWindow().getDecorView());
        // 200 px bounds the tab strip, so a layout where the tabs take the screen and leave the
        // pager no room fails here.
        assertTrue(a.tabLayout.getHeight() < 200);
        assertTrue(rows.getChildCount() > 0);
        a.homeButton.performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void captionedVideoListsItsCaptionsInTimeOrder() {
        String url = AppTestSupport.SERVER.baseUrl() + "files/fiction.mp4";
        // The captions arrive out of order, the 4.0 s line before the 0.0 s line, so only sorting
        // by start puts 第一句 first.
        String captions = "[{\"start\":4.0,\"end\":8.0,\"text\":\"第二句\"},{\"start\":0.0,\"end\":4.0,\"text\":\"第一句\"}]";
        RouteDispatcher.openVideo(context, url, captions);
        Intent intent = next();
        assertEquals(FictionPlayActivity.class.getName(), intent.getComponent().getClassName());

        FictionPlayActivity a = Robolectric.buildActivity(FictionPlayActivity.class, intent).setup().get();
        assertEquals(url, a.url);
        assertEquals(2, a.controlPanel.captionAdapter.getItemCount());
        assertEquals("第一句", ((CaptionItem) a.controlPanel.captions.get(0)).getText());
        assertEquals("第二句", ((CaptionItem) a.controlPanel.captions.get(1)).getText());
        a.homeButton.performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void hotTopicsAreReadOneAfterAnother() {
        ArrayList<DigitalServices> topics = new ArrayList<>();
        for (String[] t : new String[][]{{"供暖季开始", "全市今日起供暖"}, {"地铁开通", "三号线今日开通"}}) {
            DigitalServices d = new DigitalServices();
            d.setArticleTitle(t[0]);
            d.setAbstracts(t[1]);
            topics.add(d);
        }
        // from a tapped row of the hot topics tab: that topic first; an engine that fails to start says so
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Position 1 is the second topic, so its title rather than the first one's must show.
        HotVoiceReadActivity.launchAtPosition(host, topics, 1);
        HotVoiceReadActivity b = Robolectric.buildActivity(HotVoiceReadActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("地铁开通", b.titleView.getText().toString());
        // An ERROR init has to drop the helper and show the toast, with nothing spoken.
        shadowOf(b.ttsHelper.tts).getOnInitListener().onInit(TextToSpeech.ERROR);
        assertEquals("语音转换初始化失败", ShadowToast.getTextOfLatestToast());
        assertNull(b.ttsHelper);

        HotVoiceReadActivity.launch(host, topics);
        HotVoiceReadActivity a = Robolectric.buildActivity(HotVoiceReadActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("供暖季开始", a.titleView.getText().toString());
        // the engine is ready: the first topic is spoken, title and abstract together
        ShadowTextToSpeech tts = shadowOf(a.ttsHelper.tts);
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("供暖季开始,全市今日起供暖", tts.getLastSpokenText());
        // when it is done the next one follows (the engine's callbacks run one task at a time: the
        // stand-in engine finishes each text at once and the reading goes round without end)
        for (int i = 0; i < 50 && a.position == 0; i++) {
            shadowOf(android.os.Looper.getMainLooper()).runOneTask();
        }
        assertEquals(1, a.position);
        assertEquals("地铁开通,三号线今日开通", tts.getLastSpokenText());
    }

    @Test
    public void templatePhotoStartsAFaceSwapTask() {
        // Signs in as user 10001, the id the created task is looked up by below.
        AppTestSupport.signIn(context);
        String template = AppTestSupport.SERVER.baseUrl() + "files/g-tpl-1.png";
        // as the template grid opens it (FunVideoFragment / FunPhotoFragment rows)
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FunServiceDetailActivity.start(host, 0, template, AppTestSupport.SERVER.baseUrl() + "files/g-1.png");
        FunServiceDetailActivity a = Robolectric.buildActivity(FunServiceDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Both permissions are granted before the tap so the button goes straight to the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.CAMERA, android.Manifest.permission.READ_MEDIA_IMAGES);
        // storage is mounted and a camera app is installed
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // Without a registered ACTION_IMAGE_CAPTURE handler no camera resolves and no capture
        // intent would be started.
        android.content.pm.ResolveInfo camera = new android.content.pm.ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        camera.activityInfo.packageName = camera.activityInfo.applicationInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        a.takePhotoButton.performClick();
        Intent capture = shadowOf(a).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // A small bitmap in the "data" extra is the thumbnail form a camera app returns when no
        // output URI is given.
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        shadowOf(a).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", photo));

        // the photo is uploaded, the task created on the server, and the notice closes the screen
        assertTrue(AppTestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        // Seed task g3 also belongs to user 10001, so it is excluded and only the task created
        // here is counted.
        List<JsonObject> mine = AppTestSupport.SERVER.store.where("galberio", t -> t.has("userId")
                && "10001".equals(t.get("userId").getAsString()) && !"g3".equals(t.get("id").getAsString()));
        assertEquals(1, mine.size());
        assertEquals(template, mine.get(0).get("target").getAsString());
        assertTrue(mine.get(0).get("sourceImg").getAsString().startsWith("http"));
        AppTestSupport.SERVER.store.remove("galberio", mine.get(0)); // later tests list the seed tasks
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the confirm click's work so the screen can finish.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void webPageLinkIsCopiedFromTheShareMenu() {
        RouteDispatcher.openLink("https://example.invalid/service", context);
        LinkActivity a = Robolectric.buildActivity(LinkActivity.class, next()).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> shadowOf(a.webView).getLastLoadedUrl() != null));
        a.shareButton.performClick();
        // no share key configured: refresh and copy only
        List<String> titles = new ArrayList<>();
        for (com.selveno.bdbase.entity.ShareItem item : a.shareDialog.adapter.items) titles.add(item.getText());
        assertEquals(List.of("刷新", "复制"), titles);
        // 5 is not an index into the two items; the listener takes it as the copy action.
        a.shareDialog.adapter.listener.onClick(5);
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        android.content.ClipboardManager clip = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://example.invalid/service", clip.getPrimaryClip().getItemAt(0).getText().toString());
        // Copying also closes the share dialog.
        assertTrue(!a.shareDialog.isShowing());

        // the app's own reading page is shared as its share version
        String own = "https://" + app.net.ApiConfig.getInstance().getHost() + "/NRpaisss/NRdq.html?id=7";
        RouteDispatcher.openLink(own, context);
        LinkActivity b = Robolectric.buildActivity(LinkActivity.class, next()).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> shadowOf(b.webView).getLastLoadedUrl() != null));
        b.shareButton.performClick();
        b.shareDialog.adapter.listener.onClick(5);
        assertEquals(own.replace("NRdq", "NRfx_dq"), clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void fullScreenWebPagesLoadTheirLinks() {
        // My page's office entry: the full-screen container, a trailing "#" gets its "/"
        LinkFullActivity.launch(context, "https://portal.example/pages/oafront/#");
        LinkFullActivity full = Robolectric.buildActivity(LinkFullActivity.class, next()).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> shadowOf(full.webView).getLastLoadedUrl() != null));
        // Only the trailing "#" gains a "/"; the rest of the link is loaded unchanged.
        assertEquals("https://portal.example/pages/oafront/#/", shadowOf(full.webView).getLastLoadedUrl());

        // "gridfront" links open the container without a title bar
        RouteDispatcher.openLink("https://example.invalid/gridfront/index.html", context);
        Intent grid = next();
        assertEquals(NewLinkFullActivity.class.getName(), grid.getComponent().getClassName());
        NewLinkFullActivity page = Robolectric.buildActivity(NewLinkFullActivity.class, grid).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> shadowOf(page.webView).getLastLoadedUrl() != null));
        assertEquals("https://example.invalid/gridfront/index.html", shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void webContainersTakeTheViewLinkAndHandOnAppLinks() {
        // opened by a VIEW link: the page comes from its "url" parameter
        Intent view = new Intent(context, LinkFullActivity.class).setAction(Intent.ACTION_VIEW)
                .setData(Uri.parse("pelrovia://web?url=" + Uri.encode("https://example.invalid/a?b=1")));
        LinkFullActivity full = Robolectric.buildActivity(LinkFullActivity.class, view).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> shadowOf(full.webView).getLastLoadedUrl() != null));
        assertEquals("https://example.invalid/a?b=1", shadowOf(full.webView).getLastLoadedUrl());

        // an app link is handed to the router and the container closes
        LinkFullActivity.launch(context, "bdy://channel?id=2");
        LinkFullActivity routed = Robolectric.buildActivity(LinkFullActivity.class, next()).setup().get();
        // The router's start is recorded on the container itself, so it is read with
        // shadowOf(routed), not next().
        assertTrue(routed.isFinishing());
        assertEquals("com.selveno.bdarticles.activity.ArticleListActivity", shadowOf(routed).getNextStartedActivity().getComponent().getClassName());
    }
}
