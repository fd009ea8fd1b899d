/*
 * Popup that offers an app update. It shows the version name and description, and offers a close
 * button only when the update is not forced. Tapping yes starts an APK download on a dedicated
 * HandlerThread. The Downloader callbacks move a progress bar and a floating percent label,
 * posting text and layout changes to the main looper. On success, install starts at once and yes
 * is rebound to install again; on failure, the buttons are restored. The fields percent and
 * totalByteSize are shared across the download callbacks.
 */
package net.pelrovia.app.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;

import app.util.DisplayUtils;
import cn.com.mivetia.bdy.basic.common.tools.Downloader;
import toast.ToastUtil;
import cn.com.mivetia.bdy.basic.entity.version.Version;

import java.io.File;

import net.pelrovia.app.R;
import net.pelrovia.app.common.NotificationUtil;

public class NewVersionPopWindow extends PopupWindow {
    ImageView no;
    Activity mContext;
    TextView yes;
    ProgressBar progressBar;
    TextView percentText;
    RelativeLayout.LayoutParams lp;
    /**
     * Pixel sizes from the 225dp and 30dp values set in the constructor, used to place the percent
     * label along the bar.
     */
    int barLength, startWidth;
    RelativeLayout pregressContaner;
    /**
     * Last percentage that triggered a UI update, used to throttle updates to steps of more than
     * one point.
     */
    double percent = 0;
    /**
     * Set in onStart and used as the divisor in onProgress.
     */
    int totalByteSize;
    NotificationUtil util;
    boolean force;

    public NewVersionPopWindow(Activity context, int w, int h, final Version version) {
        super(context);
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.new_ver_pop_view, null);
        yes = (TextView) view.findViewById(R.id.yes);
        no = (ImageView) view.findViewById(R.id.no);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        percentText = (TextView) view.findViewById(R.id.percent);

        barLength = DisplayUtils.dpToPx(context, 225);  //进度条可用的总长度
        startWidth =DisplayUtils.dpToPx(context, 30);    //百分比文本距离左边边界的初始值
        // The label's own LayoutParams object; it is changed in place and reapplied to move the
        // label.
        lp=(RelativeLayout.LayoutParams)percentText.getLayoutParams();

        pregressContaner = (RelativeLayout) view.findViewById(R.id.progress_container);
        TextView describe = (TextView) view.findViewById(R.id.describe);
        TextView versionNmaeText = (TextView) view.findViewById(R.id.version_name);
        versionNmaeText.setText(version.getExternalEdit());
        // A null description keeps the layout's default text.
        if (version.getContent() != null) {
            describe.setText(version.getContent());
        }
        util = NotificationUtil.getInstance(mContext);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断读写权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Without write permission, the request goes out with code 101 and this click
                    // ends without downloading; the result is delivered to the activity, not to
                    // this popup.
                    String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    for (String str : permissions) {
                        if (mContext.checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
                            mContext.requestPermissions(permissions, 101);
                            return;
                        } else {
                            // Hiding both buttons keeps the download from being started twice and
                            // the popup from being closed mid-download.
                            yes.setVisibility(View.GONE);
                            no.setVisibility(View.GONE);
                            pregressContaner.setVisibility(View.VISIBLE);
                            startDownload(version);
                        }
                    }
                } else {
                    yes.setVisibility(View.GONE);
                    no.setVisibility(View.GONE);
                    pregressContaner.setVisibility(View.VISIBLE);
                    startDownload(version);
                }


            }
        });
        // Only an mforce of 1 counts as forced; any other value shows the close button.
        force = version.getMforce() == 1;
        if (force) {
            no.setVisibility(View.GONE);
        } else {
            no.setVisibility(View.VISIBLE);
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        this.setContentView(view);
        this.setWidth(w);
        this.setHeight(h);
        // UpdateService sets focusable back to false after construction.
        this.setFocusable(true);

        // The literal is octal zero, so the background is fully transparent.
        ColorDrawable dw = new ColorDrawable(0000000000);
        this.setBackgroundDrawable(dw);
    }

    /**
     * Reports whether the user has notifications enabled for this app.
     */
    public static boolean checkNotifySetting(Context context) {
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);

        boolean isOpened = manager.areNotificationsEnabled();

        return isOpened;
    }

    private void install(File file) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        //判断是否是AndroidN以及更高的版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(mContext, "net.pelrovia.app.provider", file);

            // The APK MIME type routes the intent to the package installer.
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        mContext.startActivity(intent);
    }

    @SuppressLint ("HandlerLeak")
    private void startDownload(final Version version) {

        // Each download gets its own thread, so building and starting the Downloader happens off
        // the main thread.
        HandlerThread handlerThread = new HandlerThread("versionHandlerThread");
        handlerThread.start();
        Handler handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The file name embeds the display version; for example, version 2.1.0 gives
                // update_net.pelrovia.app_2.1.0.apk.
                final Downloader downloader = new Downloader(mContext, version.getUri(), "update_net.pelrovia.app_" + version.getExternalEdit() + ".apk");
                downloader.setDownloadListener(new Downloader.DownloadListener() {
                    @Override
                    public void onStart(int byteSize) {
                        totalByteSize = byteSize;
                        progressBar.setMax(byteSize);
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // TextView changes must run on the main thread, so they are posted
                                // to the main looper.
                                percentText.setText("0%");
                            }
                        });

                    }

                    @Override
                    public void onProgress(final int progress) {
                        Log.d("downloader", "progress: " + progress);
                        // Example: with 2,000,000 total bytes, 500,000 gives 25.0; the bar and
                        // label update only when this is more than one point above the last shown
                        // value, which limits the UI posts to about a hundred.
                        final double perc = 100 * (progress * 1.0 / totalByteSize);
                        if (perc - percent > 1) {
                            progressBar.setProgress(progress);
                            percent = perc;

                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    percentText.setText((int)percent + "%");
                                    //漂浮在当前位置,相对于左侧的边界值
                                    int size = (int) ((progress * 1.0 / totalByteSize) * barLength) - startWidth;
                                    lp.leftMargin = Math.max(size, 0);
                                    percentText.setLayoutParams(lp);
                                }
                            });

                        }
                    }

                    @Override
                    public void onFail() {
                        ToastUtil.show("下载失败，请检查您的网络");
                        // Resetting percent lets a retry show progress from the start; the close
                        // button comes back only when the update is not forced.
                        percent = 0;
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                pregressContaner.setVisibility(View.GONE);
                                yes.setVisibility(View.VISIBLE);
                                if (!force) {
                                    no.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }

                    @Override
                    public void onSuccess(final File file) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                percentText.setText("100%");
                                // Puts the label at its final position, matching a full bar.
                                lp.leftMargin = barLength-startWidth;
                                percentText.setLayoutParams(lp);
                                pregressContaner.setVisibility(View.GONE);
                                yes.setVisibility(View.VISIBLE);
                                // Yes is rebound to install the downloaded file instead of
                                // downloading again, so the installer can be reopened after it is
                                // dismissed.
                                yes.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        NewVersionPopWindow.this.install(file);
                                    }
                                });
                                if(!force){
                                    no.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                        // Runs on the download thread right away, alongside the UI update posted
                        // above.
                        NewVersionPopWindow.this.install(file);
                    }

                    @Override
                    public void onCancel() {
                        ToastUtil.show("取消下载");
                    }


                    @Override
                    public void onPause() {

                    }

                    @Override
                    public void onResume() {

                    }
                });
                downloader.start();
            }
        };
        // The message contents are ignored; this single message triggers exactly one download on
        // the new thread.
        handler.sendEmptyMessage(1);
    }
}
