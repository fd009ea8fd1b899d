/*
 * Drives a domain's live chat room under Robolectric. Each test signs in, marks the app connected
 * and closes any push connection an earlier room left open, then opens the room through
 * LivePlayActivity.launch from a throwaway caller activity. The intent that launch produced is
 * built into a real LivePlayActivity, and its controller is kept so tearDown can take it down.
 * Assertions read the LivePlayCommentAdapter's messages and the latest toast, and they poll with
 * AppTestSupport.idleUntil because history, send results and pushed messages arrive
 * asynchronously.
 */
package com.selveno.bdlive.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdlive.R;
import com.selveno.bdlive.adapter.LivePlayCommentAdapter;
import com.selveno.bdlive.entity.Domain;
import com.selveno.bdlive.entity.LiveMessage;

import net.pelrovia.app.AppTestSupport;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.live.presenter.LiveApi;
import app.net.RetrofitProvider;
import app.session.AppConfig;

/**
 * A domain's live room as LiveTvView / LiveBroadcastCoverView open it (LivePlayActivity.launch): the
 * chat history from live/api/msg/v1/allDomainMsg, a message sent through mywebsocket/api/msg/v1/sendDomainMsg
 * and coming back over the room's WebSocket push.
 */
@RunWith(RobolectricTestRunner.class)
public class LivePlayActivityTest {
    private Context context;
    /**
     * Holds the room that open() built last. open() overwrites it, so a test that opens a second
     * room must destroy the first one itself.
     */
    private ActivityController<LivePlayActivity> controller;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppTestSupport.useStandIn();
        // Sign-in and the connected flag are set before any room is built, so the activity starts
        // in that state.
        AppTestSupport.signIn(context);
        AppConfig.getInstance(context).setConnected(true);
        // the rooms share one push connection; drop one a room of an earlier test left behind
        app.live.presenter.WebSocketManager.getInstance(context).close();
    }

    @After
    public void tearDown() {
        // Null when a test fails before open() returns; otherwise it is the most recently opened
        // room.
        if (controller != null) controller.pause().stop().destroy();
    }

    private LivePlayActivity open(String domainId) {
        // blockingFirst fetches the Domain synchronously, so launch receives the fetched response
        // data rather than a hand-built object.
        Domain domain = RetrofitProvider.getInstance(context).createRetrofit().create(LiveApi.class)
                .getDomainInfo(domainId).blockingFirst().getData();
        // the caller is the TV / cover view inside a screen
        android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        LivePlayActivity.launch(caller, domain, 1);
        // Robolectric only records the intent the caller asked to start. The test builds the
        // activity from it at the next step, and setup() runs it through create, start and resume.
        Intent next = shadowOf(caller).getNextStartedActivity();
        assertEquals(LivePlayActivity.class.getName(), next.getComponent().getClassName());
        controller = Robolectric.buildActivity(LivePlayActivity.class, next).setup();
        return controller.get();
    }

    private static boolean shows(LivePlayActivity a, String text) {
        // Scans the adapter's messages list rather than bound rows, so a message counts even when
        // its row is off screen. Calling equals on the expected text means a null content does not
        // throw.
        LivePlayCommentAdapter chat = (LivePlayCommentAdapter) ((RecyclerView) a.findViewById(R.id.chart_list)).getAdapter();
        for (Object m : chat.messages) if (text.equals(((LiveMessage) m).getContent())) return true;
        return false;
    }

    @Test
    public void historyThenASentMessageArrivesByPush() {
        LivePlayActivity a = open("d1");
        assertEquals("新闻综合频道", ((TextView) a.findViewById(R.id.live_play_page_title)).getText().toString());
        // Waiting for a known history message means `shown` below counts the full history before
        // anything is sent.
        assertTrue(AppTestSupport.idleUntil(() -> shows(a, "准时收看")));
        LivePlayCommentAdapter chat = (LivePlayCommentAdapter) ((RecyclerView) a.findViewById(R.id.chart_list)).getAdapter();
        int shown = chat.getItemCount();
        // The list is read only after the push arrives. Comparing it with List.of(shown) requires
        // exactly one insertion, placed just past the history: with 3 history rows it must be [3].
        List<Integer> inserted = AppTestSupport.insertions(chat);

        ((TextView) a.findViewById(R.id.chart_message)).setText("画面很清楚");
        a.findViewById(R.id.chart_send).performClick();
        // moderated room (allowMsg 1): the sender is told to wait, the pushed message (status 1) shows
        assertTrue(AppTestSupport.idleUntil(() -> ShadowToast.showedToast("发送成功，请耐心等待审核")));
        assertEquals("", ((TextView) a.findViewById(R.id.chart_message)).getText().toString());
        assertTrue(AppTestSupport.idleUntil(() -> shows(a, "画面很清楚")));
        // the pushed message is a row inserted below the history
        assertEquals(List.of(shown), inserted);
    }

    @Test
    public void emptyMessagesAndClosedRoomsSendNothing() {
        LivePlayActivity a = open("d1");
        ((TextView) a.findViewById(R.id.chart_message)).setText("   ");
        a.findViewById(R.id.chart_send).performClick();
        // Three spaces are refused as empty, so the content is trimmed before the check. The toast
        // is asserted without idling.
        assertEquals("消息内容不能为空", ShadowToast.getTextOfLatestToast());
        // Destroyed here because open() replaces controller, and tearDown would only reach the
        // second room.
        controller.pause().stop().destroy();

        // d2 does not allow chat
        LivePlayActivity closed = open("d2");
        ((TextView) closed.findViewById(R.id.chart_message)).setText("你好");
        closed.findViewById(R.id.chart_send).performClick();
        // The text is not blank, so this refusal comes from d2's own settings.
        assertEquals("当前聊天室不允许发消息", ShadowToast.getTextOfLatestToast());
    }
}
