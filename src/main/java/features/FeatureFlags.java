package features;

/**
 * Which bottom tabs the app shows (MainActivity adds them in the order 1, 2, 9, 8, 3, 7, 6, 4,
 * 5). Tabs 1 to 5 have built-in icons (theme attrs bottom_tab_icon_1..5); the others are off.
 */
public abstract class FeatureFlags {
    /**
     * Mutable statics. Set them before MainActivity builds its tabs; later changes don't touch
     * tabs already added.
     */
    public static boolean tab1Enabled = true;
    public static boolean tab2Enabled = true;
    public static boolean tab3Enabled = true;
    public static boolean tab4Enabled = true;
    public static boolean tab5Enabled = true;
    public static boolean tab6Enabled = false;
    public static boolean tab7Enabled = false;
    public static boolean tab8Enabled = false;
    public static boolean tab9Enabled = false;
}
