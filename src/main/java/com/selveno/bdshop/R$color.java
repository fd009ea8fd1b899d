package com.selveno.bdshop;

/**
 * Colour resource ids for the shop module, assigned at build time.
 */
public final class R$color {
    public static final int goods_tab_text = 2131099771;
    public static final int live_ground = 2131099807;

    private R$color() {
    }
}
