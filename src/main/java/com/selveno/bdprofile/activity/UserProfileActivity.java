/*
 * Shows the signed-in user's cached profile (avatar, name, sex, signature, masked phone) and lets
 * each row be edited. Name, phone and signature rows open separate edit screens, while sex is
 * picked in a bottom popup and saved at once. The avatar row runs a chain of steps: option popup,
 * permission check with an explanation dialog, camera or gallery, a crop activity writing into a
 * new MediaStore row, bitmap upload, and finally a profile update carrying the returned URL. The
 * field `user` is loaded from UserSave and changed in place by the sex and avatar steps before
 * saveUserInfo copies chosen fields into a fresh User for ProfileRepository.
 */
package com.selveno.bdprofile.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.callback.ObjectCallback;
import dialog.ContextPermissionDialog;
import dialogs.SettingDialog;
import app.hooks.RouteDispatcher;
import image.ImageLoader;
import log.LogUtil;
import app.login.ProfileRepository;
import app.options.TextOptionAdapter;
import app.popup2.BottomSelectPopup;
import statusbar.StatusBarUtil;
import toast.ToastUtil;
import app.upload.FileUploader;
import app.util2.IntentUtils;

import com.selveno.bdbase.activity.NeedLoginActivity;
import com.selveno.bdconnector.data.SharedPrefs;
import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdconnector.util.RSAUtil;
import com.selveno.bdfiles.entity.Files;
import com.selveno.bdprofile.R;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.bdviews.image.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Receives EasyPermissions results for the avatar flow and serves as the single click listener for
 * the five edit rows and the back button.
 */
public class UserProfileActivity extends NeedLoginActivity implements EasyPermissions.PermissionCallbacks, View.OnClickListener {
    /**
     * Built in initViews; its callback only toasts errors, so a successful saveUserInfo does not
     * change anything on this screen.
     */
    public ProfileRepository profilePresenter;
    public static final String TAG = UserProfileActivity.class.getName();
    public RelativeLayout headpicEditLayout, nameEditLayout, sexEditLayout, signatureEditLayout, phoneEditLayout;
    public LinearLayout pageOutLayout;
    public CircleImageView headpic;
    public TextView nameText, sexText, signatureText, phoneText;
    public BaseImageView backBtn;
    /**
     * cameraUri is the capture target and is read again in the capture result to feed the cropper;
     * cropUri is the MediaStore row the cropper writes into and is read back after cropping.
     */
    public Uri cameraUri, cropUri;
    /**
     * Copy of the persisted flag, refreshed from SharedPrefs on every permission request.
     */
    public boolean cameraPermissionAsked = false;
    /**
     * Written in requestCameraPermission before asking and read in onPermissionsGranted, so the
     * right picker opens after the asynchronous system dialog returns.
     */
    public int pendingAction = 0; // 0表示拍摄，1表示相册
    /**
     * Null until loadUserInfo runs; the click handlers and save paths dereference it.
     */
    public User user;

    /**
     * Created lazily on the first request that needs it, so its title and message are set only
     * once per activity instance.
     */
    public ContextPermissionDialog permissionDialog;
    public BottomSelectPopup optionPopup;

    @Override
    public void onLoginSuccess() {
        // Re-reads the cached user so the rows reflect the newly logged-in account.
        loadUserInfo();
    }

