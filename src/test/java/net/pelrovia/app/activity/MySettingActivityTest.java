/*
 * Robolectric tests for the settings screen. Each test opens MySettingActivity the way a caller
 * launches it through MySettingActivity.start, then drives its views: cache clearing, the version
 * check, the legal pages, the push switch, logout and privacy consent. It checks shown text,
 * started intents, dialogs, toasts and the stored prefs. The helpers open, tapInDialog and find
 * are shared by all the tests, and setUp clears the RetrofitProvider cache so no provider outlives
 * its test's Application.
 */
package net.pelrovia.app.activity;

import app.net.RetrofitProvider;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selveno.bdbase.view.NewVersionDialog;
import com.selveno.bdconnector.data.ConnectorDataManager;
import com.umeng.message.PushAgent;
import com.umeng.message.api.UPushSettingCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.pelrovia.app.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.session.SessionHelper;
import app.startup.PrivacyPrefs;
import pushconfig.PushPrefs;

/** The settings screen as "我的" opens it (MySettingActivity.start). */
@RunWith(RobolectricTestRunner.class)
public class MySettingActivityTest {
    /**
     * The current test's Application, set in setUp; used to launch screens, to reach the cache dir
     * and to read the prefs the screen writes.
     */
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppTestSupport.useStandIn();
        // providers cache the context they were made with: one per test's Application
        RetrofitProvider.instanceCache.clear();
    }

    /**
     * Starts a plain Activity, calls MySettingActivity.start on it, and takes the Intent that
     * start queued, so the screen gets the same extras as a real launch. Each call builds a new
     * instance, so a test can open it twice and see state changed in between.
     */
    private MySettingActivity open() {
        // "我的" (an Activity) calls MySettingActivity.start
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        MySettingActivity.start(me);
        // getNextStartedActivity consumes the queued intent and gives null if start launched
        // nothing.
        Intent intent = shadowOf(me).getNextStartedActivity();
        return Robolectric.buildActivity(MySettingActivity.class, intent).setup().get();
    }

    /** Taps the view showing text in the latest dialog. */
    private static void tapInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // find returns null when no TextView in the dialog shows the text, so performClick then
        // throws and the test fails there.
        View button = find(dialog.getWindow().getDecorView(), text);
        button.performClick();
        // Runs the work the click posted to the main looper, such as a dismiss or a switch reset,
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that returns the first TextView (buttons included, as Button extends
     * TextView) whose text equals the given string exactly; contentEquals compares against any
     * CharSequence, so styled text matches too.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    @Test
    public void clearingTheCacheEmptiesItsSize() throws IOException {
        // 300 KiB of zeros in the cache dir, so the size the screen shows is not "0K" before
        // clearing.
        try (FileOutputStream out = new FileOutputStream(new File(context.getCacheDir(), "pages.bin"))) {
            out.write(new byte[300 * 1024]);
        }
        // The file is written before open(), as the assert right after opening shows the size is
        // already on screen.
        MySettingActivity settings = open();
        assertNotEquals("0K", settings.cacheSizeText.getText().toString());
        // The asserts follow the click without idling the looper, so the deletion and the label
        // update both finish inside performClick.
        settings.clearCacheItem.performClick();
        assertEquals("0K", settings.cacheSizeText.getText().toString());
        assertFalse(new File(context.getCacheDir(), "pages.bin").exists());
    }

    @Test
    public void showsTheManifestsVersionAndFindsNoNewerEdition() {
        MySettingActivity settings = open();
        assertEquals("当前版本：1.0.0", settings.versionText.getText().toString());
        // the server's edition 1 is this build's version: no update dialog
        settings.updateItem.performClick();
        // The update check answers on another thread, so idleUntil keeps idling until the toast
        // text appears.
        assertTrue(AppTestSupport.idleUntil(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast())));
        // getLatestDialog may be null here; instanceof is then false as well.
        assertFalse(ShadowDialog.getLatestDialog() instanceof NewVersionDialog);
    }

    @Test
    public void legalPagesOpenInTheWebScreen() {
        MySettingActivity settings = open();
        settings.privacyItem.performClick();
        Intent web = shadowOf(settings).getNextStartedActivity();
        assertEquals("com.selveno.bdelements.activity.LinkActivity", web.getComponent().getClassName());
        // Only the path and query are checked, since the base URL differs between runs.
        assertTrue(web.getStringExtra("url").endsWith("/NRpaisss/NRfx_yinsi2.html?type=2"));
        assertEquals("隐私政策", web.getStringExtra("title"));
    }

    @Test
    public void pushSwitchTurnsPushOffAndOnAndAsksWhenNotificationsAreOff() {
        MySettingActivity settings = open();
        // A fresh test starts with push enabled, so the switch is checked.
        assertTrue(settings.pushSwitch.isChecked());
        settings.pushSwitch.setChecked(false);
        // Idling after each change lets the switch's listener finish before PushPrefs is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PushPrefs.isPushEnabled(context));
        settings.pushSwitch.setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PushPrefs.isPushEnabled(context));

        // notifications off in the system: turning push on asks; "取消" turns the switch back off
        settings.pushSwitch.setChecked(false);
        shadowOf(Looper.getMainLooper()).idle();
        // Notifications are disabled only after the switch is off, so only the next turn-on sees
        // them off.
        shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        settings.pushSwitch.setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling the prompt puts the switch back off and leaves the pref off.
        tapInDialog("取消");
        assertFalse(settings.pushSwitch.isChecked());
        assertFalse(PushPrefs.isPushEnabled(context));
    }

    @Test
    public void aFailedPushChangeTurnsTheSwitchBackWithoutAnotherRequest() {
        // offline: the push service takes each request and fails it later, after the tap
        List<Boolean> requests = new ArrayList<>();
        List<UPushSettingCallback> answers = new ArrayList<>();
        // Replaces PushAgent's static singleton with a subclass that records each request and
        // keeps its callback without answering, so the test decides when the answer arrives.
        ReflectionHelpers.setStaticField(PushAgent.class, "instance", new PushAgent() {
            @Override public void enable(UPushSettingCallback callback) { requests.add(true); answers.add(callback); }
            @Override public void disable(UPushSettingCallback callback) { requests.add(false); answers.add(callback); }
        });
        try {
            MySettingActivity settings = open();
            settings.pushSwitch.setChecked(false);
            // The first request, the disable, fails only after setChecked has returned.
            answers.get(0).onFailure("-1", "offline");
            shadowOf(Looper.getMainLooper()).idle();
            // Exactly one request: putting the switch back to checked must not send an enable.
            assertEquals(Arrays.asList(false), requests);
            assertTrue(settings.pushSwitch.isChecked());
            assertEquals("关闭推送失败", ShadowToast.getTextOfLatestToast());
        } finally {
            // Resets the singleton field in finally, so later tests do not get the recording
            // agent.
            ReflectionHelpers.setStaticField(PushAgent.class, "instance", null);
        }
    }

    @Test
    public void logoutFromASignedInState() {
        MySettingActivity signedOut = open();
        // Signed out, the account item is hidden.
        assertEquals(View.GONE, signedOut.accountText.getVisibility());

        AppTestSupport.signIn(context);
        // The session helper is re-initialised after signIn so the next screen sees the new
        // session.
        SessionHelper.getInstance().init(context);
        MySettingActivity settings = open();
        assertEquals(View.VISIBLE, settings.accountText.getVisibility());
        settings.accountText.performClick();
        // DELETE background/api/entrance/logout, then the local session goes
        assertTrue(AppTestSupport.idleUntil(settings::isFinishing));
        // Closing with RESULT_OK tells the caller the session ended.
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertFalse(ConnectorDataManager.isLoggedIn(context));
    }

    @Test
    public void revokingConsentAsksFirstAndWithoutConsentTheItemShowsTheAgreement() {
        PrivacyPrefs.agreePrivacy(context);
        MySettingActivity settings = open();
        assertEquals("撤回隐私授权", settings.revokeText.getText().toString());
        settings.revokeItem.performClick();
        // "确定" reports through StatsReporter, which stops at RSAUtil's hidden keys: only "取消" here
        assertTrue(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "撤回隐私授权需要重启，是否继续？") != null);
        tapInDialog("取消");
        assertTrue(PrivacyPrefs.isPrivacyAgreed(context));

        // Consent is withdrawn straight through the prefs, and the screen is reopened so it reads
        // the new state.
        PrivacyPrefs.revokePrivacyAgreement(context);
        MySettingActivity again = open();
        assertEquals("查看个人信息保护引导", again.revokeText.getText().toString());
        again.revokeItem.performClick();
        assertTrue(again.agreementDialog.isShowing());
        // Closing the agreement dialog counts as agreeing, as the following asserts show, and the
        // item's label switches back.
        again.agreementDialog.closeView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PrivacyPrefs.isPrivacyAgreed(context));
        assertEquals("撤回隐私授权", again.revokeText.getText().toString());
    }
}
