package com.selveno.bdreport;

public final class R {
    private R() {
    }

    /**
     * Resource ids for colours used by the report views; values are fixed at build time.
     */
    public static final class color {
        public static final int report_type_text = 2131100666;

        private color() {
        }
    }

    /**
     * Drawable resource ids for the report module, referenced by layouts rather than code here.
     */
    public static final class drawable {
        public static final int report_comfirm_bg = 2131231221;

        private drawable() {
        }
    }

    /**
     * View ids looked up by ReportView with findViewById; renaming one breaks that lookup.
     */
    public static final class id {
        public static final int report_close = 2131297582;
        public static final int report_confirm = 2131297583;
        public static final int report_types = 2131297586;
        public static final int type_text = 2131297960;

        private id() {
        }
    }

    /**
     * Layout ids inflated by ReportView for the dialog body and each list row.
     */
    public static final class layout {
        public static final int report_type_item = 2131493409;
        public static final int view_report = 2131493521;

        private layout() {
        }
    }

    /**
     * Mipmap resource id for the report icon, assigned at build time.
     */
    public static final class mipmap {
        public static final int report_icon = 2131624237;

        private mipmap() {
        }
    }
}