    /**
     * 启动个人中心页面
     *
     * @param context 启动来源上下文
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, UserProfileActivity.class);
        // 如果context不是Activity实例，添加FLAG_ACTIVITY_NEW_TASK标志
        if (!(context instanceof Activity)) {
            // Android requires a new task when an activity is started from a context that is not
            // an Activity, such as an application context or a service.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_user_profile);

        // The layout draws under a transparent status bar; onTopInset then pushes the content down
        // by the inset height.
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        headpic = findViewById(R.id.headpic);
        nameText = findViewById(R.id.name);
        sexText = findViewById(R.id.sex);
        signatureText = findViewById(R.id.signature);
        phoneText = findViewById(R.id.phone);
        headpicEditLayout = findViewById(R.id.headpic_edit);
        nameEditLayout = findViewById(R.id.name_edit);
        sexEditLayout = findViewById(R.id.sex_edit);
        signatureEditLayout = findViewById(R.id.signature_edit);
        phoneEditLayout = findViewById(R.id.phone_edit);
        backBtn = findViewById(R.id.back_btn);
        pageOutLayout = findViewById(R.id.page_out);
    }

    @Override
    public void onTopInset(int top) {
        pageOutLayout.setPadding(0, top, 0, 0);
    }

    @Override
    public void initViews() {
        // Safe to run before profilePresenter exists, because loading only reads the cache and
        // fills views.
        loadUserInfo();
        nameEditLayout.setOnClickListener(this);
        headpicEditLayout.setOnClickListener(this);
        sexEditLayout.setOnClickListener(this);
        phoneEditLayout.setOnClickListener(this);
        signatureEditLayout.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        // onResult and finish are empty, so only failures give the user feedback here.
        profilePresenter = new ProfileRepository(this, this, new ObjectCallback<User>() {
            @Override
            public void onResult(User user) {
            }

            @Override
            public void error(int code, String error) {
                ToastUtil.show(error);
            }

            @Override
            public void finish() {

            }
        });
    }

    @Override
    public void onUnfolded() {
        // Locks portrait when the device is unfolded and releases to the sensor when folded again.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onFolded() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.name_edit) {
            // Mode 1 with the current name; the result callback is empty, so this screen's name
            // row is not refreshed from it.
            UserInfoEditActivity.start(this, 1, user.getName(), new androidx.activity.result.ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult o) {

                }
            });
        } else if (id == R.id.headpic_edit) {
            showAvatarPickerPopup();
        } else if (id ==  R.id.sex_edit) {
            showSexPickerPopup();
        } else if (id == R.id.phone_edit) {
            // The result callback is empty, so the masked phone row keeps its old value after
            // returning.
            UserPhoneEditActivity.startForResult(this, new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {

                }
            });
        } else if (id == R.id.signature_edit) {
            // Passes the current signature, which the edit screen shows as a hint.
            UserSignEditActivity.launch(this, user.getAutograph());
        } else if (id == R.id.back_btn) {
            finish();
        }
    }

    public final void loadUserInfo() {
        user = UserSave.getUser(this);
        if (user == null) {
            // With no cached user there is nothing to show, so the rows below are left unfilled.
            RouteDispatcher.openHomePage(this);
            return;
        }
        // The not-logged-in icon serves both as placeholder while loading and as the image on
        // failure.
        String photo = user.getPhoto();
        ImageLoader.load(this, photo, headpic,
                R.mipmap.not_logged_in_icon, R.mipmap.not_logged_in_icon);
        nameText.setText(user.getName());
        // Sex 0 shows 男; every other value, including 1, shows 女.
        sexText.setText(user.getSex() == 0 ? "男" : "女");
        signatureText.setText(user.getAutograph());
        // The phone is stored encrypted and is decrypted here only for display; an empty result
        // leaves the phone row untouched.
        String phoneStr = RSAUtil.decrypt(user.getPhone());
        if (!TextUtils.isEmpty(phoneStr)) {
            // Keeps the first three and last four characters, e.g. "12345678901" becomes
            // "123****8901".
            String showPhone = phoneStr.substring(0, 3) + "****" + phoneStr.substring(phoneStr.length() - 4);
            phoneText.setText(showPhone);
        }
    }

    public final void showAvatarPickerPopup() {
        List<String> options = new ArrayList<>();
        options.add("拍摄");
        options.add("从相册选择");
        // Dims the whole window to 60% while the popup is up; the dismiss listener below puts it
        // back to full opacity.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.6f;
        getWindow().setAttributes(lp);
        // A new popup replaces the field on every open, so optionPopup always refers to the latest
        // one.
        optionPopup = new BottomSelectPopup(this, options, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        optionPopup.setOutsideTouchable(true);
        optionPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        optionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        optionPopup.setOnItemSelectListener(new TextOptionAdapter.ItemClickListener() {
            @Override
            public void onClick(int position) {
                // The choice is made by label text; any label other than 拍摄 takes the gallery
                // path.
                if ("拍摄".equals(options.get(position))) {
                    // 拍摄功能需要相机和读取存储权限
                    String[] readImagePermissions;
                    // From Android 13 image reads are granted through READ_MEDIA_IMAGES instead of
                    // READ_EXTERNAL_STORAGE, so the requested set depends on the SDK level.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        readImagePermissions = new String[]{
                                Manifest.permission.CAMERA,
                                Manifest.permission.READ_MEDIA_IMAGES
                        };
                    } else {
                        readImagePermissions = new String[]{
                                Manifest.permission.CAMERA,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                        };
                    }
                    requestCameraPermission(readImagePermissions, 0);
                } else {
                    // 选择图片需要读取存储权限
                    String[] readImagePermissions;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        readImagePermissions = new String[]{
                                Manifest.permission.READ_MEDIA_IMAGES
                        };
                    } else {
                        readImagePermissions = new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE
                        };
                    }
                    requestCameraPermission(readImagePermissions, 1);
                }
                // Dismissing also fires the listener that restores window opacity.
                optionPopup.dismiss();
            }
        });
    }

    public final void showSexPickerPopup() {
        List<String> options = new ArrayList<>();
        options.add("男");
        options.add("女");
        optionPopup = new BottomSelectPopup(this, options, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        optionPopup.setOutsideTouchable(true);
        optionPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        optionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Sets full opacity on dismiss, matching the avatar popup's listener.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        optionPopup.setOnItemSelectListener(new TextOptionAdapter.ItemClickListener() {
            @Override
            public void onClick(int position) {
                // The label is shown at once; a save is sent only when the value actually changes,
                // so picking the current sex sends no request.
                sexText.setText(options.get(position));
                if ("男".equals(options.get(position))) {
                    if (user.getSex() != 0) {
                        user.setSex(0);
                        saveUserInfo();
                    }
                } else {
                    if (user.getSex() != 1) {
                        user.setSex(1);
                        saveUserInfo();
                    }
                }
                optionPopup.dismiss();
            }
        });
    }

    private void openCamera() {
        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The photo goes to the app-specific Pictures directory, named by the current time in
        // milliseconds so each capture gets a new file.
        File photoFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + System.currentTimeMillis() + ".jpg");
        // 适配 7.0+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cameraUri = FileProvider.getUriForFile(UserProfileActivity.this, getApplicationInfo().processName + ".provider", photoFile);
            takePhotoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            cameraUri = Uri.fromFile(photoFile);
        }
        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        launchActivityForResult(takePhotoIntent, new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // A cancelled or failed capture stops the chain here; nothing is cropped or
                // uploaded.
                if (result.getResultCode() == RESULT_OK) {
                    // 裁剪
                    cropImage(cameraUri);
                }
            }
        });
    }

    public final void openGalleryPicker() {
        // ACTION_GET_CONTENT with an image MIME type lets any picker app return a content URI,
        // which goes straight to cropping.
        Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pickIntent.setType("image/*");
        launchActivityForResult(pickIntent, new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                    Uri uri = result.getData().getData();
                    // 裁剪
                    cropImage(uri);
                }
            }
        });
    }

    /**
     * 使用 EasyPermissions 请求权限
     */
    private void requestCameraPermission(String[] permissions, int action) {
        // An empty array returns before pendingAction is touched.
        if (permissions.length == 0) {
            return;
        }
        this.pendingAction = action;
        if (!EasyPermissions.hasPermissions(this, permissions)) {
            // The rationale flag is true only after an earlier denial that was not "don't ask
            // again", and only the first permission is checked; the persisted flag records that
            // such a denial happened.
            boolean should = shouldShowRequestPermissionRationale(permissions[0]);
            cameraPermissionAsked = SharedPrefs.getBoolean(UserProfileActivity.this, "startCameraWithPermission", "startCamerapermissionOne");
            // The flag is persisted here, but the local copy stays false for this call, so the
            // dialog below still shows this time.
            if (should && !cameraPermissionAsked) {
                SharedPrefs.putBoolean(UserProfileActivity.this, "startCameraWithPermission", "startCamerapermissionOne", true);
            }
            // Trace: first request gives should=false, asked=false, so the dialog shows; after a
            // denial should=true, so it shows; once should is false and asked is true, no dialog
            // appears.
            if (should || !cameraPermissionAsked) {
                String appName = getPackageManager().getApplicationLabel(getApplicationInfo()).toString();
                // Title and message mention camera and storage even for the gallery path, which
                // requests only storage or media access.
                if (permissionDialog == null) {
                    permissionDialog = ContextPermissionDialog.getInstance(this);
                    permissionDialog.setTitleText(appName + "需要申请摄像头、存储权限");
                    permissionDialog.setMessageText(appName + "需申请摄像头、存储权限以便您能通过拍照上传、上传本地照片或视频更换头像服务。拒绝或取消授权不影响使用其他服务");
                }
                if (permissionDialog != null && !permissionDialog.isShowing()) {
                    permissionDialog.show();
                }
            }
            // The system request goes out whether or not the explanation dialog was shown; the
            // dialog stays up until the granted or denied callback dismisses it.
            EasyPermissions.requestPermissions(UserProfileActivity.this, "需要获取您的相册、照相使用权限", 1, permissions);
        } else {
            // Everything already granted skips all dialogs and opens the chosen source directly.
            if (action == 0) {
                this.openCamera();
            } else {
                this.openGalleryPicker();
            }

        }
    }

