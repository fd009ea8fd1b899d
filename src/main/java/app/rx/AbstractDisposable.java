/*
 * Gives Disposable subclasses a one-shot cleanup hook. dispose flips a shared atomic flag and runs
 * the subclass's run on the main thread, and isDisposed reads the same flag.
 */
package app.rx;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

/**
 * 可释放资源抽象基类
 * <p>
 * 使用 AtomicBoolean 确保资源只被 dispose 一次，
 * 当前在主线程时直接执行清理，否则切换到主线程执行。
 * </p>
 *
 * <h3>注意事项</h3>
 * <ul>
 *   <li>dispose() 不可重写，清理逻辑通过 run() 方法实现</li>
 * </ul>
 */
public abstract class AbstractDisposable implements Disposable {

    public final AtomicBoolean disposedFlag = new AtomicBoolean();

    @Override
    public final void dispose() {
        if (disposedFlag.compareAndSet(false, true)) {
            if (ThreadUtils.isMainThread()) {
                run();
            } else {
                // Off the main thread the cleanup is only queued, so isDisposed already returns
                // true before run has executed.
                AndroidSchedulers.mainThread().scheduleDirect(this::run);
            }
        }
    }

    @Override
    public final boolean isDisposed() {
        return disposedFlag.get();
    }

    /**
     * When reached through dispose, it runs at most once per instance and always on the main
     * thread.
     */
    public abstract void run();

}
