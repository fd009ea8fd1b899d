package com.selveno.bdshop;

/**
 * Layout resource ids for the shop module. Each constant names one inflatable layout file; the
 * numbers carry no meaning of their own.
 */
public final class R$layout {
    public static final int activity_live_goods_select = 2131492945;
    public static final int activity_select_goods = 2131492976;
    public static final int activity_shop_apply = 2131492977;
    public static final int edit_view_text = 2131493106;
    public static final int edit_view_text2 = 2131493107;
    public static final int fragment_no_shop = 2131493213;
    public static final int goods_list_item = 2131493241;
    public static final int goods_tab_with_order = 2131493242;
    public static final int item_goods_multi_select = 2131493267;
    public static final int item_goods_set = 2131493268;
    public static final int live_shop_select_list_item = 2131493294;
    public static final int shop_apply_success_toast = 2131493421;
    public static final int shop_applying_toast = 2131493422;

    private R$layout() {
    }
}
