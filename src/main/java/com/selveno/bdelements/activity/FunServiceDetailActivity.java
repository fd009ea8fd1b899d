/*
 * Shows one fun-service item as either a still image (type 0) or a looping video (any other type),
 * and offers face swapping, sharing, saving and deleting for it. The code relies on
 * setContentLayout running before initViews and loadData, because it binds the views and reads the
 * type, url and cover extras that both of them use. The face-swap path runs from the take-photo
 * button through the permission check and the camera to an upload, then to a GalberioPresenter
 * request and a notice dialog. coverBitmap is filled later by a background thread and read by the
 * share popup, the save action and onDestroy.
 */
package com.selveno.bdelements.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdbase.entity.ShareItem;
import com.selveno.bdbase.view.ShareAdapter;
import com.selveno.bdbase.view.SharePopupWindow;
import com.selveno.bdelements.R;
import com.selveno.bdelements.entity.Galberio;
import com.selveno.bdfiles.entity.Files;
import com.selveno.bdplayer.pannel.SynthesisControlPanel;
import com.selveno.bdplayer.player.ExoPlayer;
import com.selveno.bdplayer.view.VideoView;
import com.selveno.webview.WebViewInstance;

import playback.PlayerManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import orientation.OrientationChangeListener;
import app.gesture.SynthesisControlPanel2;

import app.galberio.GalberioPresenter;
import app.galberio.SubmitPresenter;

import pub.devrel.easypermissions.EasyPermissions;
import androidx.annotation.NonNull;

import app.share2.ShareHelper;

import app.file.DownloadListener;
import app.file.Downloader;

import app.session.AppConfig;

import app.upload.FileUploader;

import gallery.ImageSaver;

import toast.ToastUtil;

import image.ImageLoader;

/**
 * Handles its own clicks, so every button registered in initViews is routed through onClick.
 */
public class FunServiceDetailActivity extends BaseActivity implements View.OnClickListener {
    public ImageView backButton;
    public Button takePhotoButton;
    public VideoView videoPlayer;
    public GalberioPresenter faceSwapper;
    public SharePopupWindow sharePopup;
    public ImageView detailImage;
    /**
     * For an image item url is the image itself, and for a video it is the stream address; cover
     * is only fetched separately for videos, and itemId is the single id sent by deleteItem.
     */
    public String url, cover, itemId;
    /**
     * 0 selects image mode, and every other value selects video mode.
     */
    public int type;
    /**
     * Written asynchronously by the thread in loadCover, so readers must expect null until the
     * download has finished.
     */
    public Bitmap coverBitmap;
    public ImageView shareButton;
    public ShareHelper shareHelper;
    /**
     * Decides which of the take-photo and share buttons stays visible.
     */
    public boolean isMine = false;
    public SubmitPresenter deleteHelper;

