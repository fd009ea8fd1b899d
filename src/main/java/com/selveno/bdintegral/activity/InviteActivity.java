/*
 * Invite screen that shows the user's own invite code as text and as a QR image, shares or copies
 * it, and lets the user enter or scan someone else's code to bind. After login,
 * checkPermissionsAndInit sets token from a device id and then runs init. init queries whether the
 * user can still be invited, loads the user's own code and wires the buttons. token must be set
 * before init, because both the query and the bind send it. Scanning runs through
 * checkCameraPermission, the permission result with request code 186593, and finally
 * onActivityResult, which fills the input field. The "invite" SharedPreferences flag canBeInvited
 * caches the server's answer across visits.
 */
package com.selveno.bdintegral.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import api.InviteApi;

import app.session.AppConfig;

import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import clipboard.ClipboardUtil;

import com.selveno.bdbase.activity.NeedLoginActivity;
import com.selveno.bdbase.entity.ShareItem;
import com.selveno.bdbase.view.ShareAdapter;
import com.selveno.bdbase.view.SharePopupWindow;
import com.selveno.bdconnector.data.SharedPrefs;
import com.selveno.bdconnector.data.UserSave;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdconnector.entity.User;
import com.selveno.bdintegral.R;
import com.selveno.bdviews.image.BaseImageView;
import com.selveno.tools.activity.CustomCaptureActivity;

import dialog.ContextPermissionDialog;
import dialogs.SettingDialog;

import app.util.DisplayUtils;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import app.net.ApiConfig;
import app.net.BaseObserver;
import app.net.RetrofitProvider;

import pub.devrel.easypermissions.EasyPermissions;

import reward.RewardDialog;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import autodispose2.AutoDispose;

import app.share.ShareManager;

import app.share2.ShareHelper;

import statusbar.StatusBarUtil;

import toast.ToastUtil;

import util.AppInfoUtil;
import app.util2.DeviceInfo2;
import app.util2.IntentUtils;
import app.util2.QrCodeHelper;

/**
 * 邀请好友
 */
