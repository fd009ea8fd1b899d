package com.selveno.bdreport;

/**
 * Layout ids inflated by ReportView for the dialog body and each list row.
 */
public final class R$layout {
    public static final int report_type_item = 2131493409;
    public static final int view_report = 2131493521;

    private R$layout() {
    }
}
