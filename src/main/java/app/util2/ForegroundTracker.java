/*
 * Decides whether the app is in the foreground by counting started activities through lifecycle
 * callbacks, combined with resumed and paused flags set from outside. Counting happens only after
 * register. Every change funnels into dispatchState, which calls onForegroundChanged only when
 * isStarted differs from the last value kept in flag.
 */
package app.util2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * The holder class is initialized on first access, so the single instance is created on the
     * first getInstance call.
     */
    public abstract static class InstanceHolder {
        public static final ForegroundTracker INSTANCE = new ForegroundTracker();
    }
    public interface ForegroundListener {
        void onForegroundChanged(boolean whether);
        void onStartedChanged(boolean whether);
    }
    public static ForegroundTracker getInstance(){return InstanceHolder.INSTANCE;}
    public boolean flag = false;
    public ForegroundListener listener;
    public int activCount = 0;
    public boolean resumed = false;
    public boolean paused = false;
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        activCount++;
        // Fires only on the 0 to 1 transition. With no listener set, dispatchState is skipped
        // here, so flag keeps its old value until a later dispatch.
        if (listener != null&&activCount==1) {
            listener.onStartedChanged(true);
            dispatchState();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        activCount--;
        // Fires only on the 1 to 0 transition, the mirror of the start case.
        if (listener != null&&activCount==0) {
            listener.onStartedChanged(false);
            dispatchState();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    public void register(Application application){application.registerActivityLifecycleCallbacks(this);}
    /**
     * True while any activity is started or either flag is set. For example, a count of 0 with
     * paused set to true still reports true.
     */
    public boolean isStarted() {return activCount>0||isResumedOrPaused();}
    public boolean isResumedOrPaused() {return resumed||paused;}
    public void setListener(ForegroundListener foregroundListener) {this.listener = foregroundListener;}
    public void setPaused(boolean value){
        if (paused==value)return;
        paused = value;
        dispatchState();
    }
    public void setResumed(boolean value) {
        if (resumed==value)return;
        resumed = value;
        dispatchState();
    }
    // notifies the listener only when the combined foreground state actually changes
    public final void dispatchState() {
        boolean bool = isStarted();
        if (bool==flag)return;
        flag = bool;
        if (listener != null) {
            listener.onForegroundChanged(bool);
        }
    }
}