    /**
     * Checks each permission live rather than trusting the callback list; an empty list returns
     * true.
     */
    public final boolean hasAllPermissions(List<String> perms) {
        for (String p : perms) {
            if (ContextCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * EasyPermissions 回调：权限被授予
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Closes the explanation dialog from requestCameraPermission if it is still visible.
        if (ContextPermissionDialog.getInstance(UserProfileActivity.this) != null && ContextPermissionDialog.getInstance(UserProfileActivity.this).isShowing()) {
            ContextPermissionDialog.getInstance(UserProfileActivity.this).dismiss();
        }
        // If any permission in the passed list is not granted, the settings dialog is shown
        // instead of opening a source.
        if (!hasAllPermissions(perms)) {
            showPermissionRationale();
            return;
        }
        if (pendingAction == 0) {
            openCamera();
        } else {
            openGalleryPicker();
        }
    }


    //打开手机直接的设置界面
    public final void openAppSettings(SettingDialog settingDialog) {
        // Opens the system settings page for this app, then closes the dialog that offered it.
        IntentUtils.openAppSettings(this, null);
        settingDialog.dismiss();
    }

    public final void showPermissionRationale() {
        // A new dialog is built on every call; 取消 only dismisses it, while 去设置 goes to app
        // settings.
        SettingDialog settingDialog = new SettingDialog(this);
        String appName = getPackageManager().getApplicationLabel(getApplicationInfo()).toString();
        settingDialog.setTitleText(appName + "需要申请摄像头和存储权限");
        settingDialog.setMessageText(appName + "需申请摄像头和存储权限以便您能通过拍照上传、上传本地照片或视频实现更换头像服务。拒绝或取消授权不影响使用其他服务");
        settingDialog.setNoAction("取消", settingDialog::dismiss);
        settingDialog.setYesAction("去设置", () -> openAppSettings(settingDialog));
        settingDialog.show();
    }

    /**
     * 裁剪图片
     */
    private void cropImage(Uri sourceUri) {
        // Asks a crop activity for a square (1:1) crop scaled to 150×150 pixels with face
        // detection turned off.
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        cropIntent.setDataAndType(sourceUri, "image/*");
        cropIntent.putExtra("crop", "true");
        cropIntent.putExtra("scale", true);
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        cropIntent.putExtra("outputX", 150);
        cropIntent.putExtra("outputY", 150);
        cropIntent.putExtra("noFaceDetection", true);

        // 创建裁剪文件URI
        Uri cropFile = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentValues values = new ContentValues();
        // One timestamp serves both as the date taken and as the display name.
        long time = System.currentTimeMillis();
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, time);
        values.put(MediaStore.Images.ImageColumns.DESCRIPTION, "");
        // IS_PRIVATE is set to 1 on the new row.
        values.put(MediaStore.Images.ImageColumns.IS_PRIVATE, 1);
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, time + "");
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.ImageColumns.TITLE, "图片");
        // RELATIVE_PATH only exists from Android 10, so older versions let MediaStore choose the
        // location.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM");
        }
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis());
        cropUri = this.getContentResolver().insert(cropFile, values);
        // 将裁剪后的图片保存到指定位置
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        launchActivityForResult(cropIntent, new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == RESULT_OK) {
                    try {
                        // Reads back the cropped JPEG from cropUri; the avatar view is set from
                        // the local URI right away, without waiting for the upload.
                        InputStream in = getContentResolver().openInputStream(cropUri);
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        uploadAvatar(bitmap);
                        ImageLoader.load(UserProfileActivity.this,cropUri, headpic,
                                R.mipmap.not_logged_in_icon, R.mipmap.not_logged_in_icon);
                    } catch (FileNotFoundException e) {
                        // A missing crop output is only logged; no upload happens and the avatar
                        // view is unchanged.
                        Log.e(TAG, "file not found", e);
                    }

                }
            }
        });
    }

    // EasyPermissions 回调（权限拒绝）
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Logs only the request code.
        LogUtil.log("openCameraWithPermission: " + requestCode);
        if (ContextPermissionDialog.getInstance(UserProfileActivity.this) != null && ContextPermissionDialog.getInstance(UserProfileActivity.this).isShowing()) {
            ContextPermissionDialog.getInstance(UserProfileActivity.this).dismiss();
        }
        // Any denial, partial or full, ends in the settings dialog so the user can grant access by
        // hand.
        showPermissionRationale();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 让 EasyPermissions 把回调转发给 onPermissionsGranted / onPermissionsDenied
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private void uploadAvatar(Bitmap bitmap) {
        // On success the returned URL becomes the user's photo and is saved to the profile; on
        // failure only a toast is shown, and the local preview stays.
        FileUploader.uploadBitmap(bitmap, this, new FileUploader.UploadCallback() {
            @Override
            public void callback(Files files) {
                String imageUrl = files.getUrl();
                user.setPhoto(imageUrl);
                saveUserInfo();
            }

            @Override
            public void error(int status, String msg) {
                ToastUtil.show(msg);
            }
        });
    }

    private void saveUserInfo() {
        // Sends a fresh User holding only id, signature, birthday, photo, sex and name, so other
        // fields such as phone are left unset in the update.
        User profileUpdate = new User();
        profileUpdate.setId(user.getId());
        profileUpdate.setAutograph(user.getAutograph());
        profileUpdate.setBirthday(user.getBirthday());
        profileUpdate.setPhoto(user.getPhoto());
        profileUpdate.setSex(user.getSex());
        profileUpdate.setName(user.getName());
        profileUpdate.setBirthday(user.getBirthday());
        profilePresenter.updateProfile(profileUpdate);
    }
}
