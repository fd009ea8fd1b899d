package com.selveno.bdreport;

/**
 * Drawable resource ids for the report module, referenced by layouts rather than code here.
 */
public final class R$drawable {
    public static final int report_comfirm_bg = 2131231221;

    private R$drawable() {
    }
}
