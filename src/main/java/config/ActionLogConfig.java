package config;

/**
 * Global switches for page logs and for refreshing a page again after it has been away.
 */
public abstract class ActionLogConfig {
    public static boolean enabled = true;
    /** How long a page must have been away before it refreshes again. */
    public static int intervalSeconds = 600;
}
