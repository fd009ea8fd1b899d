package com.selveno.localcamera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import net.pelrovia.app.AppTestSupport;
import net.pelrovia.app.MainActivity;
import net.pelrovia.app.data.MainDataBase;
import net.pelrovia.app.fragment.MainPageFragment2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The home camera menu's "拍照" (home tab, camera button, with the camera allowed) opens the
 * CameraX screen for photos only (15 s limit); it asks for the camera and images and closes when
 * they are refused; granted, it starts CameraX, which Robolectric gives no camera to bind, so the
 * screen reports its own camera error and stays open.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    /** Taps the home's camera button and the menu's "拍照"; answers the screen it opens. */
    private static CameraActivity open() {
        AppTestSupport.useStandIn();
        // the database outlives one test: the home's channels as a fresh install has them
        MainDataBase.getInstance(RuntimeEnvironment.getApplication()).clearAllTables();
        // The home's camera menu starts this screen only with the camera allowed. The screen
        // itself still asks for the camera and images, as the first test checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Tab 1 is the home tab, whose fragment holds the camera button.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("tab", 1)).setup().visible().get();
        // The fragment and its button exist only after the looper has run, so they are waited for
        // rather than read straight after setup.
        assertTrue(AppTestSupport.idleUntil(() -> main.mainFragment instanceof MainPageFragment2
                && ((MainPageFragment2) main.mainFragment).cameraButton != null));
        ((MainPageFragment2) main.mainFragment).cameraButton.performClick();
        // The menu is a popup window, so it is reached through the application's shadow and not
        // through the activity's views.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(net.pelrovia.app.R.id.menu_photo).performClick();
        // The screen is started for a result. The request code is pinned so the home's result
        // handling and this request keep matching.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(37376, started.requestCode);
        // Robolectric does not start the activity itself, so it is built from the captured intent,
        // which carries the menu's extras.
        return Robolectric.buildActivity(CameraActivity.class, started.intent).setup().get();
    }

    @Test
    public void photoOnlyScreenAsksForCameraAndClosesWhenRefused() {
        CameraActivity a = open();
        // The bar's maximum is the 15 s limit in milliseconds.
        assertEquals(15000, a.recordTimeBar.getMax());
        assertEquals(1, a.tabLayout.getTabCount());
        assertEquals("拍照片", a.tabLayout.getTabAt(0).getText().toString());
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES}, asked.requestedPermissions);
        assertFalse(a.isFinishing());

        // One refusal out of the two permissions is enough for the screen to close.
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertTrue(a.isFinishing());
    }

    @Test
    public void grantedStartsCameraXWhichReportsItsOwnErrorWithoutACamera() {
        CameraActivity a = open();
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        // CameraX finds its config provider in the manifest; Robolectric has no camera to bind
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The error toast follows CameraX's asynchronous start, so the looper must run until it
        // shows.
        assertTrue(AppTestSupport.idleUntil(() -> "相机初始化失败".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(a.isFinishing());
    }
}
