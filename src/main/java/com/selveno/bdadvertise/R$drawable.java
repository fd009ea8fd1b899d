package com.selveno.bdadvertise;

/**
 * Resource ids for drawables used by the advert views.
 */
public final class R$drawable {

    public static final int btn_bg_skip = 2131230916;
    public static final int ic_md_cancel = 2131231060;
    public static final int trans_30_r50 = 2131231291;

    private R$drawable() {
    }
}
