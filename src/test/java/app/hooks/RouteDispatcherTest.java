package app.hooks;

import app.net.RetrofitProvider;
import app.session.ActivityStack;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import net.pelrovia.app.AppTestSupport;
import net.pelrovia.app.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The link router every banner, menu, ad and notification goes through, with the hubs the
 * Application fills: bdy:// paths to the app's screens, web links to the web screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteDispatcherTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.useStandIn();
        // providers cache the context they were made with: one per test's Application
        RetrofitProvider.instanceCache.clear();
        // main screens earlier tests left open (App's LiveHub would switch one of those instead)
        ActivityStack.getInstance().getActivities().clear();
    }

    /**
     * Routes the link and returns the next activity start recorded on the Application, or null if
     * none; each call takes one start off the record.
     */
    private Intent open(String link) {
        RouteDispatcher.openLink(link, app);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void bdyPathsOpenTheirScreens() {
        Intent main = open("bdy://main?tab=5&sel=2");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(5, main.getIntExtra("tab", 0));
        assertEquals(2, main.getIntExtra("sel", 0));

        // The extra names differ per screen: the channel id arrives as "data", the album id as
        // "id".
        Intent channel = open("bdy://channel?id=2");
        assertEquals("com.selveno.bdarticles.activity.ArticleListActivity", channel.getComponent().getClassName());
        assertEquals(2, channel.getIntExtra("data", 0));

        Intent album = open("bdy://album?id=1");
        assertEquals("com.selveno.bdarticles.activity.AlbumActivity", album.getComponent().getClassName());
        assertEquals(1, album.getIntExtra("id", 0));

        // an article opens once its detail (cms/app/art/info) has come from the server
        RouteDispatcher.openLink("bdy://article?id=1001&divcol=art2026&type=1", app);
        // The article screen starts only after the detail request answers, so the start is not
        // there when openLink returns.
        Intent[] article = new Intent[1];
        // waits without sleeping: in these runs the main thread's interrupt flag gets set meanwhile,
        // which ends AppTestSupport.idleUntil's sleep at once (see report)
        long end = System.nanoTime() + 10_000_000_000L;
        // Gives up after 10 seconds; the main looper is idled on each turn so the answer posted to
        // it is delivered.
        while ((article[0] = shadowOf(app).getNextStartedActivity()) == null && System.nanoTime() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.yield();
        }
        // Clears the interrupt flag the wait left set, so sleeps in later tests are not cut short.
        Thread.interrupted();
        assertTrue(article[0] != null);
        assertEquals("com.selveno.bdarticles.activity.ArticleActivity", article[0].getComponent().getClassName());
    }

    @Test
    public void webLinksOpenTheWebScreenAndBadIdsNothing() {
        // Leading and trailing spaces are trimmed: the url extra holds the link without them.
        Intent web = open("  https://example.invalid/service?x=1 ");
        assertEquals("com.selveno.bdelements.activity.LinkActivity", web.getComponent().getClassName());
        assertEquals("https://example.invalid/service?x=1", web.getStringExtra("url"));

        // bdyProgram: the full-screen web container, under https
        Intent program = open("bdyProgram://example.invalid/p");
        assertEquals("com.selveno.bdelements.activity.LinkFullActivity", program.getComponent().getClassName());
        assertEquals("https://example.invalid/p", program.getStringExtra("url"));

        assertNull(open("bdy://channel?id=abc"));
        assertNull(open("bdy://subject"));
        assertNull(open("bdy://"));
        assertNull(open(""));
        // other schemes go to the system
        Intent tel = open("tel:110");
        // An ACTION_VIEW intent with the link as its data.
        assertEquals(Intent.ACTION_VIEW, tel.getAction());
        assertEquals("tel:110", tel.getDataString());
    }
}
