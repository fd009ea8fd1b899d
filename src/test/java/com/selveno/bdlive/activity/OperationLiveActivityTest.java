/*
 * Opens the portrait HD live room through OperationLiveActivity.launch, using an HDLive fetched by
 * id and passing that live's own status. Setup matches the other room tests: the user is signed
 * in, the app is marked connected and any leftover push connection is closed. Each opened activity
 * is also made visible, and tearDown destroys its controller. Chat content lives in the
 * OperationChartListFragment's messages, which exist only once the pager has built the chat tab,
 * so the helpers return null or false until then and the tests poll. The tests cover sending with
 * its pushed echo, the chat reloading after recreate(), emoji insert and delete, and the
 * blank-message and replay rules.
 */
package com.selveno.bdlive.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.selveno.bdlive.R;
import com.selveno.bdlive.entity.HDLive;
import com.selveno.bdlive.entity.LiveMessage;
import com.selveno.bdlive.fragment.OperationChartListFragment;
import com.selveno.emjio.widget.EmojiBoard;

import net.pelrovia.app.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import androidx.fragment.app.Fragment;

import app.live.presenter.LiveApi;
import app.net.RetrofitProvider;
import app.session.AppConfig;

/**
 * The portrait HD live room as ActivityLiveFragment / LiveListAdapter open it for a direction-0 live
 * (OperationLiveActivity.launch): host and chat tabs from live/api/msg/all, a sent message
 * (mywebsocket/api/msg/sendMsg) pushed back over the WebSocket, and the emoji board.
 */
@RunWith(RobolectricTestRunner.class)
public class OperationLiveActivityTest {
    private Context context;
    /**
     * Only the last room from open() is tracked. A second open() in one test needs the first room
     * destroyed before it.
     */
    private ActivityController<OperationLiveActivity> controller;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppTestSupport.useStandIn();
        AppTestSupport.signIn(context);
        AppConfig.getInstance(context).setConnected(true);
        // the rooms share one push connection; drop one a room of an earlier test left behind
        app.live.presenter.WebSocketManager.getInstance(context).close();
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
    }

    private OperationLiveActivity open(String id) {
        HDLive live = RetrofitProvider.getInstance(context).createRetrofit().create(LiveApi.class)
                .getActivity(id).blockingFirst().getData();
        // the caller is the live list inside a screen
        android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // The status comes from the fetched live itself, so each room's behaviour follows what
        // getActivity answers for that id.
        OperationLiveActivity.launch(caller, live, live.getStatus());
        Intent next = shadowOf(caller).getNextStartedActivity();
        assertEquals(OperationLiveActivity.class.getName(), next.getComponent().getClassName());
        // visible() is chained after setup() so the activity's window is shown before the test
        // touches its views.
        controller = Robolectric.buildActivity(OperationLiveActivity.class, next).setup().visible();
        return controller.get();
    }

    /**
     * Returns the first chat fragment found, or null before the pager has created the chat page.
     */
    private static OperationChartListFragment chat(OperationLiveActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof OperationChartListFragment) return (OperationChartListFragment) f;
        }
        return null;
    }

    private static boolean chatShows(OperationLiveActivity a, String text) {
        OperationChartListFragment f = chat(a);
        // Returning false instead of throwing lets this run inside idleUntil polls that start
        // before the chat tab exists.
        if (f == null) return false;
        for (Object m : f.messages) if (text.equals(((LiveMessage) m).getContent())) return true;
        return false;
    }

    @Test
    public void chatTabThenASentMessageArrivesByPush() {
        OperationLiveActivity a = open("9001");
        assertEquals("冬季运动会开幕式", ((TextView) a.findViewById(R.id.title)).getText().toString());
        ((ViewPager) a.findViewById(R.id.player_container)).setCurrentItem(1);
        // Both history messages are required, so the poll waits for the whole history and not just
        // its first item.
        assertTrue(AppTestSupport.idleUntil(() -> chatShows(a, "开幕式好精彩！") && chatShows(a, "加油！")));

        ((TextView) a.findViewById(R.id.chart_message)).setText("开幕式直播很精彩");
        a.findViewById(R.id.chart_live_send).performClick();
        // The toast only confirms the send. The next poll separately waits for the pushed copy to
        // reach the chat list.
        assertTrue(AppTestSupport.idleUntil(() -> ShadowToast.showedToast("发送成功，请耐心等待审核")));
        assertTrue(AppTestSupport.idleUntil(() -> chatShows(a, "开幕式直播很精彩")));
    }

    @Test
    public void chatTabLoadsAgainWhenTheRoomIsRebuilt() {
        open("9001");
        // the system rebuilds the room from its saved state; the pager keeps the restored tabs
        controller.recreate();
        OperationLiveActivity a = controller.get();
        ((ViewPager) a.findViewById(R.id.player_container)).setCurrentItem(1);
        assertTrue(AppTestSupport.idleUntil(() -> chatShows(a, "开幕式好精彩！")));
    }

    @Test
    public void emojiBoardAndSendingRules() {
        OperationLiveActivity a = open("9001");
        EditText input = a.findViewById(R.id.chart_message);
        a.findViewById(R.id.emjio).performClick();
        EmojiBoard board = a.findViewById(R.id.emoji_board);
        // The board's height is applied after the emoji button click and may not be set at once,
        // so it is polled until positive.
        assertTrue(AppTestSupport.idleUntil(() -> board.getLayoutParams().height > 0));

        // the first cell of the first page goes in at the cursor; the delete key takes it out
        RecyclerView page = (RecyclerView) board.viewPager.getChildAt(0);
        assertNotNull(page);
        // A RecyclerView creates no view holders until it is measured and laid out. Without this
        // fixed 1080x600 pass, findViewHolderForAdapterPosition(0) would return null.
        page.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(600, android.view.View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 1080, 600);
        page.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Only a non-empty length is checked, since an emoji may take more than one char in the
        // field.
        assertTrue(input.getText().length() > 0);
        board.deleteButton.performClick();
        assertEquals("", input.getText().toString());

        // Two spaces count as empty, the same as in the domain chat room.
        input.setText("  ");
        a.findViewById(R.id.chart_live_send).performClick();
        assertEquals("消息内容不能为空", ShadowToast.getTextOfLatestToast());

        // a replay (9003) does not allow chat
        controller.pause().stop().destroy();
        OperationLiveActivity replay = open("9003");
        ((TextView) replay.findViewById(R.id.chart_message)).setText("好");
        replay.findViewById(R.id.chart_live_send).performClick();
        // A replay refuses chat with its own wording, which differs from the domain room's
        // refusal.
        assertEquals("当前直播间不允许发消息", ShadowToast.getTextOfLatestToast());
    }
}
