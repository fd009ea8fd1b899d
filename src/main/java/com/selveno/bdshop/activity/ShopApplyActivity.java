/*
 * Runs a shop-entry application form: the user fills in text fields, uploads four photos and
 * submits them as one request. setContentLayout binds the views, then initViews wires listeners
 * and creates the submit and shop-type requests; the type list is loaded only after login
 * succeeds. Each photo tile records its id in pendingPhotoId, and the photo then flows through
 * source choice, permission check, camera or gallery, crop into a MediaStore entry, decode, and
 * upload, ending as a URL in applyParam. submitApply validates every field and photo URL before
 * sending. cameraUri, insertedUri and pendingPhotoId are saved across recreation because other
 * apps run in front mid-flow.
 */
package com.selveno.bdshop.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.selveno.bdbase.activity.NeedLoginActivity;
import com.selveno.bdconnector.util.RSAUtil;
import com.selveno.bdfiles.entity.Files;
import com.selveno.bdshop.R;
import com.selveno.bdshop.entity.ApplyShopParam;
import com.selveno.bdshop.entity.ShopType;
import com.selveno.bdshop.views.TextEditView;
import com.selveno.bdshop.views.TextEditView2;
import com.selveno.bdviews.choose.TypeChooseView;
import com.selveno.bdviews.dialog.BottomSelectDialogButtonStyle;
import com.selveno.bdviews.dialog.InputTextMsgDialog;
import com.selveno.bdviews.dialog.MyAlertDialog;
import com.selveno.bdviews.image.BaseImageView;

import request.ApiService;
import request.ApplyRequest;

import app.options.TextOptionAdapter;

import app.upload.FileUploader;

import app.util.PhotoHelper;

import toast.ToastUtil;
import image.ImageLoader;
import statusbar.StatusBarUtil;
import validator.InputValidator;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 店铺入驻申请页
 */
