package app.track;

import android.content.Context;

import report.EventReporter;

/**
 * Reports a new follow to the app's analytics events.
 */
public abstract class FollowTracker {

    public static void track(Context context) {
        EventReporter.getInstance().report("follow", context.getClass().getSimpleName(), null);
    }
}
