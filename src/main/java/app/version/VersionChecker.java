/*
 * Fetches the latest version record over Retrofit and compares it with the installed version code.
 * If it is newer, a NewVersionDialog is shown, unless a non-forced reminder for the same version
 * was shown recently. The static listener is told the check is done in every other case. A shown
 * dialog ends the check without notifying it. Set the listener before calling checkVersion, since
 * all calls share it.
 */
package app.version;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import app.stats.VersionApi;
import apputil.VersionUtil;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import app.net.BaseObserver;
import app.net.RetrofitProvider;

import com.selveno.bdbase.entity.Version;
import com.selveno.bdbase.view.NewVersionDialog;
import com.selveno.bdconnector.entity.Result;

public abstract class VersionChecker {

    /**
     * Shared by every check and may be null, in which case completion is not reported.
     */
    public static UpdateCallback listener;

    public static UpdateCallback getListener() {
        return listener;
    }

    /**
     * With ignoreCache true the reminder throttle is skipped, so any newer version shows the
     * dialog.
     */
    public static void checkVersion(Activity activity, boolean ignoreCache) {
        long current = VersionUtil.getVersionCode(activity);
        // The request runs on the IO scheduler and its result is observed on the main thread, so
        // handleResult and its SharedPreferences reads run there.
        RetrofitProvider.getInstance(activity).createRetrofitWithOptions(false, false)
                .create(VersionApi.class).fetchVersion()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(activity) {
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onData(Object o) {
                        handleResult((Result) o);
                    }

                    public void handleResult(Result result) {
                        // Any code other than 200 ends the check with the listener notified and no
                        // dialog.
                        if (result.getCode().intValue()!=200) {
                            if (VersionChecker.getListener() != null) {
                                VersionChecker.getListener().onVersionCheckDone();
                            }
                            return;
                        }
                        Version v = (Version) result.getData();
                        long toCheck = v.getEdit().intValue();
                        // For example, an installed code of 41 and an edit value of 42 count as
                        // newer; 42 against 42 does not, and goes straight to the listener.
                        if (current<toCheck) {
                            boolean reminded = false;
                            // A non-zero getMforce bypasses the throttle, so that version's dialog
                            // shows on every check.
                            if (!ignoreCache && v.getMforce()==0) {
                                SharedPreferences sharedPreferences = activity.getSharedPreferences("versionCheck", Context.MODE_PRIVATE);
                                long last = sharedPreferences.getLong("last", 0);
                                // The version is stored as an int and widened to long for the
                                // comparison with toCheck.
                                long version = sharedPreferences.getInt("version", 0);
                                long now = System.currentTimeMillis() / 1000;
                                // Skip the dialog when this version was already shown within the tips interval
                                if (version==toCheck && (last<=0 || now-last<=v.getTipsTimes()*3600) && last!=0) {
                                    reminded = true;
                                }
                            }
                            if (!reminded) {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        NewVersionDialog dialog = new NewVersionDialog(activity);
                                        dialog.bindVersion(v, activity);
                                        dialog.show();
                                        SharedPreferences  sharedPreferences = activity.getSharedPreferences("versionCheck", Context.MODE_PRIVATE);
                                        // Records the show time in seconds and the version, which
                                        // the throttle reads on the next check.
                                        sharedPreferences.edit().putLong("last", System.currentTimeMillis() / 1000).apply();
                                        sharedPreferences.edit().putInt("version", v.getEdit()).apply();
                                    }
                                });
                                // Returning here means the listener gets no completion call when a
                                // dialog is shown.
                                return;
                            }
                        }
                        // Reached when no newer version exists or a recent reminder suppressed the
                        // dialog.
                        if (VersionChecker.getListener() != null) {
                            VersionChecker.getListener().onVersionCheckDone();
                        }
                    }
                });
    }

    public static void setListener(UpdateCallback listener) {
        VersionChecker.listener = listener;
    }

    public interface UpdateCallback {
        void onVersionCheckDone();
    }
}
