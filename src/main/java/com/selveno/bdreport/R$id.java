package com.selveno.bdreport;

/**
 * View ids looked up by ReportView with findViewById; renaming one breaks that lookup.
 */
public final class R$id {
    public static final int report_close = 2131297582;
    public static final int report_confirm = 2131297583;
    public static final int report_types = 2131297586;
    public static final int type_text = 2131297960;

    private R$id() {
    }
}
