package com.selveno.bdregion;

/**
 * Generated mipmap resource IDs; names such as follw_right_pic follow the resource file names, not
 * corrected spellings.
 */
public final class R$mipmap {
  public static final int anchor_fans_arrow = 2131623946;

  public static final int anchor_main_more = 2131623949;

  public static final int anchor_main_share = 2131623950;

  public static final int circle_play_num_icon = 2131624009;

  public static final int common_cover_default = 2131624024;

  public static final int follw_right_pic = 2131624088;

  public static final int local_rand_nor = 2131624137;

  public static final int local_rand_sel = 2131624138;

  public static final int nav_btn_edit_close = 2131624163;

  public static final int pause_btn = 2131624179;

  public static final int search_nodata = 2131624260;

  private R$mipmap() {
  }
}
