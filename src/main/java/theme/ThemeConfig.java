package theme;

/**
 * 主题设置: themeMode 为 1 时首页使用另一套相机图标
 */
public class ThemeConfig {
    /**
     * Not persisted here, so it is 0 again after each process start.
     */
    public static int themeMode = 0;
}