    /**
     * Only type, url and cover are put in the intent, so an activity opened here always reads
     * isMine as false; for example start(ctx, 1, videoUrl, coverUrl) opens video mode.
     */
    public static void start(Context context, int type, String url, String cover) {
        Intent intent = new Intent(context, FunServiceDetailActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("url", url);
        intent.putExtra("cover", cover);
        context.startActivity(intent);
    }

    @Override
    public void loadData() {
        // With a null url neither the image nor the player gets any content.
        if (url != null) {
            if (type == 0) {
                ImageLoader.load(this, url, detailImage);
            } else {
                // The same tag string names the panel, the PlayerManager instance and the
                // VideoView, so all of them must match for the player to drive this view.
                SynthesisControlPanel controller = new SynthesisControlPanel(this, "FunServiceDetailActivity");
                controller.onPanelReset();
                controller.onPanelShown();
                controller.onPanelHidden();
                // The speed callback is empty, so a speed gesture has no effect here.
                controller.setGestureCallback(
                        new SynthesisControlPanel2.GestureCallback() {
                            @Override
                            public void speed() {

                            }
                        }
                );
                // Any player still held under this tag is released before a new ExoPlayer is
                // installed, so the manager starts from a fresh player.
                PlayerManager.getInstance("FunServiceDetailActivity").release();
                PlayerManager.getInstance("FunServiceDetailActivity").setPlayer(new ExoPlayer(FunServiceDetailActivity.this, "FunServiceDetailActivity"));
                PlayerManager.getInstance("FunServiceDetailActivity").setOnOrientationChangeListener(new OrientationChangeListener());
                // With auto-play and looping on, the video starts as soon as it is set up and
                // restarts when it ends.
                PlayerManager.getInstance("FunServiceDetailActivity").setAutoPlay(true);
                PlayerManager.getInstance("FunServiceDetailActivity").setLooping(true);
                videoPlayer.setName("FunServiceDetailActivity");
                videoPlayer.setUp(url);
                videoPlayer.setControlPanel(controller);
                videoPlayer.start();
            }
        }
    }

    @Override
    public void initViews() {
        backButton.setOnClickListener(this);
        takePhotoButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        if (type == 0) {
            // An image item serves as its own cover, while a video item fetches its separate cover
            // address; the call returns whatever coverBitmap already held, and the decoded bitmap
            // lands in the field later.
            coverBitmap = loadCover(url);
        } else {
            coverBitmap = loadCover(cover);
        }
    }

    @Override
    public void setContentLayout() {
        // The theme is set before setContentView so that it applies to the inflated layout.
        setTheme(R.style.FullScreenTheme);
        setContentView(R.layout.activity_fun_service_detail);
        videoPlayer = findViewById(R.id.player);
        detailImage = findViewById(R.id.image_detail);
        backButton = findViewById(R.id.detail_back);
        takePhotoButton = findViewById(R.id.take_photo);
        shareButton = findViewById(R.id.share_btn);
        Intent start = getIntent();
        // A missing type extra defaults to 0, which means image mode.
        type = start.getIntExtra("type", 0);
        url = start.getStringExtra("url");
        cover = start.getStringExtra("cover");
        // The "id" and "my" extras are never set by start. Launched that way, itemId is null and
        // isMine is false, so the delete path is unreachable.
        itemId = start.getStringExtra("id");
        isMine = start.getBooleanExtra("my", false);
        // Exactly one of the player and the image view stays visible.
        if (type == 0) {
            videoPlayer.setVisibility(View.GONE);
        } else {
            detailImage.setVisibility(View.GONE);
        }
        // For the owner's items the take-photo button is hidden and share is kept; for all other
        // items it is the reverse.
        if (isMine) {
            takePhotoButton.setVisibility(View.GONE);
        } else {
            shareButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Views are matched by identity against the references stored in setContentLayout.
        if (view == takePhotoButton) {
            requestCameraPermission();
        } else if (view == backButton) {
            finish();
        } else if (view == shareButton) {
            showSharePopup(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        // Playback is paused whenever the screen leaves the foreground; onResume does not restart
        // it.
        PlayerManager.getInstance("FunServiceDetailActivity").pause();
        super.onPause();
    }

    public final void requestCameraPermission() {
        String[] permissions;
        // From Android 13 onward, READ_MEDIA_IMAGES replaces the older external-storage
        // permissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_MEDIA_IMAGES
            };
        } else {
            permissions = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };
        }

        EasyPermissions.hasPermissions(this, permissions);
        if (!EasyPermissions.hasPermissions(this, permissions)) {
            // The request code 38919 is the one checked in onRequestPermissionsResult, and the
            // Chinese text is the rationale shown to the user.
            EasyPermissions.requestPermissions(
                    this,
                    "此功能需要使用相机和文件读写权限",
                    38919,
                    permissions
            );
        } else {
            launchCamera();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The camera opens once every permission asked with 38919 is granted.
        if (requestCode == 38919 && EasyPermissions.hasPermissions(this, permissions)) {
            launchCamera();
        }
    }

    public final void launchCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no app can handle the capture intent, nothing happens and no message is shown.
        if (intent.resolveActivity(getPackageManager()) != null) {
            launchActivityForResult(intent, new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == RESULT_OK) {
                        if (result.getData() == null) {
                            return;
                        }
                        // Because no output URI is given, the capture app returns only a small
                        // thumbnail Bitmap in the "data" extra, and that thumbnail is what gets
                        // uploaded.
                        Bitmap bitmap = (Bitmap) result.getData().getExtras().get("data");
                        swapFace(bitmap);
                    }
                }
            });
        }
    }

    public final void swapFace(Bitmap bitmap) {

        /*
        把本地图片上传到服务器
         */
        FileUploader.uploadBitmap(bitmap, FunServiceDetailActivity.this, new FileUploader.UploadCallback() {
            @Override
            public void callback(Files result) {
                /*
                开始换脸
                 */
                String srcUrl = result.getUrl();
                // The presenter is created once and then reused for every later photo taken on
                // this screen.
                if (faceSwapper == null) {
                    faceSwapper = new GalberioPresenter(FunServiceDetailActivity.this, FunServiceDetailActivity.this, new GalberioPresenter.GalberioCallback() {
                        @Override
                        public void onResult(String taskId) {
                            // Success only shows the notice dialog; the returned taskId is not
                            // kept.
                            showGalbeRioNotice();
                        }

                        @Override
                        public void error(int code, String msg) {
                            ToastUtil.show("换脸失败");
                        }
                    });
                }
                // The request pairs the uploaded face (sourceImg) with this item as the target,
                // carrying its type and cover along with it.
                Galberio galberio = new Galberio();
                galberio.setType(type);
                galberio.setSourceImg(srcUrl);
                galberio.setTarget(url);
                galberio.setCover(cover);
                faceSwapper.submitGalberio(galberio);
            }

            // A failed upload shows no message, and the swap is simply not submitted.
            @Override
            public void error(int code, String msg) {

            }
        });
    }

    /**
     * Tells the user the swap has started and where to look for the result; pressing OK closes the
     * activity.
     */
    public final void showGalbeRioNotice() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("换脸结果");
        builder.setMessage("已开始换脸,您可至示例资讯APP-“我的”-“趣味服务”中查看换脸结果。");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });
        builder.create().show();
    }

    // 在后台线程加载图片，返回的是调用时已有的图片
    public Bitmap loadCover(String strPath) {
        // A null or malformed path throws MalformedURLException here, so the thread returns and
        // coverBitmap is left unchanged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                URL url = null;
                try {
                    url = new URL(strPath);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    return;
                }
                try {
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    // decodeStream returns null when the data is not a decodable image, so
                    // coverBitmap can still be null afterwards.
                    coverBitmap = BitmapFactory.decodeStream(is);
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();

        return coverBitmap;
    }

    public final void showSharePopup(Activity activity) {
        // When no cover has arrived yet, the share helper is built from the bitmap held by the
        // shared WebViewInstance instead.
        if (coverBitmap == null) {
            shareHelper = new ShareHelper(activity, WebViewInstance.getInstance().getBitmap());
        } else {
            shareHelper = new ShareHelper(activity, coverBitmap);
        }
        List<ShareItem> shareItems = new ArrayList<>();
        // The two chat-sharing items, ids 1 and 2, appear only when AppConfig holds a non-empty
        // key.
        if (!TextUtils.isEmpty(AppConfig.getInstance(FunServiceDetailActivity.this).getKey())) {
            shareItems.add(new ShareItem(com.selveno.bdbase.R.mipmap.share_icon_wechat, "转发给朋友", 1));
            shareItems.add(new ShareItem(com.selveno.bdbase.R.mipmap.share_icon_pengyouquan, "分享到朋友圈", 2));
        }
        // Download (id 5) and delete (id 6) are offered for every item, whoever owns it.
        shareItems.add(new ShareItem(R.mipmap.downsave, "下载", 5));
        shareItems.add(new ShareItem(R.mipmap.delete, "删除", 6));

        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // The window is dimmed to 0.6 while the popup is open, and the dismiss listener restores
        // it to 1.
        params.alpha = 0.6f;
        activity.getWindow().setAttributes(params);
        sharePopup = new SharePopupWindow(activity, shareItems);
        sharePopup.setOutsideTouchable(true);
        sharePopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = 1f;
                activity.getWindow().setAttributes(params);
            }
        });
        sharePopup.setOnItemClickListener(new ShareAdapter.OnShareItemClickListener() {
            @Override
            public void onClick(int Id) {
                // Ids 1 and 2 pass the share targets 0 and 1 respectively; image items share the
                // bitmap, while videos share their url.
                switch (Id) {
                    case 1:
                        if (type == 0) {
                            Bitmap image = coverBitmap;
                            if (image == null) {
                                ToastUtil.show("图片尚未加载完成");
                                break;
                            }
                            shareHelper.shareImage(image, 0);
                        } else {
                            shareHelper.share(activity, 0, null, url, null, null);
                        }
                        break;
                    case 2:
                        if (type == 0) {
                            Bitmap image = coverBitmap;
                            if (image == null) {
                                ToastUtil.show("图片尚未加载完成");
                                break;
                            }
                            shareHelper.shareImage(image, 1);
                        } else {
                            shareHelper.share(activity, 1, null, url, null, null);
                        }
                        break;
                    case 5://下载
                        if (type == 0) {
                            // Nothing is saved if the cover has not arrived yet.
                            Bitmap image = coverBitmap;
                            if (image == null) {
                                ToastUtil.show("图片尚未加载完成");
                                break;
                            }
                            ImageSaver.saveToGallery(activity, image);
                        } else {
                            downloadVideo();
                        }

                        break;
                    case 6:
                        deleteItem();
                        break;
                }
                // The popup is dismissed for every id, including the early breaks taken when the
                // cover is missing.
                sharePopup.dismiss();

            }
        });

    }

    public final void deleteItem() {
        if (deleteHelper == null) {
            // The presenter is created once; its error callback does nothing, so a failed delete
            // leaves the screen open with no message.
            deleteHelper = new SubmitPresenter(this, FunServiceDetailActivity.this, new SubmitPresenter.SubmitCallback() {
                @Override
                public void error(int code, String msg) {

                }

                @Override
                public void onSubmitted() {
                    ToastUtil.show("删除成功");
                    setResult(RESULT_OK);
                    // The callback declares its own finish(), so closing the activity needs the
                    // qualified FunServiceDetailActivity.this.finish(); RESULT_OK tells the
                    // launching screen that the delete succeeded.
                    FunServiceDetailActivity.this.finish();
                }

                @Override
                public void finish() {

                }
            });
        }
        List<String> deleteIds = new ArrayList<>();
        // The list always holds exactly one id, the one read from the "id" extra.
        deleteIds.add(itemId);
        deleteHelper.submitList(deleteIds);
    }

    @Override
    public void onDestroy() {
        if (coverBitmap != null) {
            // Recycling frees the bitmap's pixel memory, after which it can no longer be drawn or
            // shared.
            coverBitmap.recycle();
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        if (videoPlayer != null) {
            // Pausing here as well stops the video as soon as the activity begins to close, not
            // only when onPause runs.
            PlayerManager.getInstance("FunServiceDetailActivity").pause();
        }
        super.finish();
    }

    public final void downloadVideo() {
        // The video at url is written to the public Downloads directory, and every callback posts
        // its toast to the UI thread through runOnUiThread; progress updates are ignored.
        Downloader.getInstance(this).download(url, "1", this, Environment.DIRECTORY_DOWNLOADS, new DownloadListener() {
            @Override
            public void onStart(long contentLength) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show("视频开始下载");
                    }
                });
            }

            @Override
            public void onProgress(int progress, long downloadLength, long contentLength) {

            }

            @Override
            public void onSuccess(Object file) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show("视频已保存到相册");
                    }
                });
            }

            @Override
            public void onError(String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show("视频下载失败");
                    }
                });
            }
        });
    }
}
