package com.selveno.bdadvertise;

/**
 * Layout resource ids inflated by the advert views, for example view_adv_float and view_float.
 */
public final class R$layout {

    public static final int adv_pop_view = 2131492996;
    public static final int view_adv_float = 2131493463;
    public static final int view_float = 2131493489;
    public static final int view_hot_float = 2131493494;
    public static final int view_openscreen = 2131493508;

    private R$layout() {
    }
}
