package com.selveno.bdregion;

/**
 * Generated drawable resource IDs. Names that look alike, such as follow_btn_border and
 * folow_btn_border, are separate resources, so each one must be referenced by its exact name.
 */
public final class R$drawable {
  public static final int anchor_main_follow_btn = 2131230844;

  public static final int anchor_main_follow_sel = 2131230845;

  public static final int anchor_main_follow_un = 2131230846;

  public static final int bg_gray = 2131230883;

  public static final int bottom_shadow_bg_r3 = 2131230900;

  public static final int bottom_shadow_bg_r4 = 2131230901;

  public static final int cirlce_region_tab = 2131230945;

  public static final int follow_btn_border = 2131230999;

  public static final int folow_btn_border = 2131231002;

  public static final int gf2_r4_bg = 2131231008;

  public static final int go_color_r16 = 2131231013;

  public static final int grayf6_r8 = 2131231025;

  public static final int grayf8_r12 = 2131231026;

  public static final int grayf8_r25_bg = 2131231027;

  public static final int ic_fas_fa_check_circle = 2131231055;

  public static final int local_rand = 2131231097;

  public static final int pickview_select_item_orange = 2131231204;

  public static final int region_follow_close = 2131231218;

  public static final int region_tab_indicator = 2131231219;

  public static final int search_element_bg = 2131231232;

  public static final int search_trash_can = 2131231235;

  public static final int top_shadow_bg_r3 = 2131231287;

  public static final int trans_60_r6 = 2131231293;

  public static final int white_border = 2131231332;

  public static final int white_circle = 2131231334;

  public static final int white_r6 = 2131231339;

  public static final int white_top_r12 = 2131231344;

  public static final int zd_tag_bg = 2131231350;

  private R$drawable() {
  }
}
