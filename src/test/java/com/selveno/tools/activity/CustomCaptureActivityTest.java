/*
 * Reaches the scanner the way a user does: the home opens on tab 1, its camera button is tapped,
 * then the scan entry of the popup menu, and the for-result Intent the home starts is captured.
 * One test replays that Intent into the scanner with the camera denied. Another feeds scan results
 * back into the home and checks which screen it starts. A third takes the scanner through pause,
 * stop and restart. setUp clears the database and grants the camera before the home is built, so
 * every test starts from the same channels and permission.
 */
package com.selveno.tools.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.google.zxing.client.android.Intents;

import net.pelrovia.app.AppTestSupport;
import net.pelrovia.app.MainActivity;
import net.pelrovia.app.data.MainDataBase;
import net.pelrovia.app.fragment.MainPageFragment2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The home camera menu's "扫一扫" (home tab, camera button, with the camera allowed) opens the
 * scanner for a result; without the camera it tells why it asks, asks, and closes when refused.
 * A scanned link comes back to the home, which opens it: bdy:// paths their screen, web links the
 * web screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomCaptureActivityTest {
    /**
     * Home activity built in setUp; scan() and the result test act on it.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        AppTestSupport.useStandIn();
        // the database outlives one test: the home's channels as a fresh install has them
        MainDataBase.getInstance(RuntimeEnvironment.getApplication()).clearAllTables();
        // The camera is granted here so the home's camera menu can be used; the refusal test
        // revokes it later.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("tab", 1)).setup().visible().get();
        // The home fragment and its camera button appear only after asynchronous loading, so the
        // test waits until both exist.
        assertTrue(AppTestSupport.idleUntil(() -> main.mainFragment instanceof MainPageFragment2
                && ((MainPageFragment2) main.mainFragment).cameraButton != null));
    }

    /** Taps the home's camera button and the menu's "扫一扫"; answers what the home started. */
    private ShadowActivity.IntentForResult scan() {
        ((MainPageFragment2) main.mainFragment).cameraButton.performClick();
        // The menu is the latest popup window, and its scan entry starts the scanner for a result.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(net.pelrovia.app.R.id.menu_scan).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // Checks that the started screen is the scanner before the caller replays its Intent.
        assertEquals(CustomCaptureActivity.class.getName(), started.intent.getComponent().getClassName());
        return started;
    }

    @Test
    public void scannerExplainsAndAsksForTheCameraAndClosesWhenRefused() {
        Intent scanner = scan().intent;
        // The camera is denied after scan() has used the menu but before the scanner is built, so
        // the scanner starts without the permission.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        CustomCaptureActivity a = Robolectric.buildActivity(CustomCaptureActivity.class, scanner).setup().get();
        // Without the permission, the scanner shows its reason before asking.
        assertEquals(View.VISIBLE, a.usageMessageView.getVisibility());
        assertTrue(a.usageMessageView.getText().toString(), a.usageMessageView.getText().toString().contains("需申请使用相机权限进行扫码以识别并跳转地址"));
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);

        // Refusing the only requested permission closes the scanner.
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(a.isFinishing());
    }

    @Test
    public void aScannedLinkOpensItsScreen() {
        shadowOf(main).receiveResult(scan().intent, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "bdy://channel?id=2"));
        Intent channel = shadowOf(main).getNextStartedActivity();
        assertEquals("com.selveno.bdarticles.activity.ArticleListActivity", channel.getComponent().getClassName());
        assertEquals(2, channel.getIntExtra("data", 0));

        // A web link opens the web screen, with the same URL in its url extra.
        shadowOf(main).receiveResult(scan().intent, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "https://example.invalid/qr"));
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals("com.selveno.bdelements.activity.LinkActivity", web.getComponent().getClassName());
        assertEquals("https://example.invalid/qr", web.getStringExtra("url"));
    }

    @Test
    public void scanningStartsAgainWhenTheUserComesBack() {
        CustomCaptureActivity a = Robolectric.buildActivity(CustomCaptureActivity.class, scan().intent)
                .setup().pause().stop().restart().start().resume().get();
        assertNotNull(a.barcodeView.getBarcodeView().getCameraInstance());
    }
}
