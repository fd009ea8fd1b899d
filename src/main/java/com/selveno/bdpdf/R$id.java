package com.selveno.bdpdf;

/**
 * Generated view ids; PdfActivity looks up its views and dispatches clicks by comparing against
 * these constants.
 */
public final class R$id {
  private R$id() {}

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
