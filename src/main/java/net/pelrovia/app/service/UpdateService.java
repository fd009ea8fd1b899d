/*
 * Asks the server for the latest version and decides whether to show NewVersionPopWindow.
 * checkVersion fetches on an IO thread and handles the reply on the main thread, comparing the
 * local version code with the server's edit value. Forced updates always show the popup. Optional
 * ones are throttled through the "versionCheck" preferences, which hold the last time the popup
 * was shown (in seconds) and the version it was shown for. When no popup is shown, the static
 * callback set through setCalllBack receives noNewVer.
 */
package net.pelrovia.app.service;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;

import util.AppInfoUtil;
import cn.com.mivetia.bdy.basic.entity.Result;
import cn.com.mivetia.bdy.basic.entity.version.Version;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitFactory;
import cn.com.mivetia.bdy.basic.retrofit.RetrofitObserver;
import cn.com.mivetia.bdy.basic.retrofit.version.VersionService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import net.pelrovia.app.view.NewVersionPopWindow;

public class UpdateService {
    public static interface CallBack {
        void noNewVer();
    }

    /**
     * Static, so one callback is shared by every checkVersion call and kept until it is replaced.
     */
    private static CallBack mCallBack;

    public static void checkVersion(final Activity context) {

        long curr = AppInfoUtil.getVersionCode(context);
        RetrofitFactory.getInstance(context).getRetrofit(false, false).create(VersionService.class)
                .lastestVer().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitObserver<Result<Version>>(context) {
                    @Override
                    public void onSuccess(final Result<Version> result) {
                        // Any code other than 200 ends the check silently: no popup and no
                        // callback.
                        if (result.getCode() != 200) return;
                        final Version version = result.getData();
                        boolean showDialog = false;
                        // An equal or higher local version code skips straight to the callback.
                        if (curr < version.getEdit()) {
                            if (version.getMforce() == 0) {
                                SharedPreferences sharedPreferences = context.getSharedPreferences("versionCheck", Context.MODE_PRIVATE);
                                long last = sharedPreferences.getLong("last", 0);
                                // Saved with putInt and widened to long here for the comparison
                                // with the server's edit value.
                                long edit = sharedPreferences.getInt("version", 0);
                                long timeGone = System.currentTimeMillis() / 1000;
                                // Shows the popup if the server version differs from the one last
                                // shown, if it was never shown (last is 0), or if tipsTimes hours
                                // have passed. Example: tipsTimes 24, last 1000000, now 1090000
                                // gives 90000 > 86400, so it shows; at now 1050000 it stays
                                // hidden.
                                if (edit != version.getEdit() || (last > 0 && (timeGone - last) > version.getTipsTimes() * 3600) || last == 0) {
                                    showDialog = true;
                                }
                            } else {
                                showDialog = true;
                            }
                        }
                        if (showDialog) {
                            // The popup is deferred to a later pass of the main loop, after this
                            // callback returns.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    NewVersionPopWindow newVersionPopWindow = new NewVersionPopWindow(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, version);
                                    newVersionPopWindow.setOutsideTouchable(false);
                                    newVersionPopWindow.setFocusable(false);
                                    newVersionPopWindow.showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                                    SharedPreferences sharedPreferences = context.getSharedPreferences("versionCheck", Context.MODE_PRIVATE);
                                    // Time and version are stored only when the popup is actually
                                    // shown; these are the values the throttle above compares
                                    // against.
                                    sharedPreferences.edit().putLong("last", System.currentTimeMillis() / 1000).apply();
                                    sharedPreferences.edit().putInt("version", version.getEdit()).apply();
                                }
                            });
                        } else {
                            // Also reached when an optional update is still inside its throttle
                            // window, not only when no newer version exists.
                            if (mCallBack != null) {
                                mCallBack.noNewVer();
                            }
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    public static void setCalllBack(CallBack callBack) {
        mCallBack = callBack;
    }
}
