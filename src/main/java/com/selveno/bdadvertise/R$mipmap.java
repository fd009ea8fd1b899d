package com.selveno.bdadvertise;

/**
 * Resource ids for mipmap images used by the advert views.
 */
public final class R$mipmap {

    public static final int adv_pop_close = 2131623945;
    public static final int hot_float_bg = 2131624107;
    public static final int hot_float_close = 2131624108;

    private R$mipmap() {
    }
}
