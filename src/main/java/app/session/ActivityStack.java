package app.session;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the list of open activities so they can be looked up or finished together.
 */
public class ActivityStack {

    public static ActivityStack instance;
    public final List activities = new LinkedList();
    public boolean exiting = false;

    /**
     * The instance is created on the first call and reused afterwards; this method does no
     * locking.
     */
    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    /** Register an Activity at the top of the stack. */
    public void push(Activity activity) {
        activities.add(activity);
    }

    /** True when an activity of the given class name is currently on the stack. */
    public boolean containsActivity(String className) {
        for (Object o : activities) {
            // Matches on the fully qualified class name, so a simple name such as "MainActivity"
            // never matches.
            if (((Activity) o).getClass().getName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    /** Finish every activity and terminate the process. */
    public void exitApp() {
        // Finishes in the order pushed, then ends the process, so nothing after this call runs.
        for (Object o : activities) {
            ((Activity) o).finish();
        }
        System.exit(0);
    }

    /** Finish every activity without killing the process. */
    public void finishAll() {
        for (Object o : activities) {
            ((Activity) o).finish();
        }
    }

    public List getActivities() {
        return activities;
    }

    public Activity getTopActivity() {
        // The most recently pushed activity counts as the top; null when the stack is empty.
        return activities.isEmpty() ? null : (Activity) activities.get(activities.size() - 1);
    }

    public boolean isExiting() {
        return exiting;
    }

    public boolean hasActivities() {
        return !activities.isEmpty();
    }

    public void remove(Activity activity) {
        // Removes by equals; an activity that was never pushed leaves the list unchanged.
        activities.remove(activity);
    }
}
