/*
 * Full-screen image viewer that pages through image URLs passed in the launch intent, starting at
 * the tapped image. initViews reads the extras, loadData builds the pager, and currentUrl follows
 * the visible page so long-press actions apply to it. Tapping an image closes the screen. A long
 * press opens a bottom menu that offers saving the image, plus opening a QR code's content if a
 * background decode of the image finds one. Saving asks for file permission through
 * EasyPermissions before using Downloader. The URL list and current URL go into the instance state
 * bundle and are read back from it.
 */
package com.selveno.bdregion.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdregion.R;
import com.selveno.bdviews.image.BaseImageView;
import com.github.chrisbanes.photoview.PhotoView;

import app.file.DownloadListener;
import app.file.Downloader;
import app.hooks.RouteDispatcher;
import app.options.TextOptionAdapter;
import app.popup2.BottomSelectPopup;
import app.util2.QrCodeHelper;

import permission.PermissionUtil;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import toast.ToastUtil;

import image.ImageLoader;

import pub.devrel.easypermissions.EasyPermissions;

import statusbar.StatusBarUtil;

public class ImageViewActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    public ViewPager viewPager;
    public BaseImageView backButton;

    /**
     * All page URLs. When the intent carries none, loadData uses just currentUrl.
     */
    public String[] imageUrls;
    /**
     * URL of the page on screen. It is set from the intent and updated on each page change, and
     * saving and QR decoding both use it.
     */
    public String currentUrl;
    public String fileName;

    /**
     * url is the image to open first; imgs is the full list to page through.
     */
    public static void launch(Context context, String url, String[] imgs) {
        Intent intent = new Intent(context, ImageViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("imgs", imgs);
        context.startActivity(intent);
    }

    @Override
    public void loadData() {
        // Expects initViews to have already read the extras. A missing list becomes a one-page
        // list of currentUrl.
        if (imageUrls == null) {
            imageUrls = new String[]{currentUrl};
        }
        int selectedIndex = 0;
        // The last URL equal to currentUrl wins. For [a, b, a] with currentUrl a, the pager opens
        // on index 2; with no match it opens on index 0.
        for (int i = 0; i < imageUrls.length; i++) {
            if (currentUrl.equals(imageUrls[i])) {
                selectedIndex = i;
            }
        }
        viewPager.setAdapter(new ImagePagerAdapter());
        viewPager.setCurrentItem(selectedIndex);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currentUrl on the visible page so later long-press actions use it.
                currentUrl = imageUrls[position];
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initViews() {
        Intent intent = getIntent();
        // Both values stay null if there is no intent, and loadData relies on them afterwards.
        if (intent != null) {
            currentUrl = intent.getStringExtra("url");
            imageUrls = intent.getStringArrayExtra("imgs");
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_imageview);
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        backButton = findViewById(R.id.back_btn);
        viewPager = findViewById(R.id.view_pager);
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
     * Each page is a PhotoView created on demand. The view itself is the page key, so
     * isViewFromObject is an identity check and destroyItem only removes it. The adapter also
     * handles clicks and long clicks for every page.
     */
    public class ImagePagerAdapter extends PagerAdapter implements View.OnClickListener, View.OnLongClickListener {
        @Override
        public int getCount() {
            return imageUrls.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView view = new PhotoView(ImageViewActivity.this);
            view.setBackgroundColor(Color.BLACK);
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // ImageLoader fills the view from the URL; the black background shows around images
            // that don't fill the screen.
            ImageLoader.load(ImageViewActivity.this, imageUrls[position], view);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public void onClick(View view) {
            // A single tap on any image closes the viewer.
            finish();
        }

        /**
         * Builds the menu with only the save option, starts the QR decode and shows the menu at
         * once, without waiting for the decode.
         */
        @Override
        public boolean onLongClick(View view) {
            List<String> options = new ArrayList<>();
            options.add("保存图片");
            BottomSelectPopup popup = new BottomSelectPopup(ImageViewActivity.this, options, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A one-element array, so the anonymous handler and the item listener can share the
            // decoded QR text.
            final String[] resultText = {null};
            // Decode the image off the main thread; if it holds a QR code, offer to recognise it
            HandlerThread handlerThread = new HandlerThread("decode");
            handlerThread.start();
            // handleMessage doesn't read the message code, so sending any message simply runs one
            // decode of currentUrl on the decode thread.
            new Handler(handlerThread.getLooper()) {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    super.handleMessage(msg);
                    try {
                        URL url = new URL(currentUrl);
                        InputStream inputStream = url.openStream();
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        resultText[0] = QrCodeHelper.readQrCode(bitmap);
                        // The QR option is added only when a code was found. The popup is a UI
                        // object, so the change is posted to the main thread.
                        if (resultText[0] != null) {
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
                    // Quits the thread after its single decode, including after a caught failure.
                    handlerThread.quit();
                }
            }.sendEmptyMessage(3);
            popup.setOnItemSelectListener(new TextOptionAdapter.ItemClickListener() {
                @Override
                public void onClick(int position) {
                    // Dispatches on the option label, so these labels must match the ones shown by
                    // the popup.
                    switch (options.get(position)) {
                        case "保存图片":
                            // Takes the last dot-separated segment of the URL; for .../photo.jpg
                            // this is jpg.
                            fileName = currentUrl.split("\\.")[currentUrl.split("\\.").length -1];
                            if (!EasyPermissions.hasPermissions(ImageViewActivity.this, PermissionUtil.FILE_PERMISSIONS)) {
                                // The permission result comes back through
                                // onRequestPermissionsResult. On a grant, onPermissionsGranted
                                // performs the save.
                                EasyPermissions.requestPermissions(ImageViewActivity.this, "文件下载需要使用文件读写权限", 69634, PermissionUtil.FILE_PERMISSIONS);
                            } else {
                                saveImage(currentUrl);
                            }
                            popup.dismiss();
                            break;
                        case "识别图中二维码":
                            // resultText holds the decoded text, and this option is only added
                            // after the decode has set it.
                            RouteDispatcher.openLink(resultText[0], ImageViewActivity.this);
                            popup.dismiss();
                            break;
                        default:
                            popup.dismiss();
                    }
                }
            });
            popup.showAtLocation(ImageViewActivity.this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            return false;
        }
    }

    /**
     * Downloads url into the pictures directory through Downloader. The listener callbacks may
     * arrive off the main thread, so each toast is posted to the main looper.
     */
    public final void saveImage(String url) {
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
            public void onSuccess(Object obj) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show("下载完成，已保存至相册");
                    }
                });
            }

            @Override
            public void onError(final String msg) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(msg);
                    }
                });
            }
        });
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Records the denial under the file permission key and tells the user the download was
        // dropped.
        PermissionUtil.markPermissionDenied("FILE_PERMISSION_KEY", this);
        ToastUtil.show("下载已取消");
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Resumes the save that was waiting for permission, using the visible page's URL.
        saveImage(currentUrl);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to EasyPermissions so it calls onPermissionsDenied or onPermissionsGranted above.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Keeps the values read from the intent when a key is missing from the saved state.
        currentUrl = savedInstanceState.getString("url", currentUrl);
        if (savedInstanceState.getStringArray("imgs") != null) {
            imageUrls = savedInstanceState.getStringArray("imgs");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState, @NonNull PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Saves the visible page's URL and the list so that onRestoreInstanceState can put them
        // back.
        outState.putString("url", currentUrl);
        outState.putStringArray("imgs", imageUrls);
    }
}
