package com.selveno.bdreport;

/**
 * Resource ids for colours used by the report views; values are fixed at build time.
 */
public final class R$color {
    public static final int report_type_text = 2131100666;

    private R$color() {
    }
}
