/*
 * Holds one Activity per thread; setCurrentActivity stores it for the calling thread only.
 */
package app.util2;

import android.app.Activity;

public abstract class CurrentActivity
{
    public static ThreadLocal currentActivity = new ThreadLocal<Activity>();
    public static void setCurrentActivity(Activity activity)
    {
        currentActivity.set(activity);
    }
}
