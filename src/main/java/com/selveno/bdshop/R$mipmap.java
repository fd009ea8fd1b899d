package com.selveno.bdshop;

/**
 * Mipmap resource ids for shop icons and placeholder images. Like the other resource classes, the
 * values come from the build and should only be referenced by name.
 */
public final class R$mipmap {
    public static final int bucket_new = 2131623997;
    public static final int card_back = 2131624002;
    public static final int card_front = 2131624003;
    public static final int ck_goods_checked = 2131624014;
    public static final int ck_goods_uncheked = 2131624015;
    public static final int goods_to_top = 2131624089;
    public static final int goods_to_up = 2131624090;
    public static final int right_icon_white_big = 2131624239;
    public static final int search_gray_small = 2131624258;
    public static final int shop_house_icon = 2131624277;
    public static final int shop_icon = 2131624278;
    public static final int shop_icon_bottom = 2131624279;
    public static final int up_place_1_1 = 2131624478;
    public static final int up_place_3_2 = 2131624479;

    private R$mipmap() {
    }
}
