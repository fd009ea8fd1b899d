package playback;

/**
 * Player settings shared by the control panels: whether to warn before playing over a mobile
 * network (cleared once the user chose to go on), and how the start layout and projection button
 * show.
 */
public class AppConfig {

    /**
     * Static and mutable, so clearing it holds for every panel until the process ends.
     */
    public static boolean checkMobileNetwork = true;

    private static final AppConfig INSTANCE = new AppConfig();

    /**
     * Final fields with fixed values: the getters always return true, false and true.
     */
    private final boolean startLayoutEnabled = true;
    private final boolean projectionEnabled = false;
    private final boolean centered = true;

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public boolean isStartLayoutEnabled() {
        return startLayoutEnabled;
    }

    public boolean isProjectionEnabled() {
        return projectionEnabled;
    }

    public boolean isCentered() {
        return centered;
    }
}
