/*
 * Collects an approval opinion and a handwritten or previously saved signature, then submits both
 * through SignPresenter. launch packs id, processId, signType and contentRequired into the intent,
 * and initViews copies them into checkParam; initViews relies on the views that setContentLayout
 * binds, so setContentLayout must have run first. submitSign either reuses a saved signature path
 * or uploads the drawn bitmap with FileUploader before submitting. Presenter and upload callbacks
 * hide the progress dialog and clear the submitting flag. The photo menu goes through
 * EasyPermissions before opening the camera or the gallery.
 */
package com.selveno.bdpdf.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import app.util.PhotoHelper;
import app.util.KeyboardUtils;
import app.util.DisplayUtils;
import app.popup.ImagePopupWindow;
import app.popup2.BottomSelectPopup;
import app.upload.FileUploader;
import toast.ToastUtil;
import statusbar.StatusBarUtil;

import com.selveno.bdbase.activity.NeedLoginActivity;
import com.selveno.bdfiles.entity.Files;
import com.selveno.bdpdf.R;
import com.selveno.bdpdf.entity.CheckParam;
import com.selveno.bdpdf.entity.SignData;
import com.selveno.bdpdf.view.DealingView;
import com.selveno.bdpdf.view.SignView;

import presenter.SignPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class SignActivity extends NeedLoginActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Created in init; its callbacks close the progress dialog, reset submitting and, on success,
     * finish the activity.
     */
    public SignPresenter signPresenter;

    /**
     * One request object reused across submits: initViews sets id, processId and opinion, and
     * submitSign fills in content and sign just before each submit.
     */
    public final CheckParam checkParam = new CheckParam();
    /**
     * Defaults to 2; only the value 1 makes onLoginSuccess load a saved signature.
     */
    public int signType = 2;
    /**
     * When true, submitSign rejects an empty editor.
     */
    public boolean contentRequired = false;
    // 0 = take a photo, 1 = pick from the gallery
    public int permissionRequestCode = 0;
    public ImageView backButton;
    public EditText editor;
    public ImageView atButton;
    public ImageView picButton;
    public ImageView linkButton;
    public TextView submitButton;
    public BottomSelectPopup actionPopup;
    public DealingView dealingDialog;
    public RelativeLayout signViewContainer;
    public SignView signView;
    public CheckBox agreeCheckBox;
    public TextView transmitNameView;
    public LinearLayout usePreContainer;
    public ImagePopupWindow signPreviewPopup;
    public RelativeLayout fullContainer;
    /**
     * Filled only by onSignLoaded; while non-null and the agree box is checked, submitSign skips
     * drawing and uploading. showSignPreview also uses it as its image source.
     */
    public String signPath;
    public Uri photoUri;
    /**
     * Set at the start of submitSign and cleared on every failure path and in the presenter's
     * success and error callbacks, so a second tap cannot send a request while one is in flight.
     */
    public boolean submitting = false;

    @Override
    public void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            checkParam.setId(intent.getStringExtra("id"));
            // The opinion is always 0 on this screen.
            checkParam.setOpinion(0);
            checkParam.setProcessId(intent.getStringExtra("processId"));
            // Falls back to 2 when the extra is absent, which means no saved signature is loaded.
            signType = intent.getIntExtra("signType", 2);
            contentRequired = intent.getBooleanExtra("contentRequired", false);
        }
        // The SignView is built in code rather than inflated, so the full-screen listeners can
        // move this single instance between containers.
        signView = new SignView(this);
        signViewContainer.addView(signView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // Must come after signView exists because init registers a listener on it.
        init();
    }

    public static void launch(Context context, String id, String processId, int signType, boolean required) {
        Intent intent = new Intent(context, SignActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("processId", processId);
        intent.putExtra("signType", signType);
        intent.putExtra("contentRequired", required);
        context.startActivity(intent);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_sign);
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        backButton = findViewById(R.id.back);
        editor = findViewById(R.id.editor);
        atButton = findViewById(R.id.at_btn);
        picButton = findViewById(R.id.pic_btn);
        linkButton = findViewById(R.id.link_btn);
        signViewContainer = findViewById(R.id.sign_view);
        agreeCheckBox = findViewById(R.id.agree);
        transmitNameView = findViewById(R.id.transmit_name);
        submitButton = findViewById(R.id.submit);
        fullContainer = findViewById(R.id.full);
        usePreContainer = findViewById(R.id.use_pre_container);
    }

    private void init() {
        signPresenter = new SignPresenter(this, new SignPresenter.SignCallback() {
            @Override
            public void onSignLoaded(SignData signData) {
                // A null result leaves the reuse container hidden and the checkbox unchanged, so
                // submit falls back to the drawn signature.
                if (signData == null) {
                    return;
                }
                signPath = signData.getSign();
                usePreContainer.setVisibility(View.VISIBLE);
                // Checking the box makes the next submit reuse signPath instead of uploading a new
                // drawing.
                agreeCheckBox.setChecked(true);
            }

            @Override
            public void onSubmitSuccess() {
                if (dealingDialog != null) dealingDialog.hide();
                ToastUtil.show("提交成功");
                submitting = false;
                finish();
            }

            @Override
            public void error(int errorCode, String message) {
                ToastUtil.show(message);
                if (dealingDialog != null) dealingDialog.hide();
                submitting = false;
            }
        });
        backButton.setOnClickListener(this);
        atButton.setOnClickListener(this);
        picButton.setOnClickListener(this);
        linkButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        transmitNameView.setOnClickListener(this);
        signView.setListener(new SignView.SignViewListener() {
            @Override
            public void onFullScreenEnter() {
                fullContainer.setVisibility(View.VISIBLE);
                // A view can have only one parent, so it is removed before being added to the
                // other container; addView on an attached child throws IllegalStateException.
                signViewContainer.removeView(signView);
                fullContainer.addView(signView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                // The orientation is forced only when hasDisplayFeature is false.
                if (!hasDisplayFeature) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }
                signView.setFull(true);
            }

            @Override
            public void onFullScreenExit() {
                fullContainer.setVisibility(View.GONE);
                fullContainer.removeView(signView);
                signViewContainer.addView(signView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                if (!hasDisplayFeature) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                signView.setFull(false);
            }

            @Override
            public void onFullScreenChanged() {

            }
        });
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Branches on the stored field rather than requestCode, because requestPickPermissions
        // always passes 1 to EasyPermissions. The camera is re-checked because the grant may cover
        // only some of the requested permissions.
        if (permissionRequestCode == 0) {
            if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
                launchCamera();
            }
        } else {
            PhotoHelper.pickFromGallery(this);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Toast.makeText(this, "请同意相关权限，否则功能无法使用", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets EasyPermissions dispatch to onPermissionsGranted or onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private void requestPickPermissions(String[] params, int requestCode) {
        // Stored before the asynchronous request so the grant callback knows whether to open the
        // camera (0) or the gallery.
        permissionRequestCode = requestCode;
        if (!EasyPermissions.hasPermissions(this, params)) {
            EasyPermissions.requestPermissions(this,
                    "需要获取您的相册、照相使用权限",
                    1, params);
        } else {
            if (requestCode == 0) {
                launchCamera();
            } else {
                PhotoHelper.pickFromGallery(this);
            }
        }
    }

    private void launchCamera() {
        // A millisecond timestamp names the file in the app-specific pictures directory, for
        // example Pictures/<millis>.jpg, so each shot gets a distinct name.
        String path = getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + System.currentTimeMillis() + ".jpg";
        File file = new File(path);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            photoUri = FileProvider.getUriForFile(this, getApplicationInfo().processName + ".provider", file);
        } else {
            photoUri = Uri.fromFile(file);
        }
        PhotoHelper.takePhoto(photoUri, this);
    }

    public final void submitSign() {
        if (submitting) {
            ToastUtil.show("请勿重复提交");
            return;
        }
        submitting = true;
        String content = editor.getText().toString();
        // TextUtils.isEmpty treats an empty string as missing; whitespace-only text still passes.
        if (contentRequired && TextUtils.isEmpty(content)) {
            ToastUtil.show("本次审批必须填写审批意见");
            submitting = false;
            return;
        }
        checkParam.setContent(content);
        // Reuses the saved signature only when both conditions hold; otherwise the drawing is
        // required even if a saved one exists.
        if (agreeCheckBox.isChecked() && signPath != null) {
            showDealingDialog("正在提交...");
            checkParam.setSign(signPath);
            signPresenter.submit(checkParam);
        } else {
            showDealingDialog("正在生成签名...");
            Bitmap signBitmap = signView.getSign();
            // A null bitmap is treated as no signature; the dialog and flag are reset so the user
            // can draw and retry.
            if (signBitmap == null) {
                ToastUtil.show("您还没有签字");
                if (dealingDialog != null) dealingDialog.hide();
                submitting = false;
                return;
            }
            if (dealingDialog != null) dealingDialog.setMessage("正在上传签名...");
            FileUploader.uploadBitmap(signBitmap, this, new FileUploader.UploadCallback() {
                @Override
                public void callback(Files files) {
                    if (dealingDialog != null) dealingDialog.setMessage("正在提交...");
                    // The stored sign value is getCdn and getLocal joined directly, with no
                    // separator added.
                    String resultPath = files.getCdn() + files.getLocal();
                    checkParam.setSign(resultPath);
                    // submitting stays true here until the presenter reports success or an error.
                    signPresenter.submit(checkParam);
                }

                @Override
                public void error(int errorCode, String message) {
                    ToastUtil.show(message);
                    if (dealingDialog != null) dealingDialog.hide();
                    submitting = false;
                }
            });
        }
    }

    public final void showPhotoMenu() {
        KeyboardUtils.hideKeyboard(editor);
        List<String> options = new ArrayList<>();
        options.add("拍摄");
        options.add("从相册选择");
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dims the window to 60% while the popup is shown; the dismiss listener restores full
        // opacity.
        params.alpha = 0.6f;
        getWindow().setAttributes(params);
        actionPopup = new BottomSelectPopup(this, options, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        actionPopup.setOutsideTouchable(true);
        actionPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        actionPopup.setOnDismissListener(() -> {
            WindowManager.LayoutParams params2 = getWindow().getAttributes();
            params2.alpha = 1f;
            getWindow().setAttributes(params2);
        });
        actionPopup.setOnItemSelectListener(position -> {
            // Matches on the option label rather than the index; the camera option is the first
            // entry.
            if ("拍摄".equals(options.get(position))) {
                String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                requestPickPermissions(permissions, 0);
            } else {
                String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                requestPickPermissions(permissions, 1);
            }
            // Dismissing fires the listener above, which restores the window alpha.
            actionPopup.dismiss();
        });
    }

    public final void showDealingDialog(String message) {
        // Created lazily and reused for every later progress message.
        if (dealingDialog == null) {
            dealingDialog = new DealingView(this);
        }
        dealingDialog.setMessage(message);
        dealingDialog.show();
    }

    public final void showSignPreview() {
        // Built once with the signPath value at that moment; a later change to signPath does not
        // update an existing popup.
        if (signPreviewPopup == null) {
            int screenWidth = DisplayUtils.getScreenWidth(this);
            // Width is 70% of the screen, and the height keeps a 345:232 ratio with integer
            // truncation. For example, a 1080 px screen gives a width of 756 and a height of
            // 756*232/345 = 508.
            int width = (int) (screenWidth * 0.7);
            int height = width * 232 / 345;
            signPreviewPopup = new ImagePopupWindow(this, signPath, 0, -1, width, height);
        }
        // Anchored at the bottom and raised 150 dp.
        signPreviewPopup.showAtLocation(this.getWindow().getDecorView(), Gravity.BOTTOM, 0, DisplayUtils.dpToPx(this, 150.0f));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // No request codes are handled here; everything is passed to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.at_btn) {
        } else if (id == R.id.pic_btn) {
            showPhotoMenu();
        } else if (id == R.id.link_btn) {

        } else if (id == R.id.submit) {
            submitSign();
        } else if (id == R.id.transmit_name) {
            showSignPreview();
        }
    }

    @Override
    public void onUnfolded() {
        // When unfolded, the activity is locked to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onFolded() {
        // When folded, all sensor orientations are allowed again.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);

    }

    @Override
    public void onLoginSuccess() {
        // The saved signature is fetched only after login succeeds and only for signType 1.
        if (signType == 1) {
            signPresenter.loadSign();
        }
    }

    @Override
    public void onDestroy() {
        // Dismissed before super.onDestroy so the dialog's window is not left attached to a
        // destroyed activity; nulling the field makes showDealingDialog build a fresh one if it is
        // called again.
        if (dealingDialog != null) {
            dealingDialog.dismiss();
            dealingDialog = null;
        }
        super.onDestroy();
    }
}
