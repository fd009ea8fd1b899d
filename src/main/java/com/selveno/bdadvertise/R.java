package com.selveno.bdadvertise;

public final class R {
    private R() {
    }

    /**
     * Resource ids for dimension values; the names are used as they stand and the numbers must match
     * the generated resource table.
     */
    public static final class dimen {

        /**
         * Plain int constants, so they are inlined into callers at compile time.
         */
        public static final int dp13 = 2131165351;
        public static final int dp250 = 2131165378;
        public static final int dp260 = 2131165379;
        public static final int dp28 = 2131165382;
        public static final int dp290 = 2131165384;
        public static final int dp335 = 2131165392;
        public static final int dp478 = 2131165405;
        public static final int dp555 = 2131165414;

        private dimen() {
        }
    }

    /**
     * Resource ids for drawables used by the advert views.
     */
    public static final class drawable {

        public static final int btn_bg_skip = 2131230916;
        public static final int ic_md_cancel = 2131231060;
        public static final int trans_30_r50 = 2131231291;

        private drawable() {
        }
    }

    /**
     * View ids looked up with findViewById in the advert layouts; a renamed id must be renamed in the
     * layout XML too.
     */
    public static final class id {

        /**
         * Each value must stay equal to the id generated for the layout, or the lookup returns null.
         */
        public static final int adv_image = 2131296376;
        public static final int close = 2131296632;
        public static final int container = 2131296672;
        public static final int drag_view = 2131296788;
        public static final int float_image = 2131296883;
        public static final int float_view = 2131296884;
        public static final int hot_float_bg = 2131296970;
        public static final int hot_float_close = 2131296971;
        public static final int hot_float_container = 2131296972;
        public static final int hot_float_content = 2131296973;
        public static final int hot_float_count_down = 2131296974;
        public static final int hot_float_image = 2131296975;
        public static final int hot_float_title = 2131296976;
        public static final int no = 2131297311;
        public static final int op_container = 2131297342;
        public static final int skip_container = 2131297737;
        public static final int skip_time = 2131297738;
        public static final int svga = 2131297808;

        private id() {
        }
    }

    /**
     * Layout resource ids inflated by the advert views, for example view_adv_float and view_float.
     */
    public static final class layout {

        public static final int adv_pop_view = 2131492996;
        public static final int view_adv_float = 2131493463;
        public static final int view_float = 2131493489;
        public static final int view_hot_float = 2131493494;
        public static final int view_openscreen = 2131493508;

        private layout() {
        }
    }

    /**
     * Resource ids for mipmap images used by the advert views.
     */
    public static final class mipmap {

        public static final int adv_pop_close = 2131623945;
        public static final int hot_float_bg = 2131624107;
        public static final int hot_float_close = 2131624108;

        private mipmap() {
        }
    }
}