public class ShopApplyActivity extends NeedLoginActivity implements View.OnClickListener
        , EasyPermissions.PermissionCallbacks, View.OnFocusChangeListener {
    /**
     * On a successful submit this screen sets RESULT_OK and finishes, so the caller can detect it
     * in its own onActivityResult under request code 37379.
     */
    public static void launch(Activity context) {
        context.startActivityForResult(new Intent(context, ShopApplyActivity.class), 37379);
    }

    public BaseImageView backButton;
    public TextEditView shopNameEdit;
    public TypeChooseView shopTypeChoose;
    public TextEditView shopIntroEdit;
    public TextEditView shopContactEdit;
    /**
     * The four image views double as upload tiles; their ids are what pendingPhotoId holds and
     * what uploadPhoto branches on.
     */
    public BaseImageView certPhotoView;
    public BaseImageView logoPhotoView;
    public BaseImageView cardFrontView;
    public BaseImageView cardBackView;
    public TextEditView2 personNameEdit;
    public TextEditView2 personCardNumEdit;
    public TextEditView2 personPhoneNumEdit;
    public TextEditView2 addressEdit;
    public TextView submitButton;
    /**
     * Photo URLs are written here as each upload completes, and the text fields only at submit;
     * submitApply refuses to send while any of the four photo URLs is null.
     */
    public ApplyShopParam applyParam;
    public ApiService typeRequest;
    public ApplyRequest applyRequest;
    /**
     * Id of the tile last clicked; read after cropping to pick the crop width and the upload slot,
     * so it must survive recreation.
     */
    public int pendingPhotoId;
    public InputTextMsgDialog inputDialog;
    public BottomSelectDialogButtonStyle photoSourceDialog;

    /**
     * 拍摄好的文件的路径
     */
    public Uri cameraUri;
    /**
     * 剪切后在mediaStore的uri
     */
    public Uri insertedUri;
    /**
     * 0 means camera, any other value gallery; set before a permission request so
     * onPermissionsGranted can resume the chosen path.
     */
    public int photoSource = 0;

    /**
     * 裁剪
     */
    private void cropImage(Uri uri) {
        /**
         * 使用MediaStore做为媒体的存储
         */
        int width = pendingPhotoId == R.id.logo_photo ? 600 : 900;
        // With the width above, the logo is cropped to 600 by 600 and the other three photos to
        // 900 by 600.
        int height = 600;
        // Creates an empty external image row to receive the cropper output; its uri is kept in
        // insertedUri because the REQUEST_CROP branch of onActivityResult decodes from it later.
        Uri mediaStore = MediaStore.Images.Media.getContentUri("external");
        ContentValues values = new ContentValues();
        long currentTimeMillis = System.currentTimeMillis();
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, currentTimeMillis);
        values.put(MediaStore.Images.ImageColumns.DESCRIPTION, "");
        values.put(MediaStore.Images.ImageColumns.IS_PRIVATE, 1);
        // The display name is the millisecond timestamp, so two crops in the same millisecond
        // would share a name.
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, currentTimeMillis + "");//名称，
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.ImageColumns.TITLE, "图片");
        // RELATIVE_PATH is only a MediaStore column from Android Q on; on older versions it is
        // left unset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
        }
        values.put(MediaStore.Images.ImageColumns.DATE_ADDED, System.currentTimeMillis());
        values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, System.currentTimeMillis());
        insertedUri = getContentResolver().insert(mediaStore, values);
        // The crop result comes back through onActivityResult with REQUEST_CROP.
        PhotoHelper.cropImage(uri, insertedUri, this, width, height);
    }

    /**
     * 关闭输入框
     */
    private void dismissInputDialog() {
        // Dismisses if showing, then cancels and drops the reference, so the next showInputDialog
        // always builds a fresh dialog.
        if (inputDialog != null) {
            if (inputDialog.isShowing()) {
                inputDialog.dismiss();
            }
            inputDialog.cancel();
            inputDialog = null;
        }
    }

    /**
     * Stores the source first, then either proceeds at once or asks for the permissions with
     * request code 1; a later grant reaches onPermissionsGranted, which reads photoSource.
     */
    private void checkAndRequestPermissions(String[] perms, int source) {
        photoSource = source;
        if (EasyPermissions.hasPermissions(this, perms)) {
            if (source == 0) {
                takePhoto();
            } else {
                PhotoHelper.pickFromGallery(this);
            }
        } else {
            EasyPermissions.requestPermissions(this, "需要获取您的相册、照相使用权限", 1
                    , perms);
        }
    }

    private void showPhotoSourceDialog() {
        // Built once and reused for every tile; the listener reads fields, so reuse needs no
        // per-tile setup.
        if (photoSourceDialog == null) {
            List<String> optionData = new ArrayList<>();
            optionData.add("拍摄");
            optionData.add("从相册选择");
            photoSourceDialog = new BottomSelectDialogButtonStyle(this
                    , optionData);
            photoSourceDialog.setOnItemClickListener(new TextOptionAdapter.ItemClickListener() {
                @Override
                public void onClick(int position) {
                    // Camera asks for CAMERA plus both storage permissions, gallery only for
                    // storage; the dialog closes after either choice.
                    if (position == 0) {
                        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                        checkAndRequestPermissions(perms, 0);
                    } else if (position == 1) {
                        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        checkAndRequestPermissions(perms, 1);
                    }
                    photoSourceDialog.dismiss();
                }
            });
        }

        photoSourceDialog.show();
    }

    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes to a <millis>.jpg file in the app-specific Pictures directory.
        final String path = getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + System.currentTimeMillis() + ".jpg";
        File file = new File(path);
        // From Android N a file uri passed to another app throws FileUriExposedException, so a
        // FileProvider content uri with authority processName plus ".provider" is used and read
        // access is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cameraUri = FileProvider.getUriForFile(this
                    , getApplicationInfo().processName + ".provider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            cameraUri = Uri.fromFile(file);
        }
        // cameraUri stays in the field because the REQUEST_TAKE_PHOTO branch crops from it.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(intent, PhotoHelper.REQUEST_TAKE_PHOTO);
    }

    @Override
    public void initViews() {
        // Runs after setContentLayout has bound the fields. The text fields get both click and
        // focus listeners so either opens the input dialog; shopIntroEdit and shopContactEdit are
        // not registered and are edited in place.
        shopTypeChoose.setActivity(this);
        backButton.setOnClickListener(this);
        certPhotoView.setOnClickListener(this);
        logoPhotoView.setOnClickListener(this);
        cardFrontView.setOnClickListener(this);
        cardBackView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        shopNameEdit.setOnClickListener(this);
        personNameEdit.setOnClickListener(this);
        personCardNumEdit.setOnClickListener(this);
        personPhoneNumEdit.setOnClickListener(this);
        addressEdit.setOnClickListener(this);
        shopNameEdit.setOnFocusChangeListener(this);
        personNameEdit.setOnFocusChangeListener(this);
        personCardNumEdit.setOnFocusChangeListener(this);
        personPhoneNumEdit.setOnFocusChangeListener(this);
        addressEdit.setOnFocusChangeListener(this);
        // A new, empty parameter object is created for each initViews call.
        applyParam = new ApplyShopParam();
        // Success shows the custom toast, sets RESULT_OK and finishes; an error only shows its
        // message, leaving the form filled for a retry.
        applyRequest = new ApplyRequest(this, new ApplyRequest.Callback() {
            @Override
            public void onSuccess() {
                showSubmitSuccessToast();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void error(int code, String message) {
                ToastUtil.show(message);
            }

        });
        // The loaded list feeds the chooser; submitApply casts the selected item to ShopType, so
        // the list must hold ShopType objects.
        typeRequest = new ApiService(this, new ApiService.ListCallback() {
            @Override
            public void onResult(List list) {
                shopTypeChoose.setOptionData(list);
            }

            @Override
            public void error(int code, String message) {
                ToastUtil.show(message);
            }
        });
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_shop_apply);
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        // initViews dereferences these fields, so this binding must happen before it.
        backButton = findViewById(R.id.back);
        shopNameEdit = findViewById(R.id.shop_name);
        shopTypeChoose = findViewById(R.id.shop_type);
        shopIntroEdit = findViewById(R.id.shop_intro);
        shopContactEdit = findViewById(R.id.shop_contact);
        certPhotoView = findViewById(R.id.cert_photo);
        logoPhotoView = findViewById(R.id.logo_photo);
        cardFrontView = findViewById(R.id.card_front);
        cardBackView = findViewById(R.id.card_back);
        personNameEdit = findViewById(R.id.person_name);
        personCardNumEdit = findViewById(R.id.person_card_num);
        personPhoneNumEdit = findViewById(R.id.person_phone_num);
        addressEdit = findViewById(R.id.address);
        submitButton = findViewById(R.id.sub_btn);
    }

    @Override
    public void onUnfolded() {
        // Unfolded locks portrait; folded, below, lets the sensor choose any orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onFolded() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    @Override
    public void onLoginSuccess() {
        // Shop types are fetched only once the base class reports a logged-in user.
        typeRequest.load();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // The camera is started only when CAMERA itself is held; the gallery opens whichever of
        // its permissions came back granted.
        if (photoSource == 0) {
            if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
                takePhoto();
            }
        } else {
            PhotoHelper.pickFromGallery(this);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only informs the user; the action is not retried.
        Toast.makeText(this, "请同意相关权限，否则功能无法使用", Toast.LENGTH_SHORT).show();
    }

    /**
     * 弹出退出确认框
     */
    public final void showExitConfirm() {
        // Confirming finishes without setting a result; cancelling does nothing and keeps the
        // form.
        new MyAlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("表单尚未提交，关闭当前页面已填信息将不会保存，是否继续？")
                .setConfirmButton("继续关闭", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .setCancelButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .create()
                .show();
    }

    public final void showInputDialog(final EditText editText) {
        // Because the old dialog is discarded first, the null check below always passes and the
        // new dialog copies the current EditText's input type, text and hint.
        dismissInputDialog();
        if (inputDialog == null) {
            inputDialog = new InputTextMsgDialog(this, com.selveno.bdviews.R.style.asdk_dialog_center);
            inputDialog.setConfirmText("确定");
            inputDialog.setInputType(editText.getInputType());
            inputDialog.setInputText(editText.getText().toString());
            inputDialog.setHint(editText.getHint().toString());
            // Closing writes back only non-empty text, so closing an emptied box keeps the old
            // value; sending writes whatever was typed, even empty.
            inputDialog.setmOnTextSendListener(new InputTextMsgDialog.OnTextSendListener() {
                @Override
                public void dismiss(String msg) {
                    if (!TextUtils.isEmpty(msg)) {
                        editText.setText(msg);
                    }
                }

                @Override
                public void onTextSend(String msg) {
                    editText.setText(msg);
                }
            });
        }
        inputDialog.show();
    }

    public final void showSubmitSuccessToast() {
        // The custom view is inflated without a parent; the toast uses the application context, so
        // it still shows after the activity finishes.
        View view = getLayoutInflater().inflate(R.layout.shop_apply_success_toast, null);
        ((TextView) view.findViewById(R.id.title)).setText("提交申请成功");
        ((TextView) view.findViewById(R.id.message)).setText("您的资料已提交，系统审核通过后，会发送短信通知！");
        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        toast.show();
    }

    /**
     * 提交申请
     */
    public final void submitApply() {
        // Checks run in screen order and stop at the first failure with a toast, so nothing is
        // submitted; with an empty name, the type is never checked.
        String name = shopNameEdit.getValue();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show("店铺名称不能为空");
            return;
        }
        ShopType type = (ShopType) shopTypeChoose.getSelectObj();
        if (type == null) {
            ToastUtil.show("请选择行业类型");
            return;
        }
        String intro = shopIntroEdit.getValue();
        if (TextUtils.isEmpty(intro)) {
            ToastUtil.show("店铺介绍不能为空");
            return;
        }
        String contact = shopContactEdit.getValue();
        if (TextUtils.isEmpty(contact)) {
            ToastUtil.show("店铺联系方式不能为空");
            return;
        } else if (!InputValidator.isMobile(contact) && !InputValidator.isPhone(contact)) {
            ToastUtil.show("请输入正确的店铺电话");
            return;
        }
        String realName = personNameEdit.getValue().toString();
        if (TextUtils.isEmpty(realName)) {
            ToastUtil.show("法人姓名不能为空");
            return;
        }
        String cardId = personCardNumEdit.getValue().toString();
        if (TextUtils.isEmpty(cardId)) {
            ToastUtil.show("法人身份证号不能为空");
            return;
        } else if (!InputValidator.isIdCard(cardId)) {
            ToastUtil.show("请输入正确的身份证号");
            return;
        }
        String adminPhone = personPhoneNumEdit.getValue().toString();
        if (TextUtils.isEmpty(adminPhone)) {
            ToastUtil.show("联系方式不能为空");
            return;
        } else if (!InputValidator.isMobile(adminPhone)) {
            ToastUtil.show("请输入正确的手机号");
            return;
        }
        String address = addressEdit.getValue().toString();
        if (TextUtils.isEmpty(address)) {
            ToastUtil.show("地址不能为空");
            return;
        }
        // Photo checks run after all text checks, in the order license, logo, then both ID card
        // sides.
        if (applyParam.getLicense() == null) {
            ToastUtil.show("请上传营业执照");
            return;
        }
        if (applyParam.getLogo() == null) {
            ToastUtil.show("请上传店铺LOGO");
            return;
        }
        if (applyParam.getCardFront() == null || applyParam.getCardBack() == null) {
            ToastUtil.show("请上传身份证照片");
            return;
        }
        // Fields are copied only after every check passes; contact, ID number and admin phone go
        // through RSAUtil.encrypt, the rest are sent as typed.
        applyParam.setName(name);
        applyParam.setType(type.getId());
        applyParam.setDescription(intro);
        applyParam.setPhone(RSAUtil.encrypt(contact));
        applyParam.setRealName(realName);
        applyParam.setIdCard(RSAUtil.encrypt(cardId));
        applyParam.setAdminPhone(RSAUtil.encrypt(adminPhone));
        applyParam.setAddress(address);
        applyRequest.submit(applyParam);
    }

    public final void uploadPhoto(Bitmap photo, final int viewId) {
        // viewId is captured at call time, so a tile clicked before the upload ends does not
        // redirect this result.
        FileUploader.uploadBitmap(photo, this, new FileUploader.UploadCallback() {
            @Override
            public void callback(Files files) {
                // The URL is the cdn prefix directly followed by the local path, with no separator
                // added.
                final String url = files.getCdn() + files.getLocal();
                if (viewId == R.id.cert_photo) {
                    ImageLoader.load(ShopApplyActivity.this, url, certPhotoView);
                    applyParam.setLicense(url);
                } else if (viewId == R.id.logo_photo) {
                    ImageLoader.load(ShopApplyActivity.this, url, logoPhotoView);
                    applyParam.setLogo(url);
                } else if (viewId == R.id.card_front) {
                    ImageLoader.load(ShopApplyActivity.this, url, cardFrontView);
                    applyParam.setCardFront(url);
                } else if (viewId == R.id.card_back) {
                    ImageLoader.load(ShopApplyActivity.this, url, cardBackView);
                    applyParam.setCardBack(url);
                }
                // The success toast shows even when viewId matches none of the four tiles.
                ToastUtil.show("上传成功");
            }

            @Override
            public void error(int code, String message) {
                ToastUtil.show(message);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only RESULT_OK results are handled; cancelled camera, crop or pick results reach only
        // the super call.
        if (requestCode == PhotoHelper.REQUEST_TAKE_PHOTO && resultCode == RESULT_OK) {
            /**
             * 相机拍摄
             * 进行剪切
             */
            cropImage(cameraUri);
        } else if (requestCode == PhotoHelper.REQUEST_CROP && resultCode == RESULT_OK) {
            /**
             * 裁剪返回，上传文件
             */
            Bitmap photo = null;
            try {
                // Decodes the cropped image from the MediaStore row and uploads it to the tile in
                // pendingPhotoId; only a missing stream is caught.
                photo = BitmapFactory.decodeStream(getContentResolver().openInputStream(insertedUri));
                uploadPhoto(photo, pendingPhotoId);
            } catch (FileNotFoundException e) {
                ToastUtil.show("获取文件信息失败");
            }
        } else if (requestCode == PhotoHelper.REQUEST_PICK && resultCode == RESULT_OK) {
            /**
             * 相册选择
             * 进行剪切
             */
            Uri uri = null;
            // The picked image's uri is cropped directly; a null data intent does nothing.
            if (data != null) {
                uri = data.getData();
                cropImage(uri);
            }
        }
        // The super call runs for every result so the base class still sees it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Photo tiles store their id before the source dialog opens, because the rest of the flow
        // has no other way to know the target tile.
        final int vid = v.getId();
        if (vid == R.id.back) {
            showExitConfirm();
        } else if (vid == R.id.sub_btn) {
            submitApply();
        } else if (vid == R.id.cert_photo || vid == R.id.logo_photo || vid == R.id.card_front || vid == R.id.card_back) {
            pendingPhotoId = vid;
            showPhotoSourceDialog();
        } else if (v instanceof EditText) {
            showInputDialog((EditText) v);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only gaining focus opens the editor; since showInputDialog first discards any open
        // dialog, a tap that both focuses and clicks ends with one dialog.
        if (v instanceof EditText && hasFocus) {
            showInputDialog((EditText) v);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and replaced by the exit confirmation, so unsent input is not
        // lost silently.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitConfirm();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets EasyPermissions call onPermissionsGranted or onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // These three survive recreation while the camera or cropper is in front; photoSource and
        // applyParam are not saved.
        outState.putParcelable("cameraUri", cameraUri);
        outState.putParcelable("insertedUri", insertedUri);
        outState.putInt("pendingPhotoId", pendingPhotoId);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the in-flight photo state so a result arriving after recreation crops or
        // uploads the right image to the right tile.
        cameraUri = savedInstanceState.getParcelable("cameraUri");
        insertedUri = savedInstanceState.getParcelable("insertedUri");
        pendingPhotoId = savedInstanceState.getInt("pendingPhotoId");
    }
}
