package com.selveno.bdlive;

/**
 * Dimension resource IDs. The names carry a size, but the pixel value comes from the resource
 * lookup at run time, not from these ints.
 */
public final class R$dimen {
    /**
     * The values increase in the same order as the names sort, so adding an entry means the IDs
     * are generated again rather than edited by hand.
     */
    public static final int dp100 = 2131165341;
    public static final int dp106 = 2131165342;
    public static final int dp11 = 2131165343;
    public static final int dp115 = 2131165347;
    public static final int dp13 = 2131165351;
    public static final int dp14 = 2131165353;
    public static final int dp145 = 2131165355;
    public static final int dp150 = 2131165357;
    public static final int dp18 = 2131165363;
    public static final int dp180 = 2131165364;
    public static final int dp2 = 2131165367;
    public static final int dp200 = 2131165369;
    public static final int dp220 = 2131165373;
    public static final int dp23 = 2131165375;
    public static final int dp28 = 2131165382;
    public static final int dp32 = 2131165389;
    public static final int dp34 = 2131165393;
    public static final int dp49 = 2131165407;
    public static final int dp54 = 2131165411;
    public static final int dp56 = 2131165415;
    public static final int dp57 = 2131165416;
    public static final int dp60 = 2131165420;
    public static final int dp63 = 2131165423;
    public static final int dp64 = 2131165424;
    public static final int dp65 = 2131165425;
    public static final int dp7 = 2131165427;
    public static final int dp70 = 2131165428;
    public static final int dp74 = 2131165430;
    public static final int dp76 = 2131165432;
    public static final int dp80 = 2131165436;
    public static final int dp88 = 2131165440;
    public static final int dp9 = 2131165441;
    /**
     * The private constructor keeps this class from being instantiated.
     */
    private R$dimen() {}
}
