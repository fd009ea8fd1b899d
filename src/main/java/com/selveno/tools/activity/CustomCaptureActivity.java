/*
 * Shows a barcode scanning screen whose camera only starts once camera permission is held.
 * onCreate sets up the views, the permission and settings launchers and the CaptureManager, then
 * calls requestCameraPermission. That method, the launcher callbacks and onResume each check the
 * permission before they call captureManager.onResume(). If the user is refused a rationale, the
 * system prompt is shown with an explanation banner, and denying it closes the screen. After an
 * earlier denial, a dialog instead sends the user to the app settings page, and the camera starts
 * when they return with permission granted.
 */
package com.selveno.tools.activity;


import com.selveno.tools.R;
import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.selveno.tools.view.SysAlertDialog;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import permission.PermissionUtil;
import app.util2.IntentUtils;

/**
 * Barcode scanning screen that checks camera permission before it calls captureManager.onResume().
 */
public class CustomCaptureActivity extends AppCompatActivity {
    public ImageView backButton;
    public DecoratedBarcodeView barcodeView;
    public CaptureManager captureManager;

    public final String[] cameraPermissions = new String[]{Manifest.permission.CAMERA};
    public SysAlertDialog permissionDialog;
    public ActivityResultLauncher<String[]> permissionLauncher;
    public ActivityResultLauncher<Intent> settingsLauncher;

    public TextView usageMessageView;
    /**
     * Default purpose phrase; an intent extra may replace it, and both the banner and the
     * rationale dialog use it.
     */
    public String usageText = "识别并跳转地址";

    private void requestCameraPermission() {
        if (!PermissionUtil.hasPermissions(cameraPermissions, this)) {
            // The platform returns true here after an earlier denial, so that case goes to the
            // settings dialog instead of the system prompt.
            if (shouldShowRequestPermissionRationale(cameraPermissions[0])) {
                showPermissionRationaleDialog();
            } else {
                // The banner stays visible while the system prompt is up and is hidden again in
                // onPermissionResult.
                usageMessageView.setVisibility(View.VISIBLE);
                permissionLauncher.launch(cameraPermissions);
            }
        } else {
            // 权限已授予，继续使用相机
            usageMessageView.setVisibility(View.INVISIBLE);
            captureManager.onResume();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_capture);
        backButton = (ImageView) findViewById(R.id.back);
        usageMessageView = (TextView) findViewById(R.id.use_message);
        backButton.setOnClickListener(this::onBackClicked);
        barcodeView = findViewById(R.id.dbv_custom);

        Intent received = getIntent();
        // A missing extra keeps the default usageText.
        if (received != null && received.hasExtra("UsageStrKey")) {
            usageText = received.getStringExtra("UsageStrKey");
        }

        String usage = getPackageManager()
                .getApplicationLabel(getApplicationInfo()).toString()
                + "需申请使用相机权限进行扫码以" + usageText
                + "，拒绝或取消授权不影响使用其他服务";

        usageMessageView.setText(usage);

        // 初始化权限请求启动器
        permissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                this::onPermissionResult
        );

        // 初始化设置页面启动器
        settingsLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onSettingsResult
        );

        captureManager = new CaptureManager(this, barcodeView);
        captureManager.initializeFromIntent(received, savedInstanceState);

        // Decoding is requested before any permission check; the camera itself only runs after
        // captureManager.onResume().
        captureManager.decode();
        requestCameraPermission();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        captureManager.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The barcode view gets key events first; super handles them only if the view returns
        // false.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        captureManager.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        captureManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This also runs on return from the system prompt or settings, and without permission the
        // camera is left off.
        if (PermissionUtil.hasPermissions(cameraPermissions, this)) {
            captureManager.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the capture state that initializeFromIntent reads back from savedInstanceState
        // when the activity is recreated.
        captureManager.onSaveInstanceState(outState);
    }

    public final void onBackClicked(View view) {
        finish();
    }

    /**
     * The result map is ignored; the permission is checked again directly, and a denial finishes
     * the activity.
     */
    public final void onPermissionResult(java.util.Map<String, Boolean> result) {
        usageMessageView.setVisibility(View.INVISIBLE);
        if (PermissionUtil.hasPermissions(cameraPermissions, this)) {
            captureManager.onResume();
        } else {
            finish();
        }
    }

    /**
     * settingsLauncher is only launched from the rationale dialog, so permissionDialog is already
     * set when this runs. If permission is still missing, nothing happens here.
     */
    public final void onSettingsResult(androidx.activity.result.ActivityResult result) {
        usageMessageView.setVisibility(View.INVISIBLE);
        if (PermissionUtil.hasPermissions(cameraPermissions, this)) {
            //移除自定义的弹出框
            permissionDialog.dismiss();
            // 权限已授予，继续使用相机
            captureManager.onResume();
        }
    }

    public final void showPermissionRationaleDialog() {
        String name = getPackageManager()
                .getApplicationLabel(getApplicationInfo()).toString();

        permissionDialog = new SysAlertDialog.Builder(CustomCaptureActivity.this)
                .setTitle(name + "权限申请")
                .setMessage(name + "需申请使用相机权限进行扫码以" + usageText + "。拒绝或取消授权不影响使用其他服务")
                .setDismissOnConfirm(false)
                .setPositiveButton("去设置", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent settingsIntent = IntentUtils.appSettingsIntent(CustomCaptureActivity.this);
                        settingsLauncher.launch(settingsIntent);
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancelling ends the screen without a camera.
                        finish();
                    }
                })
                .create();

        permissionDialog.show();
    }
}
