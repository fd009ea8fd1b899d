package com.selveno.bdregion;

/**
 * Generated layout resource IDs for inflating screens and list items. Names such as
 * fragment_region_commemd are spelled as in the resource files and must be referenced exactly.
 */
public final class R$layout {
  public static final int activity_anchor_main_page = 2131492900;

  public static final int activity_circle_region_all = 2131492912;

  public static final int activity_circle_search = 2131492913;

  public static final int activity_imageview = 2131492936;

  public static final int activity_region_fans = 2131492970;

  public static final int activity_region_main_page = 2131492971;

  public static final int anchor_tab_item = 2131492998;

  public static final int circle_search_item = 2131493057;

  public static final int commend_search_item = 2131493061;

  public static final int element_line_pic = 2131493129;

  public static final int followed_toast = 2131493157;

  public static final int fragment_circle_search_history = 2131493174;

  public static final int fragment_circle_search_list = 2131493175;

  public static final int fragment_follow = 2131493187;

  public static final int fragment_region_commemd = 2131493220;

  public static final int fragment_region_list = 2131493221;

  public static final int fragment_search_result = 2131493223;

  public static final int fragment_search_single = 2131493224;

  public static final int item_searching = 2131493282;

  public static final int live_search_item = 2131493293;

  public static final int region_fans_item = 2131493402;

  public static final int region_follow_horizontal_item = 2131493403;

  public static final int region_follow_vertical_item = 2131493404;

  public static final int region_follow_view_item = 2131493405;

  public static final int region_followed_prelive_item = 2131493406;

  public static final int region_list_item = 2131493407;

  public static final int region_tab_item = 2131493408;

  public static final int user_follow_horizontal_item = 2131493456;

  public static final int user_search_item = 2131493458;

  public static final int view_no_follow = 2131493507;

  public static final int view_preview_edit_bottom = 2131493511;

  public static final int view_region_follow_horizontal = 2131493517;

  public static final int view_region_follow_vertical = 2131493518;

  public static final int view_region_followed = 2131493519;

  public static final int view_region_picker_bottom = 2131493520;

  public static final int view_search_history = 2131493526;

  public static final int view_search_no_data = 2131493527;

  public static final int view_searching = 2131493528;

  public static final int view_user_commend_vertical = 2131493534;

  public static final int view_user_follow_horizontal = 2131493535;

  private R$layout() {
  }
}
