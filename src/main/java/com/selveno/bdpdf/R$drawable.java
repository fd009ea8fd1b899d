package com.selveno.bdpdf;

/**
 * Generated drawable resource ids for this module; each value comes from the resource build and
 * changes whenever that build regenerates.
 */
public final class R$drawable {
  private R$drawable() {}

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
