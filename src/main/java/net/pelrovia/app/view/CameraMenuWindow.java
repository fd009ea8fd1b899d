/*
 * Popup with two menu items, inflated from pop_camera_menu at the size the caller passes. Each
 * click dismisses the popup before acting. Scanning goes through the caller's launcher, so the
 * scan result returns wherever that launcher was registered. Taking a photo starts CameraActivity
 * directly, which needs an Activity context.
 */
package net.pelrovia.app.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.activity.result.ActivityResultLauncher;

import com.journeyapps.barcodescanner.ScanOptions;
import com.selveno.localcamera.CameraActivity;
import com.selveno.tools.activity.CustomCaptureActivity;

import net.pelrovia.app.R;

/**
 * 首页相机按钮菜单: 扫一扫, 拍照
 */
public class CameraMenuWindow extends PopupWindow {

    public CameraMenuWindow(Context context, int width, int height, ActivityResultLauncher<ScanOptions> scanLauncher) {
        super(LayoutInflater.from(context).inflate(R.layout.pop_camera_menu, null), width, height);
        View view = getContentView();
        view.findViewById(R.id.menu_scan).setOnClickListener(v -> {
            dismiss();
            ScanOptions options = new ScanOptions();
            // The scan accepts QR codes only, uses the custom capture screen on camera index 0
            // with orientation locked, and plays no beep.
            options.setDesiredBarcodeFormats(ScanOptions.QR_CODE)
                    .setCaptureActivity(CustomCaptureActivity.class)
                    .setPrompt("请扫描二维码/条形码")
                    .setCameraId(0)
                    .setOrientationLocked(true)
                    .setBeepEnabled(false);
            scanLauncher.launch(options);
        });
        view.findViewById(R.id.menu_photo).setOnClickListener(v -> {
            dismiss();
            // A context that is not an Activity makes this item do nothing.
            if (context instanceof Activity) CameraActivity.start((Activity) context, 1, 15);
        });
    }
}
