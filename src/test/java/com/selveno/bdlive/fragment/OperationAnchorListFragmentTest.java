package com.selveno.bdlive.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.selveno.bdlive.BigImageActivity;
import com.selveno.bdlive.R;
import com.selveno.bdlive.activity.OperationLiveActivity;
import com.selveno.bdlive.entity.HDLive;
import com.selveno.bdlive.entity.LiveMessage;

import net.pelrovia.app.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import app.live.presenter.LiveApi;
import app.net.RetrofitProvider;
import app.session.AppConfig;
import app.webview.JsImageBridge;

/**
 * The host tab of the portrait HD live room: the anchor's messages from live/api/msg/all ("zb") go
 * into the local conversation page once it has loaded, and an image tapped in the page opens
 * BigImageActivity with its address.
 */
@RunWith(RobolectricTestRunner.class)
public class OperationAnchorListFragmentTest {
    private Context context;
    private ActivityController<OperationLiveActivity> controller;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppTestSupport.useStandIn();
        AppTestSupport.signIn(context);
        AppConfig.getInstance(context).setConnected(true);
        app.live.presenter.WebSocketManager.getInstance(context).close();
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
    }

    private static OperationAnchorListFragment anchor(OperationLiveActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof OperationAnchorListFragment) return (OperationAnchorListFragment) f;
        }
        return null;
    }

    /** Opens the HD live room 9001 as its list opens it; answers its host tab once the anchor's messages are held. */
    private OperationAnchorListFragment open() {
        HDLive live = RetrofitProvider.getInstance(context).createRetrofit().create(LiveApi.class)
                .getActivity("9001").blockingFirst().getData();
        android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        OperationLiveActivity.launch(caller, live, live.getStatus());
        controller = Robolectric.buildActivity(OperationLiveActivity.class, shadowOf(caller).getNextStartedActivity()).setup().visible();
        OperationLiveActivity a = controller.get();
        assertTrue(AppTestSupport.idleUntil(() -> anchor(a) != null && !anchor(a).messages.isEmpty()));
        return anchor(a);
    }

    @Test
    public void anchorMessagesGoIntoThePageAndATappedImageOpensLarge() {
        OperationAnchorListFragment f = open();
        assertEquals("欢迎来到直播间", ((LiveMessage) f.messages.get(0)).getContent());

        // the local page finishes loading: the held messages are handed to its getMsg()
        ShadowWebView page = shadowOf(f.webView);
        assertTrue(page.getLastLoadedUrl().contains("anchor_conversation.html"));
        page.getWebViewClient().onPageFinished(f.webView, page.getLastLoadedUrl());
        assertTrue(f.pageReady);
        assertTrue(page.getLastEvaluatedJavascript().startsWith("javascript:getMsg("));
        assertTrue(page.getLastEvaluatedJavascript().contains("欢迎来到直播间"));

        // the page's injected click handler calls the bridge with the image's address
        String image = ((LiveMessage) f.messages.get(0)).getUserPhoto();
        ((JsImageBridge) page.getJavascriptInterface("imagelistner")).openImage(image);
        Intent big = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(big);
        assertEquals(BigImageActivity.class.getName(), big.getComponent().getClassName());
        assertEquals(image, big.getStringExtra("image"));
        BigImageActivity shown = Robolectric.buildActivity(BigImageActivity.class, big).setup().get();
        assertNotNull((ImageView) shown.findViewById(R.id.image_view));
    }

    @Test
    public void aNewAnchorMessageOnReturnIsAddedOnce() {
        OperationAnchorListFragment f = open();
        ShadowWebView page = shadowOf(f.webView);
        page.getWebViewClient().onPageFinished(f.webView, page.getLastLoadedUrl());
        JsonObject added = AppTestSupport.SERVER.store.get("messages", "6003").deepCopy();
        added.addProperty("id", "6903");
        added.addProperty("content", "比赛马上开始");
        added.addProperty("createTime", added.get("createTime").getAsLong() + 60_000);
        AppTestSupport.SERVER.store.add("messages", added);
        try {
            // back on the room the tab loads the list again, now one message longer
            controller.pause().resume();
            assertTrue(AppTestSupport.idleUntil(() -> f.messages.size() > 1));
            assertEquals(2, f.messages.size());
            assertEquals("比赛马上开始", ((LiveMessage) f.messages.get(1)).getContent());
            assertTrue(page.getLastEvaluatedJavascript().contains("比赛马上开始"));
            assertFalse(page.getLastEvaluatedJavascript().contains("欢迎来到直播间"));
        } finally {
            AppTestSupport.SERVER.store.remove("messages", added);
        }
    }

    @Test
    public void hostTabLoadsAgainWhenTheRoomIsRebuilt() {
        open();
        // the system rebuilds the room from its saved state; the pager keeps the restored tabs
        controller.recreate();
        OperationLiveActivity a = controller.get();
        assertTrue(AppTestSupport.idleUntil(() -> anchor(a) != null && !anchor(a).messages.isEmpty()));
    }
}
