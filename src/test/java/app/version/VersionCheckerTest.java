package app.version;

import app.net.RetrofitProvider;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selveno.bdbase.view.NewVersionDialog;

import java.util.concurrent.atomic.AtomicInteger;

import net.pelrovia.app.AppTestSupport;
import net.pelrovia.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The update check MainActivity runs on start and MySettingActivity on "检查更新", on an install
 * older than the server's edition (background/api/edition/inspect, edit 1; this build is version 1,
 * the install here version 0), so NewVersionDialog shows it; an optional update already shown within
 * its tipsTimes hours is not shown again on start, but the settings check always shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckerTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppTestSupport.useStandIn();
        // providers cache the context they were made with: one per test's Application
        RetrofitProvider.instanceCache.clear();
    }

    /**
     * Collects the text of every TextView under v, depth first, each followed by '|'. A test can
     * then match a whole text such as "1.0.0|" rather than a fragment of one.
     */
    private static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    @Test
    public void newerEditionShowsTheDialogOnceWithinItsInterval() {
        org.robolectric.android.controller.ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set on the not yet created activity so it is in place when setup() runs
        // onCreate.
        c.get().setTheme(R.style.AppTheme);
        AppCompatActivity host = c.setup().get();
        // Version code 0 makes this install older than the server's edition 1, so the check finds
        // an update.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).setLongVersionCode(0);
        AtomicInteger done = new AtomicInteger();
        // The listener is static and is cleared at the end so it counts nothing in other tests.
        VersionChecker.setListener(done::incrementAndGet);

        VersionChecker.checkVersion(host, false);
        assertTrue(AppTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof NewVersionDialog));
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        String shown = texts(first.getWindow().getDecorView());
        assertTrue(shown, shown.contains("1.0.0|") && shown.contains("首个版本|"));
        assertEquals(0, done.get()); // with a dialog the listener is left for the dialog
        // The edition just shown is stored under "versionCheck", which is what the next start is
        // checked against.
        assertEquals(1, context.getSharedPreferences("versionCheck", 0).getInt("version", 0));

        // next start: the same optional edition was shown just now, so no dialog, the listener goes on
        VersionChecker.checkVersion(host, false);
        assertTrue(AppTestSupport.idleUntil(() -> done.get() == 1));
        // The latest dialog is still the first one, so no new dialog was shown.
        assertEquals(first, ShadowDialog.getLatestDialog());

        // "检查更新" in the settings ignores the reminder
        VersionChecker.checkVersion(host, true);
        assertTrue(AppTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != first));
        assertNotSame(first, ShadowDialog.getLatestDialog());
        // The settings check showed a dialog, so the listener was not called a second time.
        assertFalse(done.get() > 1);
        VersionChecker.setListener(null);
    }
}
