// Stand-in for androidx.window:window-rxjava3 (Google Maven only, not available to this build): reports one
// layout without display features (a flat, unfolded window), later on the main thread as the library does.
package androidx.window.rxjava3.layout;

import android.app.Activity;

import androidx.window.layout.WindowInfoTracker;
import androidx.window.layout.WindowLayoutInfo;

import java.util.Collections;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Flowable;

public final class WindowInfoTrackerRx {
    private WindowInfoTrackerRx() {
    }

    public static Flowable<WindowLayoutInfo> windowLayoutInfoFlowable(WindowInfoTracker tracker, Activity activity) {
        // Tracker and activity are ignored: one flat layout is emitted and the stream completes,
        // whereas the library keeps emitting as the layout changes.
        return Flowable.just(new WindowLayoutInfo(Collections.emptyList()))
                .observeOn(AndroidSchedulers.mainThread());
    }
}
