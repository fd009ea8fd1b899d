package com.selveno.bdintegral;

/**
 * Drawable resource ids. Each is an opaque int to pass to resource lookups.
 */
public final class R$drawable {
  public static final int banner_grident_bg = 2131230868;

  public static final int broad_bg = 2131230906;

  public static final int btn_bg_theme_default = 2131230918;

  public static final int ex_confirm_btn = 2131230988;

  public static final int gray_pack_bg = 2131231022;

  public static final int input_shadow_bg = 2131231087;

  public static final int invite_bg = 2131231088;

  public static final int invite_shadow_bg = 2131231089;

  public static final int mission_complete_bg = 2131231132;

  public static final int mission_go_btn_bg = 2131231133;

  public static final int mission_score_bg = 2131231134;

  public static final int mission_sign_btn_bg = 2131231135;

  public static final int mission_sign_btn_selector = 2131231136;

  public static final int mission_signed_btn_bg = 2131231137;

  public static final int score_ex_border = 2131231227;

  public static final int score_ex_btn = 2131231228;

  /**
   * Set in the static block below. Unlike the initialized fields, it is not inlined into callers
   * at compile time.
   */
  public static final int selector_banner_point;

  public static final int shape_banner_point_bg_disable = 2131231240;

  public static final int shape_banner_point_bg_enable = 2131231241;

  public static final int xcore_ex_pop_bg = 2131231349;

  private R$drawable() {
  }

  static {
    selector_banner_point = 2131231236;
  }
}
