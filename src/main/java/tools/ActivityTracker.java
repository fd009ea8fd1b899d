package tools;

import android.app.Activity;
import android.graphics.Typeface;

import com.github.penfeizhou.animation.apng.APNGDrawable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * App-wide look shared by the views: the fonts for normal and bold text, an optional animated
 * loading picture (none: the views keep their own indicator) and whether pull-to-refresh plays
 * its sound. It also remembers the activities created, without keeping them alive.
 */
public class ActivityTracker {
    private static ActivityTracker instance;

    /**
     * Weak references let finished activities be collected. Cleared references stay in the list,
     * so readers must skip null entries.
     */
    public final List<WeakReference<Activity>> activities = new ArrayList<>();
    public Typeface normalTypeface = Typeface.DEFAULT;
    public Typeface boldTypeface = Typeface.DEFAULT_BOLD;
    /**
     * Null means views keep their own loading indicator.
     */
    public APNGDrawable loadingDrawable;
    /**
     * Defaults to false, so the refresh sound is off until it is set.
     */
    public boolean soundEnabled;

    public static ActivityTracker getInstance() {
        // Unlike the other singletons here, getInstance is not synchronized.
        if (instance == null) {
            instance = new ActivityTracker();
        }
        return instance;
    }

    public void add(Activity activity) {
        // The list is never pruned and keeps one entry per add call.
        activities.add(new WeakReference<>(activity));
    }

    public Typeface getNormalTypeface() {
        return normalTypeface;
    }

    public Typeface getBoldTypeface() {
        return boldTypeface;
    }

    public APNGDrawable getLoadingDrawable() {
        return loadingDrawable;
    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }
}
