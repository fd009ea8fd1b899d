package com.selveno.bdintegral;

/**
 * Layout resource ids. Most are assigned at class initialization, not inlined.
 */
public final class R$layout {
  public static final int activity_integral_record;

  public static final int activity_invite;

  public static final int activity_invite_record;

  public static final int activity_mission;

  public static final int broad_pop_view;

  public static final int integral_element_banner;

  public static final int integral_record_item;

  public static final int mission_complete_toast;

  public static final int mission_item_layout;

  /**
   * The only inlined constant in this class. The others come from the static block.
   */
  public static final int mission_pop_view = 2131493322;

  public static final int record_item;

  public static final int score_exchange_pop_view;

  public static final int view_red_pack;

  private R$layout() {
  }

  static {
    activity_integral_record = 2131492938;
    activity_invite = 2131492939;
    activity_invite_record = 2131492940;
    activity_mission = 2131492960;
    broad_pop_view = 2131493039;
    integral_element_banner = 2131493254;
    integral_record_item = 2131493255;
    mission_complete_toast = 2131493320;
    mission_item_layout = 2131493321;
    record_item = 2131493401;
    score_exchange_pop_view = 2131493411;
    view_red_pack = 2131493516;
  }
}
