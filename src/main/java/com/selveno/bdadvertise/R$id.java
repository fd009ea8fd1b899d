package com.selveno.bdadvertise;

/**
 * View ids looked up with findViewById in the advert layouts; a renamed id must be renamed in the
 * layout XML too.
 */
public final class R$id {

    /**
     * Each value must stay equal to the id generated for the layout, or the lookup returns null.
     */
    public static final int adv_image = 2131296376;
    public static final int close = 2131296632;
    public static final int container = 2131296672;
    public static final int drag_view = 2131296788;
    public static final int float_image = 2131296883;
    public static final int float_view = 2131296884;
    public static final int hot_float_bg = 2131296970;
    public static final int hot_float_close = 2131296971;
    public static final int hot_float_container = 2131296972;
    public static final int hot_float_content = 2131296973;
    public static final int hot_float_count_down = 2131296974;
    public static final int hot_float_image = 2131296975;
    public static final int hot_float_title = 2131296976;
    public static final int no = 2131297311;
    public static final int op_container = 2131297342;
    public static final int skip_container = 2131297737;
    public static final int skip_time = 2131297738;
    public static final int svga = 2131297808;

    private R$id() {
    }
}
