package channel;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

/**
 * 主题设置.
 * <p>Description: 读取用户主题设置</p>
 */

public abstract class ChannelStore {
    /**
     * Returns 0 when no theme type has been stored. The Integer result is never null here.
     */
    public static Integer getThemeType(Context context) {
        return context.getApplicationContext()
                .getSharedPreferences("appTheme", Context.MODE_PRIVATE)
                .getInt("type", 0);
    }
    /** Stores the app style the server sends (AppStyleLoader); 2 is the gray theme. */
    public static void saveAppStyle(Integer type, Context context) {
        context.getApplicationContext()
                .getSharedPreferences("appTheme", Context.MODE_PRIVATE)
                .edit().putInt("type", type).apply();
    }

    /** True for the gray theme (type 2), which the screens and images render in gray. */
    public static boolean isGrayMode(Context context) {
        return getThemeType(context) == 2;
    }

    /** True when the active network is a mobile (cellular) one. */
    public static boolean isMobileNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
    }
}
