package com.selveno.tools.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import net.pelrovia.app.view.CameraMenuWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The home camera menu's "扫一扫" opens the scanner; without the camera it tells why it asks,
 * asks, and closes when refused.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomCaptureActivityTest {

    @Test
    public void scannerExplainsAndAsksForTheCameraAndClosesWhenRefused() {
        ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class);
        c.get().setTheme(net.pelrovia.app.R.style.AppTheme);
        AppCompatActivity home = c.setup().get();
        new CameraMenuWindow(home, 300, 200).getContentView().findViewById(net.pelrovia.app.R.id.menu_scan).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(CustomCaptureActivity.class.getName(), started.getComponent().getClassName());

        CustomCaptureActivity a = Robolectric.buildActivity(CustomCaptureActivity.class, started).setup().get();
        assertEquals(View.VISIBLE, a.usageMessageView.getVisibility());
        assertTrue(a.usageMessageView.getText().toString(), a.usageMessageView.getText().toString().contains("需申请使用相机权限进行扫码以识别并跳转地址"));
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);

        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(a.isFinishing());
    }
}
