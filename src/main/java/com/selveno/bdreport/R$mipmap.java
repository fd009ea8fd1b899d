package com.selveno.bdreport;

/**
 * Mipmap resource id for the report icon, assigned at build time.
 */
public final class R$mipmap {
    public static final int report_icon = 2131624237;

    private R$mipmap() {
    }
}
