/*
 * Shows a swipeable set of images, each as a zoomable page, and lets the user save the current
 * image or follow a QR code found in it. Callers pass the tapped URL and the full list through
 * start. onCreate reads them, and init wraps a lone URL into a one-item list, opens the pager at
 * its index and keeps the url field in step with the selected page. The long-press menu, the QR
 * scan and saveImage all act on that url field. Saving first passes the storage permission check,
 * and EasyPermissions then calls onPermissionsGranted, which saves the same url.
 */
package com.selveno.bdelements.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.PersistableBundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.rxjava3.schedulers.Schedulers;

import com.selveno.bdconnector.data.ConnectorDataManager;
import com.selveno.bdelements.R;
import com.selveno.bdviews.image.BaseImageView;
import com.github.chrisbanes.photoview.PhotoView;

import io.reactivex.rxjava3.functions.Consumer;

import autodispose2.AutoDispose;

import app.file.DownloadListener;
import app.file.Downloader;

import image.ImageLoader;

import app.util.BitmapUtils;

import io.reactivex.rxjava3.core.Observable;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import app.options.TextOptionAdapter;

import permission.PermissionUtil;

import app.popup2.BottomSelectPopup;

import pub.devrel.easypermissions.EasyPermissions;

import app.util2.QrCodeHelper;

import app.hooks.RouteDispatcher;

import statusbar.StatusBarUtil;

import toast.ToastUtil;

/**
 * 查看图片 / 保存图片 / 二维码识别
 */
