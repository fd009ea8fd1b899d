/*
 * Feeds one push payload into UmengNotificationService.onMessage and checks the one notification
 * it posts. It then replays that notification's delete and content intents as broadcasts and
 * follows the resulting MainActivity start to the screen the link names. The payload's image URL
 * points at the test server's files/ path. The last check waits for the home tab to load its own
 * channel's articles beneath the opened list.
 */
package net.pelrovia.app.common;

import app.net.RetrofitProvider;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import net.pelrovia.app.AppTestSupport;
import net.pelrovia.app.MainActivity;
import net.pelrovia.app.MainActivityTest;
import net.pelrovia.app.service.UmengNotificationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A push message becomes a notification (UmengNotificationService); tapping it broadcasts to
 * NotificationClickReceiver, which opens MainActivity with the message's link.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationClickReceiverTest {

    @Test
    public void tappingAPushNotificationOpensMainWithItsLink() {
        Application app = RuntimeEnvironment.getApplication();
        AppTestSupport.useStandIn();
        RetrofitProvider.instanceCache.clear(); // providers keep the context of the test that made them
        UmengNotificationService service = Robolectric.setupService(UmengNotificationService.class);
        // The body object carries a title, a text, an image URL under "phone" and a deep link; the
        // title and the link are what the later assertions check.
        String body = "{\"body\":{\"title\":\"地铁三号线开通\",\"text\":\"今日起运营\",\"phone\":\""
                + AppTestSupport.SERVER.baseUrl() + "files/push.png\",\"url\":\"bdy://channel?id=2\"}}";
        service.onMessage(app, new Intent().putExtra("body", body));

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("地铁三号线开通", n.extras.getString(Notification.EXTRA_TITLE));

        // swiping it away opens nothing
        app.sendBroadcast(shadowOf(n.deleteIntent).getSavedIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        app.sendBroadcast(shadowOf(n.contentIntent).getSavedIntent());
        shadowOf(Looper.getMainLooper()).idle();
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("bdy://channel?id=2", main.getStringExtra("url"));
        // The 0 default makes this check fail if the receiver leaves remoteid out of the intent.
        assertEquals(-1, main.getIntExtra("remoteid", 0));

        // MainActivity routes the link: the channel's article list over the first tab
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        Intent next;
        String opened = null;
        // Skips implicit intents and records the first started activity that names a component.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) {
                opened = next.getComponent().getClassName();
                break;
            }
        }
        assertEquals("com.selveno.bdarticles.activity.ArticleListActivity", opened);
        assertEquals(1, activity.currentTab);
        // and the first tab under it still loads its own channel's articles
        View home = activity.mainFragment.getView();
        // The home fragment's load is asynchronous, so this idles until the seeded headline
        // appears among the view's texts.
        assertTrue(AppTestSupport.idleUntil(() -> MainActivityTest.texts(home).contains("市政府召开年度工作会议|")));
    }
}
