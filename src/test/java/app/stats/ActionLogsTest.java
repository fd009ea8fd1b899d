/*
 * Sends page and channel logs through ActionLogs while signed in as user 10001 and reads them back
 * from the server's pageLogs store. Each call is awaited until the store has grown by one before
 * the next is sent. The three entries therefore land in call order right after the earlier count.
 */
package app.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.JsonObject;

import java.util.List;

import net.pelrovia.app.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The page logs PageFragment sends on resume (view) and pause (click): a page's id goes as
 * channelId with pageType 3, a channel's as feedId with pageType 2, with the user and the OS.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionLogsTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppTestSupport.useStandIn();
        AppTestSupport.signIn(context);
    }

    @Test
    public void pageAndChannelViewsAndClicksReachTheServer() {
        List<JsonObject> logs = AppTestSupport.SERVER.store.all("pageLogs");
        // The store keeps entries from earlier tests, so every count and index here is relative to
        // the size taken now.
        int before = logs.size();
        ActionLogs.logPageView(context, 7);
        assertTrue(AppTestSupport.idleUntil(() -> AppTestSupport.SERVER.store.all("pageLogs").size() == before + 1));
        ActionLogs.logPageClick(context, 7);
        assertTrue(AppTestSupport.idleUntil(() -> AppTestSupport.SERVER.store.all("pageLogs").size() == before + 2));
        ActionLogs.logChannelView(context, 12);
        assertTrue(AppTestSupport.idleUntil(() -> AppTestSupport.SERVER.store.all("pageLogs").size() == before + 3));

        logs = AppTestSupport.SERVER.store.all("pageLogs");
        // The view, the click and the channel view sit at before, before + 1 and before + 2
        // because each was awaited before the next call.
        JsonObject view = logs.get(before), click = logs.get(before + 1), channel = logs.get(before + 2);
        assertEquals("7", view.get("channelId").getAsString());
        assertEquals(3, view.get("pageType").getAsInt());
        // A view is sent with callType 0; the click below carries 1.
        assertEquals(0, view.get("callType").getAsInt());
        assertEquals("10001", view.get("uid").getAsString());
        assertEquals("Android", view.get("os").getAsString());
        assertTrue(view.has("deviceId"));
        assertEquals(1, click.get("callType").getAsInt());
        // The channel call sends its id as feedId with pageType 2 rather than as channelId.
        assertEquals("12", channel.get("feedId").getAsString());
        assertEquals(2, channel.get("pageType").getAsInt());
    }
}
