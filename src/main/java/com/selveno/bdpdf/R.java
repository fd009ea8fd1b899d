package com.selveno.bdpdf;

public final class R {
    private R() {
    }

    /**
     * Generated color resource ids; the values are assigned by the build and must not be edited by
     * hand.
     */
    public static final class color {
      private color() {}

      public static final int chartTextColor = 2131099706;

      public static final int conversationBack = 2131099710;

      public static final int conversationBg = 2131099711;

      public static final int describeColor = 2131099713;

      public static final int dividerColor = 2131099759;

      public static final int gray_fa = 2131099799;

      public static final int hintColor = 2131099802;

      public static final int lineColor = 2131099805;

      public static final int meeting_back_dark = 2131100580;

      public static final int quanpi_text_selector = 2131100663;

      public static final int themeColorC = 2131100691;

      public static final int themeColorC_disable = 2131100692;

      public static final int titleColor = 2131100695;

      public static final int transFull = 2131100699;

      public static final int transHalf = 2131100700;

      public static final int white = 2131100722;
    }

    /**
     * Generated drawable resource ids for this module; each value comes from the resource build and
     * changes whenever that build regenerates.
     */
    public static final class drawable {
      private drawable() {}

      public static final int blue_r5 = 2131230894;

      public static final int checkbox_unselected = 2131230943;

      public static final int ge1_dash_line = 2131231007;

      public static final int ic_fas_fa_check = 2131231054;

      public static final int quanpi_eraser_selector = 2131231214;

      public static final int quanpi_icon_selector = 2131231215;

      public static final int red_r4 = 2131231217;

      public static final int sign_area_bg = 2131231254;

      public static final int sign_check = 2131231255;

      public static final int sign_checked = 2131231256;

      public static final int trans_60_r6 = 2131231293;

      public static final int transfull_bg = 2131231301;

      public static final int white_r8_border = 2131231342;
    }

    /**
     * Generated view ids; PdfActivity looks up its views and dispatches clicks by comparing against
     * these constants.
     */
    public static final class id {
      private id() {}

      public static final int agree = 2131296378;

      public static final int at_btn = 2131296435;

      public static final int av_loading = 2131296454;

      public static final int back = 2131296457;

      public static final int canvas = 2131296551;

      public static final int clear = 2131296620;

      public static final int deal_text = 2131296724;

      public static final int draw_eraser = 2131296789;

      public static final int draw_reset = 2131296790;

      public static final int draw_start = 2131296791;

      public static final int editor = 2131296806;

      public static final int full = 2131296909;

      public static final int full_screen = 2131296911;

      public static final int image = 2131297003;

      public static final int link_btn = 2131297108;

      public static final int more = 2131297219;

      public static final int pdf_drawing_view = 2131297395;

      public static final int pdf_loading = 2131297396;

      public static final int pdf_view = 2131297397;

      public static final int pic_btn = 2131297419;

      public static final int sign_view = 2131297727;

      public static final int submit = 2131297802;

      public static final int title = 2131297877;

      public static final int title_view = 2131297893;

      public static final int transmit_name = 2131297925;

      public static final int use_pre_container = 2131297990;
    }

    /**
     * Generated layout ids; acitvity_pdf is the one PdfActivity loads.
     */
    public static final class layout {
      private layout() {}

      public static final int acitvity_pdf = 2131492893;

      public static final int activity_sign = 2131492981;

      public static final int dealing_view = 2131493072;

      public static final int pop_image_view = 2131493396;

      public static final int view_common_title = 2131493482;

      public static final int view_sign = 2131493531;
    }

    /**
     * Generated mipmap resource ids; they are regenerated on build, so code should reference the names
     * rather than the numbers.
     */
    public static final class mipmap {
      private mipmap() {}

      public static final int back_dark = 2131623974;

      public static final int nav_btn_back_hei = 2131624157;

      public static final int quanpi_eraser = 2131624227;

      public static final int quanpi_eraser_selected = 2131624228;

      public static final int quanpi_icon = 2131624229;

      public static final int quanpi_icon_selected = 2131624230;

      public static final int quanpi_reset = 2131624231;

      public static final int sign_at_icon = 2131624294;

      public static final int sign_clear_icon = 2131624295;

      public static final int sign_full_screen_icon = 2131624296;

      public static final int sign_link_icon = 2131624297;

      public static final int sign_nornal_screen_icon = 2131624298;

      public static final int sign_pic_icon = 2131624299;
    }
}
