package com.selveno.bdprofile;

/**
 * Drawable resource ids used by this module's layouts and code. Each value is an index into the
 * packaged resources, so these constants only match the build they were generated with.
 */
public final class R$drawable {
  public static final int btn_bg_gray=0x7f0800c0;

  public static final int btn_bg_light_with_shadow=0x7f0800c1;

  public static final int btn_bg_theme=0x7f0800c5;

  public static final int ff_user_tab_indicator=0x7f080110;

  public static final int follow_btn_bg=0x7f080116;

  public static final int go_r3_bg=0x7f080126;

  public static final int gray9_close=0x7f080129;

  public static final int grayc_r3_bg=0x7f08012f;

  public static final int grayf8_r4_bg=0x7f080135;

  public static final int ic_antoutline_user_add=0x7f08013f;

  public static final int js_login_btn=0x7f080172;

  public static final int rounded_edittext_gray_login=0x7f0801f7;

  public static final int square_ge1_r3=0x7f08021e;

  public static final int square_gf2_r3=0x7f08021f;

  public static final int square_theme_r3=0x7f080220;

  public static final int user_edit_sub_bg=0x7f080255;

  public static final int user_edit_sub_in=0x7f080256;

  public static final int user_edit_sub_sel=0x7f080257;

  public static final int view_button_bg=0x7f08025d;

  /**
   * Private constructor keeps this a pure constant holder.
   */
  private R$drawable() {}
}
