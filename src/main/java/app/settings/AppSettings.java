/*
 * Holds a single process-wide enabled flag, false by default, inside a lazily created singleton.
 */
package app.settings;

/**
 * 应用配置
 */
public class AppSettings {
    public static volatile AppSettings instance;
    public boolean enabled = false;

    public static AppSettings getInstance() {
        // Double-checked locking: volatile ensures that a thread skipping the lock sees a fully
        // constructed instance.
        if (instance == null) {
            synchronized (AppSettings.class) {
                if (instance == null) {
                    instance = new AppSettings();
                }
            }
        }
        return instance;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
