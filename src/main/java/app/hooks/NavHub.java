/*
 * Lazily created holder for one NavSink, copied once by RouteDispatcher when it loads, so setSink
 * must come first. Several dispatcher names differ from their targets here: openSubjectPage calls
 * navigateHome, openHomePage calls navigateProfile and openMyPage calls navigateSettings.
 */
package app.hooks;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * 保存 NavSink 实现的单例。
 */
public class NavHub {
    public static NavHub instance;
    public NavSink sink;

    public static NavHub getInstance() {
        if (instance == null) {
            instance = new NavHub();
        }
        return instance;
    }

    public interface NavSink {
        void navigateFragment(Fragment fragment);

        void navigateSearch(Context ctx);

        void navigateActivity(Activity activity);

        void navigateMessages(Context ctx);

        void navigateHome(Context ctx);

        void navigateMyCenter(Context ctx);

        void navigateProfile(Context ctx);

        void navigateSettings(Context ctx);
    }

    public void setSink(NavSink sink) {
        this.sink = sink;
    }

    public NavSink getSink() {
        return sink;
    }
}
