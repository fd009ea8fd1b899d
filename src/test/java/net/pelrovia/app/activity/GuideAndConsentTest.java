/*
 * Drives the first-run guide, the privacy agreement dialog and the pre-consent article list under
 * Robolectric, and checks which activity each path starts and whether the screen finishes. Each
 * test gets a fresh Application and an emptied provider cache. Consent is either stored beforehand
 * through PrivacyPrefs.agreePrivacy or left absent so that the dialogs appear. The helpers open
 * the guide on its last page and find its one tappable page, and next() reads started intents
 * until one names a component.
 */
package net.pelrovia.app.activity;

import app.net.RetrofitProvider;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.selveno.bdarticles.entity.Article;

import net.pelrovia.app.AppTestSupport;
import net.pelrovia.app.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.startup.PrivacyPrefs;

/**
 * The first-run guide (AdActivity starts it), the privacy agreement dialog and its refusal, and
 * the pre-consent article list the refusal leads to.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideAndConsentTest {
    /**
     * Set anew in setUp for each test; every activity, preference and intent below is built from
     * it.
     */
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppTestSupport.useStandIn();
        // providers cache the context they were made with: one per test's Application
        RetrofitProvider.instanceCache.clear();
    }

    /** The screen AdActivity opens next, as the activity it names. */
    private static Intent next(android.app.Activity a) {
        Intent i;
        // Drains started intents and skips any without a component (implicit intents), so one call
        // consumes everything up to the first explicit start and a later call continues after it.
        while ((i = shadowOf(a).getNextStartedActivity()) != null) {
            if (i.getComponent() != null) return i;
        }
        // Null means no explicit activity was started, which the tests assert as "nothing opened".
        return null;
    }

    /**
     * Builds InitActivity with the intent AdActivity would send. It checks that the guide has
     * three pages, then jumps to index 2 without animation; idling the main looper lets ViewPager
     * lay out that page before the tests read its children.
     */
    private InitActivity guide() {
        // AdActivity on the first run: new Intent(this, InitActivity.class)
        InitActivity guide = Robolectric.buildActivity(InitActivity.class, new Intent(context, InitActivity.class))
                .setup().visible().get();
        assertEquals(3, guide.viewPager.getAdapter().getCount());
        guide.viewPager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        return guide;
    }

    /**
     * Relies on the rule, asserted in the first test, that only one page has a click listener;
     * null when ViewPager has not attached that page as a child.
     */
    private static View lastPage(InitActivity guide) {
        for (int i = 0; i < guide.viewPager.getChildCount(); i++) {
            View page = guide.viewPager.getChildAt(i);
            if (page.hasOnClickListeners()) return page;
        }
        return null;
    }

    @Test
    public void guideLastPageEntersMainOnceConsented() {
        PrivacyPrefs.agreePrivacy(context);
        InitActivity guide = guide();
        // only the last page takes a tap
        int clickable = 0;
        for (int i = 0; i < guide.viewPager.getChildCount(); i++) if (guide.viewPager.getChildAt(i).hasOnClickListeners()) clickable++;
        assertEquals(1, clickable);
        // With consent already stored, the tap goes straight to MainActivity and finishes the
        // guide without any dialog.
        lastPage(guide).performClick();
        assertEquals(MainActivity.class.getName(), next(guide).getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void swipingOntoTheLastGuidePageStaysOnIt() {
        PrivacyPrefs.agreePrivacy(context);
        InitActivity guide = Robolectric.buildActivity(InitActivity.class, new Intent(context, InitActivity.class))
                .setup().visible().get();
        // Starts on the middle page so the drag below has exactly one page to move onto.
        guide.viewPager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        // a swipe from the second page onto the last, in two moves
        int width = guide.viewPager.getWidth();
        guide.viewPager.beginFakeDrag();
        // Two half-width drags leftwards add up to one page width. The assertions then show that
        // arriving on the last page neither starts an activity nor finishes; only a tap leaves.
        guide.viewPager.fakeDragBy(-width / 2f);
        guide.viewPager.fakeDragBy(-width / 2f);
        guide.viewPager.endFakeDrag();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, guide.viewPager.getCurrentItem());
        assertFalse(guide.isFinishing());
        assertEquals(null, next(guide));
    }

    @Test
    public void guideWithoutConsentAsksAndAgreeingEntersMain() {
        InitActivity guide = guide();
        // Without stored consent the same tap shows the agreement dialog instead of leaving.
        lastPage(guide).performClick();
        assertNotNull(guide.agreementDialog);
        assertTrue(guide.agreementDialog.isShowing());
        assertFalse(guide.isFinishing());
        assertEquals(null, next(guide));

        // "同意并继续": consent stored, App's exit policy opens the main screen on tab 1
        guide.agreementDialog.closeView.performClick();
        // Runs work the dialog's button posted to the main looper before the stored consent and
        // the started intent are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PrivacyPrefs.isPrivacyAgreed(context));
        Intent main = next(guide);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The default of 0 makes this check fail if the tab extra is missing, rather than passing
        // by chance.
        assertEquals(1, main.getIntExtra("tab", 0));
        assertTrue(guide.isFinishing());
        assertFalse(guide.agreementDialog.isShowing());
    }

    @Test
    public void refusingAtTheLauncherLeadsToTheArticleListWhoseButtonAsksAgain() {
        // Stores false under the "open" key of FirstRun before AdActivity starts; with that value
        // the launcher path shows the agreement dialog, as asserted below.
        context.getSharedPreferences("FirstRun", 0).edit().putBoolean("open", false).commit();
        // Uses the package's launch intent, the same one a tap on the home-screen icon sends.
        AdActivity ad = Robolectric.buildActivity(AdActivity.class,
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).setup().get();
        assertTrue(ad.agreementDialog.isShowing());

        // "不同意" then the refusal dialog's own "不同意": the pre-consent screen
        ad.agreementDialog.refuseView.performClick();
        assertTrue(ad.refuseDialog.isShowing());
        assertFalse(ad.agreementDialog.isShowing());
        // The second refusal stores no consent and opens BeforeAgreeActivity.
        ad.refuseDialog.refuseView.performClick();
        assertFalse(PrivacyPrefs.isPrivacyAgreed(context));
        Intent before = next(ad);
        assertEquals(BeforeAgreeActivity.class.getName(), before.getComponent().getClassName());

        // cms/app/channel/getUnAgreeShow names column 1; its six articles, newest first
        BeforeAgreeActivity list = Robolectric.buildActivity(BeforeAgreeActivity.class, before).setup().get();
        // The articles arrive asynchronously from the server, so idleUntil waits for the adapter
        // to fill before the count of six and the channel of each article are checked.
        assertTrue(AppTestSupport.idleUntil(() -> list.articleAdapter.getItemCount() > 0));
        assertEquals(6, list.articleAdapter.getItemCount());
        for (Object a : list.articleAdapter.articles) assertEquals(Integer.valueOf(1), ((Article) a).getChannelid());

        // The list's agree button reopens the agreement dialog; accepting it leads to MainActivity
        // and finishes the list.
        list.agreeButton.performClick();
        assertTrue(list.agreementDialog.isShowing());
        list.agreementDialog.closeView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), next(list).getComponent().getClassName());
        assertTrue(list.isFinishing());
    }
}
