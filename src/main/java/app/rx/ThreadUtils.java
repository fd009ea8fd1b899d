package app.rx;

import android.os.Looper;

import autodispose2.android.AutoDisposeAndroidPlugins;

import io.reactivex.rxjava3.functions.BooleanSupplier;

/**
 * 线程判断工具类
 * <p>
 * 提供判断当前是否主线程的静态方法
 * </p>
 */
public abstract class ThreadUtils {

    /**
     * Checked against the main Looper rather than thread identity, so a background thread with its
     * own Looper still counts as not main.
     */
    public static final BooleanSupplier mainThreadCondition = () -> Looper.myLooper() == Looper.getMainLooper();


    /**
     * 判断是否主线程
     * <p>
     * 根据当前线程的 Looper 判断是否为主线程，
     * 通过 ConditionUtils.check(condition) 执行条件判断
     * </p>
     *
     * @return 是否主线程
     */
    public static boolean isMainThread() {
        // Delegates to AutoDisposeAndroidPlugins.onCheckMainThread with the shared condition, so callers never compare
        // Loopers themselves.
        return AutoDisposeAndroidPlugins.onCheckMainThread(mainThreadCondition);
    }

}