public class ImageViewActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    public BaseImageView backButton;
    public ViewPager viewPager;
    /**
     * url is the image currently on screen: it starts as the tapped URL and is replaced on every
     * page change. extension holds the text after the last dot of url and is set when saving is
     * chosen.
     */
    public String url, extension;
    /**
     * Every page's URL, in pager order. When the intent carries no list, init replaces null with a
     * one-item array holding url.
     */
    public String[] imageUrls;

    private void init() {
        // A lone URL becomes a single page, so getCount and the index lookup below never see a
        // null array.
        if (imageUrls == null) {
            imageUrls = new String[]{url};
        }
        // The loop keeps the last index whose entry equals url. For {a, b, a} with url a, the
        // pager opens at page 2; with no match it stays at 0. url must be non-null here or equals
        // throws.
        int pos = 0;
        for (int i = 0; i < imageUrls.length; i++) {
            if (url.equals(imageUrls[i])) {
                pos = i;
            }
        }
        // The adapter is set before setCurrentItem so the position refers to pages that exist.
        viewPager.setAdapter(new ImagePagerAdapter());
        viewPager.setCurrentItem(pos);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeping url in step with the visible page makes saving, QR scanning and the
                // saved state refer to the image on screen.
                url = imageUrls[position];
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Outside an Activity, Android needs FLAG_ACTIVITY_NEW_TASK to launch. The extras keys "url"
     * and "imgs" are the ones onCreate reads.
     */
    public static void start(Context context, String url, String[] imgs) {
        final Intent intent = new Intent(context, ImageViewActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("url", url);
        intent.putExtra("imgs", imgs);
        context.startActivity(intent);
    }

    /**
     * Only base64 data URLs and URLs starting with http are handled; any other URL is ignored
     * without feedback.
     */
    private void saveImage(String url) {
        if (url.startsWith("data:image/") && url.contains("base64,")) {
            // Decoding and writing the bitmap block, so they run on a new thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show("开始下载");
                    try {
                        // File names come from the current time in milliseconds. The format
                        // defaults to JPEG and switches to PNG only for data:image/png, so other
                        // data image types are stored as JPEG.
                        String filename = System.currentTimeMillis() + ".jpg";
                        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                        if (url.startsWith("data:image/png")) {
                            format = Bitmap.CompressFormat.PNG;
                            filename = System.currentTimeMillis() + ".png";
                        }
                        // split(",")[1] takes the text between the first and second comma. That is
                        // the whole base64 payload when the payload holds no comma.
                        Bitmap bitmap = BitmapUtils.decodeBase64(url.split(",")[1]);
                        if (bitmap == null) {
                            ToastUtil.show("下载失败");
                            return;
                        }
                        // A null result from saveBitmap is treated as failure, and any exception
                        // also ends in the failure toast.
                        final Object savedUri = Downloader.saveBitmap(ImageViewActivity.this, bitmap, filename, format);
                        if (savedUri == null) {
                            ToastUtil.show("下载失败");
                        } else {
                            ToastUtil.show("下载完成，已保存至相册");
                        }
                    } catch (Exception e) {
                        ToastUtil.show("下载失败");
                    }
                }
            }).start();
            return;
        }
        if (url.startsWith("http")) {
            // Remote images go through the shared Downloader into the public Pictures directory.
            // Each listener callback posts its toast to the main looper instead of touching the UI
            // on the calling thread, and progress updates are ignored.
            Downloader.getInstance(this).download(url, this, Environment.DIRECTORY_PICTURES, new DownloadListener() {
                @Override
                public void onStart(long length) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show("开始下载");
                        }
                    });
                }

                @Override
                public void onProgress(int progress, long current, long length) {

                }

                @Override
                public void onSuccess(Object o) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show("下载完成，已保存至相册");
                        }
                    });
                }

                @Override
                public void onError(String msg) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(msg);
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // EasyPermissions calls this once the storage request is granted. It saves whatever url
        // points at by then.
        saveImage(url);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // On denial only a cancel toast is shown and nothing is saved.
        ToastUtil.show("下载已取消");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);
        // A black status bar matches the black page backgrounds.
        StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.black);
        backButton = findViewById(R.id.back_btn);
        viewPager = findViewById(R.id.view_pager);
        final Intent intent = getIntent();
        // The fields are filled from the extras written by start.
        if (intent != null) {
            url = intent.getStringExtra("url");
            imageUrls = intent.getStringArrayExtra("imgs");
        }
        ConnectorDataManager.init(this);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // init runs last because it needs both the bound views and the intent values.
        init();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets EasyPermissions call onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Android calls this after onCreate, so the pager was already built from the intent
        // values. The restored fields are what later page counts and saves read.
        super.onRestoreInstanceState(savedInstanceState);
        // only overwrite the values taken from the intent when they were actually saved
        if (savedInstanceState.containsKey("url")) {
            url = savedInstanceState.getString("url");
            imageUrls = savedInstanceState.getStringArray("imgs");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving url keeps the last selected page's image, not the one first tapped.
        outState.putString("url", url);
        outState.putStringArray("imgs", imageUrls);
    }

    /**
     * Builds one PhotoView per page. The adapter is also each page's click and long-press
     * listener, so a tap closes the screen and a long press opens the action menu.
     */
    public class ImagePagerAdapter extends PagerAdapter implements View.OnClickListener, View.OnLongClickListener {

        @Override
        public int getCount() {
            return imageUrls.length;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // The page object returned by instantiateItem is the view itself, so identity decides
            // ownership.
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            final PhotoView photoView = new PhotoView(ImageViewActivity.this);
            photoView.setBackgroundColor(0xff000000);
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // This local url belongs to the page being built. The listener methods below read the
            // activity's url field instead.
            final String url = imageUrls[position];
            if (url.startsWith("data:image/") && url.contains("base64,")) {
                // The data URL is decoded on the io scheduler and delivered on the main thread.
                // When decoding yields null nothing is emitted and the page stays black.
                // AutoDispose ties the subscription to the activity's lifecycle, so it is disposed
                // by the matching lifecycle event.
                Observable.<Bitmap>create(emitter -> {
                            final Bitmap decoded = BitmapUtils.decodeBase64(url.split(",")[1]);
                            if (decoded != null) {
                                emitter.onNext(decoded);
                            }
                            emitter.onComplete();
                        })
                        .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                        .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(ImageViewActivity.this)))
                        .subscribe(new Consumer<Bitmap>() {

                            @Override
                            public void accept(Bitmap bitmap) {
                                if (bitmap == null) {
                                    return;
                                }
                                photoView.setImageBitmap(bitmap);
                            }
                        });
            } else if (url.startsWith("http")) {
                // Remote images are handed to ImageLoader. Any other scheme leaves the page empty.
                ImageLoader.load(ImageViewActivity.this, imageUrls[position], photoView);
            }
            photoView.setOnClickListener(this);
            photoView.setOnLongClickListener(this);
            // Each page fills the whole pager.
            container.addView(photoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return photoView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes a page view the pager no longer keeps.
            container.removeView((View) object);
        }


        @Override
        public void onClick(View view) {
            // A tap anywhere on an image closes the viewer.
            finish();
        }

        @Override
        public boolean onLongClick(View v) {
            // Only "save image" is listed at first. The QR option's label is passed to
            // popup.filter once a code is found.
            List<String> options = new ArrayList<>();
            options.add("保存图片");
            final BottomSelectPopup popup = new BottomSelectPopup(ImageViewActivity.this, options, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            /* 检查图片中的二维码 */
            final String[] qrUrl = new String[]{null};
            // Each long press starts its own HandlerThread, which runs the network fetch and the
            // QR scan off the main thread. The thread quits itself after handling its one message.
            final HandlerThread decodeThread = new HandlerThread("decode");
            decodeThread.start();
            final Handler decodeHandler = new Handler(decodeThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    try {
                        // Fetches the activity's current url. Any URL that java.net.URL cannot
                        // open throws here, including a data URL; the exception is only logged, so
                        // no QR option appears.
                        final Bitmap bitmap = BitmapFactory.decodeStream(new URL(url).openStream());
                        String content = QrCodeHelper.readQrCode(bitmap);
                        qrUrl[0] = content;
                        if (content != null) {
                            // The popup is changed on the main looper, since this code runs on the
                            // decode thread.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    popup.filter("识别图中二维码");
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    decodeThread.quit();
                }
            };
            // The message's what value is never read; sending it only triggers one run of
            // handleMessage.
            decodeHandler.sendEmptyMessage(3);
            popup.setOnItemSelectListener(new TextOptionAdapter.ItemClickListener() {
                @Override
                public void onClick(int pos) {
                    // Choices are matched by their label text in options.
                    switch (options.get(pos)) {
                        case "识别图中二维码":
                            RouteDispatcher.openLink(qrUrl[0], ImageViewActivity.this);
                            popup.dismiss();
                            break;
                        case "保存图片":
                            final String[] split = url.split("\\.");
                            extension = split[split.length - 1];
                            // When PermissionUtil reports storage disabled, nothing is saved and
                            // the popup just closes. Otherwise, missing permissions are requested
                            // and saving resumes in onPermissionsGranted. When no permission is
                            // required, or all are held, it saves at once.
                            if (PermissionUtil.isStorageEnabled(ImageViewActivity.this)) {
                                final String[] perms = PermissionUtil.getStoragePermissions();
                                if (perms.length > 0 && !EasyPermissions.hasPermissions(ImageViewActivity.this, perms)) {
                                    EasyPermissions.requestPermissions(ImageViewActivity.this, "文件下载需要使用文件读写权限", 69634, perms);
                                } else {
                                    saveImage(url);
                                }
                            }
                            popup.dismiss();
                            break;
                        default:
                            popup.dismiss();
                            break;
                    }
                }
            });
            popup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            // Returning false reports the long press as not consumed.
            return false;
        }
    }
}
