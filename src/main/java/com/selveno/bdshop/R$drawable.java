package com.selveno.bdshop;

/**
 * Drawable resource ids for the shop module. Values are assigned at build time, so code should
 * refer to these names rather than copying the numbers, which can change whenever resources are
 * added or removed.
 */
public final class R$drawable {
    public static final int bottom_preview_bg = 2131230896;
    public static final int bucket_num_bg = 2131230928;
    public static final int card_back_r6 = 2131230934;
    public static final int foloow_btn_bg = 2131231001;
    public static final int go_color_checkbox = 2131231010;
    public static final int go_color_checked = 2131231011;
    public static final int go_color_normal = 2131231012;
    public static final int go_r3_bg = 2131231014;
    public static final int go_unclickable_r3 = 2131231015;
    public static final int goods_price_arrow = 2131231016;
    public static final int grayd_r4_bg = 2131231024;
    public static final int ic_md_keyboard_arrow_down = 2131231061;
    public static final int ic_md_keyboard_arrow_up = 2131231063;
    public static final int loc_search_bg = 2131231096;
    public static final int nor_r3_bg = 2131231185;
    public static final int social_create_checkbox = 2131231258;
    public static final int social_create_checked = 2131231259;
    public static final int social_create_normal = 2131231260;
    public static final int sub_bg_r8 = 2131231265;
    public static final int trans_bg_55_r8 = 2131231296;

    private R$drawable() {
    }
}
