/*
 * Launches AdActivity from the package's launch intent under different stored preferences and
 * follows the intents it starts. With nothing stored it moves straight to InitActivity and
 * finishes. With the first-run flag cleared and privacy agreed it counts down into MainActivity
 * with tab 1, and that intent is then launched to check the home fragment's view and pager. A tap
 * on the ad opens its link's screen, and skip finishes with a MainActivity intent queued.
 */
package net.pelrovia.app;

import app.net.RetrofitProvider;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import net.pelrovia.app.activity.AdActivity;
import net.pelrovia.app.activity.InitActivity;
import net.pelrovia.app.fragment.MainPageFragment2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import app.startup.PrivacyPrefs;

/** The app's start: the launcher screen, the first-run guide, the open-screen ad, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppTestSupport.useStandIn();
        RetrofitProvider.instanceCache.clear(); // providers keep the context of the test that made them
    }

    @Test
    public void firstRunGoesToTheGuide() {
        // No preferences are written, so this is the first-run path; the intent is read without
        // idling, so it must already have been started during setup.
        AdActivity ad = Robolectric.buildActivity(AdActivity.class, launcher()).setup().get();
        Intent next = shadowOf(ad).getNextStartedActivity();
        assertEquals(InitActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(ad.isFinishing());
    }

    @Test
    public void afterConsentTheAdCountsDownIntoMainWithItsFirstTab() {
        context.getSharedPreferences("FirstRun", 0).edit().putBoolean("open", false).commit();
        PrivacyPrefs.agreePrivacy(context);
        ActivityController<AdActivity> controller = Robolectric.buildActivity(AdActivity.class, launcher()).setup();
        ShadowActivity ad = shadowOf(controller.get());
        Intent[] main = new Intent[1];
        assertTrue(AppTestSupport.idleUntil(() -> (main[0] = ad.getNextStartedActivity()) != null));
        assertEquals(MainActivity.class.getName(), main[0].getComponent().getClassName());
        // getIntExtra defaults to 0 here, so a missing tab extra fails instead of passing.
        assertEquals(1, main[0].getIntExtra("tab", 0));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main[0]).setup().get();
        AppTestSupport.idleUntil(() -> !activity.getSupportFragmentManager().getFragments().isEmpty());
        // Whichever fragment the manager lists first is taken; the case needs only that it has
        // built its view.
        Fragment first = activity.getSupportFragmentManager().getFragments().get(0);
        assertNotNull(first.getView());
        // the home tab's channels load off the main thread; the case ends once its pager is built
        assertTrue(AppTestSupport.idleUntil(() -> ((MainPageFragment2) activity.mainFragment).viewPager.getAdapter() != null));
    }

    @Test
    public void tappingTheAdOpensItsLinkAndSkipGoesStraightToMain() {
        context.getSharedPreferences("FirstRun", 0).edit().putBoolean("open", false).commit();
        PrivacyPrefs.agreePrivacy(context);
        AdActivity ad = Robolectric.buildActivity(AdActivity.class, launcher()).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> ad.openScreenView.openScreen != null));
        String link = ad.openScreenView.openScreen.getLink();
        String expected = link.startsWith("bdy://channel") ? "com.selveno.bdarticles.activity.ArticleListActivity"
                : "com.selveno.bdarticles.activity.ArticleActivity";

        ad.openScreenView.container.performClick();
        String[] opened = new String[1];
        assertTrue(AppTestSupport.idleUntil(() -> {
            Intent i = shadowOf(ad).getNextStartedActivity();
            // MainActivity intents are skipped, since the countdown can start the main screen
            // while this waits; the loop drains them until another screen turns up.
            if (i != null && i.getComponent() != null && !MainActivity.class.getName().equals(i.getComponent().getClassName())) {
                opened[0] = i.getComponent().getClassName();
            }
            return opened[0] != null;
        }));
        assertEquals(expected, opened[0]);

        ad.openScreenView.skipContainer.performClick();
        assertTrue(ad.isFinishing());
        Intent main = shadowOf(ad).getNextStartedActivity();
        // Intents queued before the skip, such as the countdown's, are drained until a
        // MainActivity intent, an intent with no component or the end of the queue.
        while (main != null && main.getComponent() != null && !MainActivity.class.getName().equals(main.getComponent().getClassName())) {
            main = shadowOf(ad).getNextStartedActivity();
        }
        assertNotNull(main);
    }

    private Intent launcher() {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Fails early when the package declares no launcher activity, rather than handing null to
        // buildActivity.
        assertNotNull(intent);
        return intent;
    }
}
