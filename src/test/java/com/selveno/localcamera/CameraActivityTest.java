package com.selveno.localcamera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AppCompatActivity;

import net.pelrovia.app.view.CameraMenuWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The home camera menu's "拍照" opens the CameraX screen for photos only (15 s limit); it asks for
 * the camera and images and closes when they are refused. (The CameraX preview itself needs a
 * camera service Robolectric does not have.)
 */
@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    @Test
    public void photoOnlyScreenAsksForCameraAndClosesWhenRefused() {
        ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class);
        c.get().setTheme(net.pelrovia.app.R.style.AppTheme);
        AppCompatActivity home = c.setup().get();
        new CameraMenuWindow(home, 300, 200).getContentView().findViewById(net.pelrovia.app.R.id.menu_photo).performClick();
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(37376, started.requestCode);

        CameraActivity a = Robolectric.buildActivity(CameraActivity.class, started.intent).setup().get();
        assertEquals(15000, a.recordTimeBar.getMax());
        assertEquals(1, a.tabLayout.getTabCount());
        assertEquals("拍照片", a.tabLayout.getTabAt(0).getText().toString());
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES}, asked.requestedPermissions);
        assertFalse(a.isFinishing());

        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertTrue(a.isFinishing());
    }
}
