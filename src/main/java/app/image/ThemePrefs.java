/*
 * Reads the saved theme type from the private "appTheme" preferences and returns 0 when no value
 * is stored.
 */
package app.image;

import android.content.Context;

/**
 * 主题设置.
 * <p>Description: 读取用户主题设置</p>
 */

public abstract class ThemePrefs {
    public static Integer getThemeType(Context context) {
        return context.getApplicationContext()
                .getSharedPreferences("appTheme", Context.MODE_PRIVATE)
                .getInt("type", 0);
    }
}
