package androidx.cardview;

public final class R {

    private R() {}

    public static final class attr {
        public static final int cardBackgroundColor = 2130968767;
        public static final int cardCornerRadius = 2130968768;
        public static final int cardElevation = 2130968769;
        public static final int cardMaxElevation = 2130968771;
        public static final int cardPreventCornerOverlap = 2130968772;
        public static final int cardUseCompatPadding = 2130968773;
        public static final int cardViewStyle = 2130968774;
        public static final int contentPadding = 2130968966;
        public static final int contentPaddingBottom = 2130968967;
        public static final int contentPaddingLeft = 2130968969;
        public static final int contentPaddingRight = 2130968970;
        public static final int contentPaddingTop = 2130968972;

        private attr() {}
    }

    public static final class color {
        public static final int cardview_dark_background = 2131099700;
        public static final int cardview_light_background = 2131099701;
        public static final int cardview_shadow_end_color = 2131099702;
        public static final int cardview_shadow_start_color = 2131099703;

        private color() {}
    }

    public static final class dimen {
        public static final int cardview_compat_inset_shadow = 2131165270;
        public static final int cardview_default_elevation = 2131165271;
        public static final int cardview_default_radius = 2131165272;

        private dimen() {}
    }

    public static final class style {
        public static final int Base_CardView = 2131886107;
        public static final int CardView = 2131886393;
        public static final int CardView_Dark = 2131886394;
        public static final int CardView_Light = 2131886395;

        private style() {}
    }

    public static final class styleable {
        public static final int[] CardView = new int[] {android.R.attr.minWidth, android.R.attr.minHeight, 2130968767, 2130968768, 2130968769, 2130968771, 2130968772, 2130968773, 2130968966, 2130968967, 2130968969, 2130968970, 2130968972};
        public static final int CardView_android_minHeight = 1;
        public static final int CardView_android_minWidth = 0;
        public static final int CardView_cardBackgroundColor = 2;
        public static final int CardView_cardCornerRadius = 3;
        public static final int CardView_cardElevation = 4;
        public static final int CardView_cardMaxElevation = 5;
        public static final int CardView_cardPreventCornerOverlap = 6;
        public static final int CardView_cardUseCompatPadding = 7;
        public static final int CardView_contentPadding = 8;
        public static final int CardView_contentPaddingBottom = 9;
        public static final int CardView_contentPaddingLeft = 10;
        public static final int CardView_contentPaddingRight = 11;
        public static final int CardView_contentPaddingTop = 12;

        private styleable() {}
    }
}