public class InviteActivity extends NeedLoginActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Intent extra key. When it is true, the button that switches between the app QR and the
     * WeChat-link QR is shown and wired; otherwise it is hidden.
     */
    public static String SWITCH_QR_KEY = "switchQR";
    private boolean showSwitchQr = false;
    private BaseImageView backButton;
    private TextView inviteButton;
    private TextView inviteCodeView;
    private TextView invitedButton;
    private EditText invitedCodeInput;
    private TextView inviteRecordButton;
    private User user;
    private RelativeLayout inviteCodeContainer;
    /**
     * The user's own code. It stays unset until loadInviteCode succeeds. Sharing, copying and the
     * QR switch all read it, so using them earlier works with whatever value the field holds
     * (string concatenation turns a null into the text "null").
     */
    private String inviteCode;
    private BaseImageView qrCodeView;
    private SharePopupWindow shareDialog;
    private TextView switchQrButton;
    private TextView inviteCodeTextView;
    /**
     * shareText and shareDescription stay empty when no saved user exists in initViews.
     */
    private String shareText = "";
    private String shareDescription = "";
    // 分享微信链接前缀
    private final String urlPrefix = "https://" + ApiConfig.getInstance().getHost() + "/dailytasks/index.html?code=";
    private ShareHelper shareHelper;
    private BaseImageView scanButton;
    private ContextPermissionDialog cameraPermissionDialog;
    /**
     * Holds READ_PHONE_STATE. Whether it is granted decides which kind of device id
     * checkPermissionsAndInit uses as token.
     */
    private final String[] cameraPermissions = new String[]{Manifest.permission.READ_PHONE_STATE};
    /**
     * Reloaded from SharedPrefs on each checkCameraPermission call. It records that the camera
     * rationale has already been seen once.
     */
    private boolean cameraPermissionRequested = false;
    /**
     * Device id sent with queryCanBeInvited and bindInviteCode. It is set in
     * checkPermissionsAndInit or in the EasyPermissions callbacks, before any request that needs
     * it.
     */
    private String token;
    private FrameLayout pageOut;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_invite);
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        backButton = findViewById(R.id.back_btn);
        inviteButton = findViewById(R.id.invite_btn);
        inviteCodeView = findViewById(R.id.invite_code);
        invitedButton = findViewById(R.id.invited_btn);
        invitedCodeInput = findViewById(R.id.invited_code);
        inviteRecordButton = findViewById(R.id.invite_record);
        inviteCodeContainer = findViewById(R.id.invite_code_container);
        qrCodeView = findViewById(R.id.qr_code);
        // Read before the check below, which hides the switch button unless the caller asked for
        // it.
        showSwitchQr = getIntent().getBooleanExtra(SWITCH_QR_KEY, false);
        switchQrButton = findViewById(R.id.switch_qr);
        inviteCodeTextView = findViewById(R.id.invite_code_text);
        pageOut = findViewById(R.id.page_out);
        if (!showSwitchQr) {
            switchQrButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void initViews() {
        // Takes the bitmap ShareManager holds at this moment. That bitmap is used for every share
        // made from this screen.
        shareHelper = new ShareHelper(this, ShareManager.getInstance().getBitmap());
        user = UserSave.getUser(this);
        // 扫码邀请
        scanButton = findViewById(R.id.scan);
        if (user != null) {
            shareText = user.getName() + "邀请您使用" + AppInfoUtil.getAppName(this);
            shareDescription = "您有一封邀请函";
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startScan();
            }
        });
 
        inviteRecordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InviteActivity.this, InviteRecordActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onUnfolded() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onFolded() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    /**
     * Puts no SWITCH_QR_KEY extra, so screens opened this way never show the QR switch button.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, InviteActivity.class);
        context.startActivity(intent);
    }

    private void init() {
        // The flag defaults to true, so the first visit always asks the server. Once the flag is
        // false (the server said so, or a bind succeeded), the query is skipped and the enter-code
        // views keep the visibility the layout gives them.
        boolean canBeInvited = getSharedPreferences("invite", MODE_PRIVATE).getBoolean("canBeInvited", true);
        if (canBeInvited) {
            checkCanBeInvited();
        }
        // Runs whatever the cached flag says, so the user's own code and QR always load.
        loadInviteCode();
        invitedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateAndSubmit();
            }
        });
        inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });
        if (showSwitchQr) {
            switchQrButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button's label is the toggle state. If it reads the WeChat-switch text,
                    // the QR becomes the share URL and the plain code text is hidden. Any other
                    // label restores the bare-code QR and shows the text again.
                    if (switchQrButton.getText().toString().equals("切换微信二维码")) {
                        switchQrButton.setText("切换APP二维码");
                        inviteCodeTextView.setText("使用微信扫一扫");
                        inviteCodeView.setVisibility(View.GONE);
                        // Same URL that urlPrefix + inviteCode yields in the share handler, so
                        // scanning this QR opens the page that WeChat shares link to.
                        String url = "https://" + ApiConfig.getInstance().getHost() + "/dailytasks/index.html?code=" + inviteCode;
                        qrCodeView.setImageBitmap(QrCodeHelper.createQrBitmap(url));
                    } else {
                        switchQrButton.setText("切换微信二维码");
                        inviteCodeTextView.setText("我的邀请码：");
                        inviteCodeView.setVisibility(View.VISIBLE);
                        qrCodeView.setImageBitmap(QrCodeHelper.createQrBitmap(inviteCode));
                    }
                }
            });
        }
    }

    public void checkCanBeInvited() {
        RetrofitProvider.getInstance(this).createRetrofitWithOptions(false, false).create(InviteApi.class).queryCanBeInvited(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new BaseObserver(this) {
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onData(Object data) {
                        Result result = (Result) data;
                        if (result.getCode() == 200) {
                            // Caches the server's boolean so later visits can skip the query.
                            getSharedPreferences("invite", MODE_PRIVATE).edit().putBoolean("canBeInvited", ((Boolean) result.getData())).apply();
                            // Only a true answer reveals the code input and its submit button, and
                            // moves the invite button to 29dp below them. A false answer leaves
                            // the layout as it is.
                            if (((Boolean) result.getData())) {
                                invitedButton.setVisibility(View.VISIBLE);
                                inviteCodeContainer.setVisibility(View.VISIBLE);
                                ((LinearLayout.LayoutParams) inviteButton.getLayoutParams()).topMargin = DisplayUtils.dpToPx(InviteActivity.this, 29.0f);
                            }
                        }
                    }
                });
    }

    private void showShareDialog() {
        List<ShareItem> shareItems = new ArrayList<>();
        // The two WeChat items appear only when AppConfig holds a non-empty secret; the copy item
        // is always present. The type numbers 1, 2 and 5 are the values matched in the click
        // switch below.
        if (!TextUtils.isEmpty(AppConfig.getInstance(this).getSecret())) {
            shareItems.add(new ShareItem(com.selveno.bdbase.R.mipmap.share_icon_wechat, "转发给朋友", 1));
            shareItems.add(new ShareItem(com.selveno.bdbase.R.mipmap.share_icon_pengyouquan, "分享到朋友圈", 2));
        }
        shareItems.add(new ShareItem(com.selveno.bdbase.R.mipmap.share_icon_copy, "复制邀请码", 5));
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Dims the window to 0.6 alpha while the popup is open. The dismiss listener below sets it
        // back to 1.
        layoutParams.alpha = 0.6f;
        getWindow().setAttributes(layoutParams);
        shareDialog = new SharePopupWindow(this, shareItems);
        shareDialog.setOutsideTouchable(true);
        shareDialog.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        shareDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.alpha = 1f;
                getWindow().setAttributes(layoutParams);
            }
        });
        // 执行点击后的操作
        shareDialog.setOnItemClickListener(new ShareAdapter.OnShareItemClickListener() {

            @Override
            public void onClick(int type) {
                switch (type) {
                    case 1:
                        // Type 1 shares with scene 0 and type 2 with scene 1. Both send the link
                        // urlPrefix + inviteCode along with the title and description built in
                        // initViews.
                        shareHelper.share(InviteActivity.this, 0, shareText, urlPrefix + inviteCode, shareDescription, null);
                        break;
                    case 2:
                        shareHelper.share(InviteActivity.this, 1, shareText, urlPrefix + inviteCode, shareDescription, null);
                        break;
                    case 5:
                        // The toast appears only when ClipboardUtil reports the copy succeeded.
                        boolean copyResult = ClipboardUtil.copy(inviteCode, InviteActivity.this);
                        if (copyResult) {
                            ToastUtil.show("邀请码已复制到剪贴板");
                        }
                        break;
                    default:
                        break;
                }
                // Every click, including an unmatched type, closes the popup, which also triggers
                // the alpha restore.
                shareDialog.dismiss();
            }
        });
    }

    public final void submitInviteCode(String inviteCode) {
        RetrofitProvider.getInstance(this).createRetrofitWithOptions(false, false).create(InviteApi.class).bindInviteCode(inviteCode, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new BaseObserver(this) {
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onData(Object data) {
                        Result result = (Result) data;
                        handleSubmitResult(result);
                    }

                    public void handleSubmitResult(Result result) {
                        // Code 200 shows the reward dialog, hides the input and its button, moves
                        // the invite button to 100dp, and caches canBeInvited as false so init
                        // skips the query next time. Code 205 shows the server's message. Any
                        // other code does nothing here.
                        if (result.getCode() == 200) {
                            RewardDialog.show(InviteActivity.this, "提交成功", "积分+5");
                            invitedButton.setVisibility(View.GONE);
                            inviteCodeContainer.setVisibility(View.GONE);
                            ((LinearLayout.LayoutParams) inviteButton.getLayoutParams()).topMargin = DisplayUtils.dpToPx(InviteActivity.this, 100.0f);
                            getSharedPreferences("invite", MODE_PRIVATE).edit().putBoolean("canBeInvited", false).apply();
                        } else if (result.getCode() == 205) {
                            ToastUtil.show(result.getMsg());
                        }
                    }

                });
    }

    private void validateAndSubmit() {
        String inviteCode = invitedCodeInput.getText().toString();
        // Only an exactly empty field is rejected. Spaces or other text are sent to the server as
        // typed.
        if ("".equals(inviteCode)) {
            ToastUtil.show("请先填写邀请码");
            return;
        }
        submitInviteCode(inviteCode);
    }

    public final void loadInviteCode() {
        RetrofitProvider.getInstance(this).createRetrofitWithOptions(false, false).create(InviteApi.class).getInviteCode()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new BaseObserver(this) {
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onData(Object data) {
                        Result result = (Result) data;
                        handleResult(result);
                    }

                    public void handleResult(Result result) {
                        if (result.getCode() == 200) {
                            // The returned code fills both the text view and the default QR. The
                            // switch handler's else branch redraws that same QR.
                            inviteCode = (String) result.getData();
                            inviteCodeView.setText(inviteCode);
                            // 默认展示二维码
                            qrCodeView.setImageBitmap(QrCodeHelper.createQrBitmap(inviteCode));
                        }
                    }

                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null for results that are not from the scanner, and
        // getContents is null when the scan is cancelled; in both cases the input is left
        // untouched.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (scanResult != null && scanResult.getContents() != null) {
            // A scanned value only fills the input field; the user still has to tap submit to bind
            // it.
            invitedCodeInput.setText(scanResult.getContents());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        cameraPermissionDialog = null;
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Same request code used by checkCameraPermission, so only the camera request is handled
        // here.
        if (requestCode == 186593) {
            // The rationale dialog is closed whether the permission was granted or denied.
            if (cameraPermissionDialog != null && cameraPermissionDialog.isShowing()) {
                cameraPermissionDialog.dismiss();
            }
            // On grant, the scanner opens with the same settings as the already-granted path.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (ContextPermissionDialog.getInstance(this) != null && ContextPermissionDialog.getInstance(this).isShowing()) {
                    ContextPermissionDialog.getInstance(this).dismiss();
                }
                new IntentIntegrator(this)
                        .setCaptureActivity(CustomCaptureActivity.class)
                        .setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES)
                        .setPrompt("请扫描二维码/条形码")
                        .setCameraId(0)
                        .setBeepEnabled(false)
                        .initiateScan();
            } else {
                // On denial, a dialog offers to open the app's settings page. Both of its buttons
                // close it.
                SettingDialog settingDialog = new SettingDialog(this);
                String appName = this.getPackageManager().getApplicationLabel(this.getApplicationInfo()).toString();
                settingDialog.setTitleText(appName + "需要申请摄像头权限");
                settingDialog.setMessageText(appName + "需申请摄像头拍摄权限以便您能通过扫一扫、上传照片或视频实现扫描二维码服务。拒绝或取消授权不影响使用其他服务");
                settingDialog.setNoAction("取消", new SettingDialog.NoCallback() {
                    @Override
                    public void onClick() {
                        settingDialog.dismiss();
                    }
                });
                settingDialog.setYesAction("去设置", new SettingDialog.YesCallback() {
                    @Override
                    public void onClick() {
                        IntentUtils.openAppSettings(InviteActivity.this, null);
                        settingDialog.dismiss();
                    }
                });
                settingDialog.show();
            }
        }
    }

    private void startScan() {
        checkCameraPermission();
    }

    @Override
    public void onLoginSuccess() {
        checkPermissionsAndInit();
    }

    public void checkPermissionsAndInit() {
        // Picks the device-id variant from whether READ_PHONE_STATE is held. It must run before
        // init, because init's two requests send token.
        if (!EasyPermissions.hasPermissions(this, cameraPermissions)) {
            token = DeviceInfo2.getDeviceUniqueId(this, false);
        } else {
            token = DeviceInfo2.getDeviceUniqueId(this, true);
        }
        init();
    }

    @Override
    public void onTopInset(int topInset) {
        pageOut.setPadding(0, topInset, 0, 0);
    }

    /**
     * Example traces: on the first call, the rationale flag is false and the stored flag is false,
     * so the dialog is shown and the request is made. After one denial, the rationale flag is
     * true, so the stored flag is set and the dialog is shown again. After a permanent denial, the
     * rationale flag is false and the stored flag is true, so no dialog appears. The system then
     * denies at once and the result handler shows the settings dialog.
     */
    public final void checkCameraPermission() {
        Context context = this;
        int permissionCheckResult = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
        if (permissionCheckResult != PackageManager.PERMISSION_GRANTED) {
            boolean shouldShowRationale = shouldShowRequestPermissionRationale(Manifest.permission.CAMERA);
            cameraPermissionRequested = SharedPrefs.getBoolean(context, "openCameraWithPermission", "openCamerapermissionOne");
            if (shouldShowRationale && !cameraPermissionRequested) {
                SharedPrefs.putBoolean(context, "openCameraWithPermission", "openCamerapermissionOne", true);
            }
            if (shouldShowRationale || !cameraPermissionRequested) {
                String appName = this.getPackageManager().getApplicationLabel(this.getApplicationInfo()).toString();
                // Created once and reused across calls. onDestroy drops the reference.
                if (cameraPermissionDialog == null) {
                    // 初始化弹框
                    cameraPermissionDialog = new ContextPermissionDialog(context);
                    cameraPermissionDialog.setTitleText(appName + "需要申请摄像头权限");
                    cameraPermissionDialog.setMessageText(appName + "需申请摄像头拍摄权限以便您能通过扫一扫实现扫描二维码服务。拒绝或取消授权不影响使用其他服务。");
                }
                if (cameraPermissionDialog != null && !cameraPermissionDialog.isShowing()) {
                    cameraPermissionDialog.show();
                }
            }
            // The permission request is made right after the rationale dialog is shown, so both
            // appear together. The dialog is closed again in onRequestPermissionsResult.
            this.runOnUiThread(new Runnable() {
                public void run() {
                    ActivityCompat.requestPermissions(InviteActivity.this, new String[]{Manifest.permission.CAMERA}, 186593);
                }
            });
        } else {
            // 打开相机扫码
            if (cameraPermissionDialog != null && cameraPermissionDialog.isShowing()) {
                cameraPermissionDialog.dismiss();
            }
            // Permission already held: opens the custom capture screen for all barcode formats on
            // camera 0 without a beep. The scanned text comes back through onActivityResult.
            new IntentIntegrator(this)
                    .setCaptureActivity(CustomCaptureActivity.class)
                    .setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES)
                    .setPrompt("请扫描二维码/条形码")
                    .setCameraId(0)
                    .setBeepEnabled(false)
                    .initiateScan();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Sets token with the true variant and runs init again, which repeats both requests and
        // re-attaches the click listeners.
        token = DeviceInfo2.getDeviceUniqueId(this, true);
        init();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Denial only switches token to the false variant; init is not run from here.
        token = DeviceInfo2.getDeviceUniqueId(this, false);
    }
}
