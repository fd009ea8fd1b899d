/*
 * Robolectric test that follows one entry of the HD live list into the landscape live room and
 * sends a chat message from it. Each test starts signed in with the connection flag on and the
 * shared websocket closed. It waits for LiveListActivity's list to fill, clicks the first row and
 * checks the Intent it starts. It then builds the room from that Intent, checks the not-started
 * state and the merged chat, sends through the input dialog, and reads the stored message back
 * through OperationMessageApi; tearDown ends the room's lifecycle.
 */
package com.selveno.bdlive.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdlive.R;
import com.selveno.bdlive.adapter.OperationHLiveListAdapter;
import com.selveno.bdlive.dialog.OperationTextMsgDialog;
import com.selveno.bdlive.entity.HDLive;
import com.selveno.bdlive.entity.LiveMessage;
import com.selveno.bdlive.fragment.LiveListFragment;

import net.pelrovia.app.AppTestSupport;

import org.junit.After;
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.live.presenter.OperationMessageApi;
import app.net.RetrofitProvider;
import app.session.AppConfig;

/**
 * The landscape HD live room as the HD live list opens it with the setting live.lineMode 1 for a
 * direction-1 live (LiveListAdapter → OperationLiveHorizontalActivity.start): title, the room's host and chat
 * messages from live/api/msg/all in time order, and a message sent from the input dialog stored
 * by mywebsocket/api/msg/sendMsg and pushed back into the list.
 */
@RunWith(RobolectricTestRunner.class)
public class OperationLiveHorizontalActivityTest {
    private Context context;
    private ActivityController<OperationLiveHorizontalActivity> controller;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppTestSupport.useStandIn();
        AppTestSupport.signIn(context);
        AppConfig.getInstance(context).setConnected(true);
        // WebSocketManager is fetched by getInstance, so it can outlive a test; closing it here
        // keeps a connection from an earlier test out of this one.
        app.live.presenter.WebSocketManager.getInstance(context).close();
    }

    /** The line-mode setting, given before each test's app start (App hands it to LiveModule). */
    @BeforeClass
    public static void lineModeSetting() {
        System.setProperty("live.lineMode", "1");
    }

    @AfterClass
    public static void clearSetting() {
        // Cleared so later test classes in the same JVM do not start their app with line mode 1.
        System.clearProperty("live.lineMode");
    }

    @After
    public void tearDown() {
        // controller stays null if a test fails before the room is built, so the guard skips the
        // teardown then.
        if (controller != null) controller.pause().stop().destroy();
    }

    /**
     * Binds each item into a fresh holder instead of reading laid-out children, so every item is
     * read whether or not it is on screen; a missing adapter gives an empty list, and the size
     * checks just keep polling.
     */
    private static List<String> chat(OperationLiveHorizontalActivity a) {
        RecyclerView list = a.findViewById(R.id.chart_list);
        List<String> texts = new ArrayList<>();
        RecyclerView.Adapter ad = list.getAdapter();
        for (int i = 0; ad != null && i < ad.getItemCount(); i++) {
            OperationHLiveListAdapter.ViewHolder h = (OperationHLiveListAdapter.ViewHolder) ad.createViewHolder(list, ad.getItemViewType(i));
            ad.bindViewHolder(h, i);
            texts.add(h.content.getText().toString());
        }
        return texts;
    }

    @Test
    public void listEntryOpensTheLandscapeRoomWithItsChatAndASentMessage() {
        LiveListActivity home = Robolectric.buildActivity(LiveListActivity.class,
                new Intent(context, LiveListActivity.class)).setup().visible().get();
        RecyclerView[] list = new RecyclerView[1];
        assertTrue(AppTestSupport.idleUntil(() -> {
            // Each poll also runs the main looper 200 ms ahead so delayed posts run, and the
            // fragments are searched again because the list fragment's view may appear only on a
            // later pass.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f instanceof LiveListFragment && f.getView() != null) list[0] = f.getView().findViewById(R.id.recyclerview);
            }
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() == 3;
        }));
        // Without a measure and layout the RecyclerView has no bound holders and
        // findViewHolderForAdapterPosition(0) returns null.
        list[0].measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list[0].layout(0, 0, 1080, 1920);
        // newest first: 9002, the not-yet-started concert filmed landscape (direction 1)
        list[0].findViewHolderForAdapterPosition(0).itemView.performClick();
        // The application's shadow is read because it records starts made through any context,
        // including the list row's.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OperationLiveHorizontalActivity.class.getName(), next.getComponent().getClassName());
        HDLive live = next.getParcelableExtra("hdLive");
        assertEquals("9002", live.getId());
        assertEquals(0, next.getIntExtra("type", -1));

        controller = Robolectric.buildActivity(OperationLiveHorizontalActivity.class, next).setup().visible();
        OperationLiveHorizontalActivity a = controller.get();
        assertEquals("新年音乐会", ((android.widget.TextView) a.findViewById(R.id.title)).getText().toString());
        // For a live that has not started, the room shows a toast and the placeholder image, and
        // keeps the player hidden.
        assertEquals("直播未开始", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.player_image).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.player).getVisibility());
        // the host's 09:02 notice and the 09:08 chat message, merged in time order
        assertTrue(AppTestSupport.idleUntil(() -> chat(a).size() == 2));
        assertEquals(List.of("音乐会晚上七点半开始", "期待新年音乐会"), chat(a));

        // The send button opens OperationTextMsgDialog; confirming sends the text, and the test
        // waits for both the success toast and the text pushed back into the chat list.
        a.findViewById(R.id.send_text).performClick();
        OperationTextMsgDialog dialog = (OperationTextMsgDialog) ShadowDialog.getLatestDialog();
        dialog.inputEdit.setText("新年快乐");
        dialog.confirmButton.performClick();
        assertTrue(AppTestSupport.idleUntil(() -> ShadowToast.showedToast("发送成功，请耐心等待审核")));
        assertTrue(AppTestSupport.idleUntil(() -> chat(a).contains("新年快乐")));
        // Messages are fetched in "asc" order, so the newest one, the message just sent, is the
        // last element.
        List<LiveMessage> stored = RetrofitProvider.getInstance(context).createRetrofit().create(OperationMessageApi.class)
                .getAllMessages("9002", "asc").blockingFirst().getData().getLt();
        assertEquals("新年快乐", stored.get(stored.size() - 1).getContent());
    }
}
