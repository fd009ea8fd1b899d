package com.selveno.bdcircle;

/**
 * Layout resource IDs for this module, passed to inflation or setContentView; values come from the
 * app's merged resource table, so gaps between them belong to other modules.
 */
public final class R$layout {
  public static final int activity_circle_list = 2131492911;
  
  public static final int activity_circle_video = 2131492914;
  
  public static final int activity_image_watch = 2131492935;
  
  public static final int activity_video_watch = 2131492995;
  
  public static final int asdk_activity_local_circle_details_layout = 2131493011;
  
  public static final int asdk_activity_send_layout = 2131493012;
  
  public static final int asdk_dialog_bottomsheet = 2131493013;
  
  public static final int asdk_item_circle_top_select = 2131493014;
  
  public static final int asdk_item_comment = 2131493015;
  
  public static final int asdk_item_comment_child = 2131493016;
  
  public static final int asdk_item_comment_empty = 2131493017;
  
  public static final int asdk_item_comment_more = 2131493018;
  
  public static final int asdk_item_send_select = 2131493019;
  
  public static final int asdk_takephoto_dialog = 2131493020;
  
  public static final int banner_simple_image = 2131493022;
  
  /**
   * The four circle_pic_group layouts each have their own ID, and choosing among them is up to the
   * caller.
   */
  public static final int circle_pic_group_1_1 = 2131493052;
  
  public static final int circle_pic_group_1_2 = 2131493053;
  
  public static final int circle_pic_group_2_1 = 2131493054;
  
  public static final int circle_pic_group_2_2 = 2131493055;
  
  public static final int circle_player_view_bottom = 2131493056;
  
  public static final int circle_theme_item = 2131493058;
  
  public static final int circle_theme_pic_item = 2131493059;
  
  public static final int circle_video_play_item = 2131493060;
  
  /**
   * The name is spelled dailog here; it has to match the resource file name exactly or the
   * constant will not resolve.
   */
  public static final int dailog_send_top_select = 2131493069;
  
  public static final int fragment_circle_list = 2131493172;
  
  public static final int fragment_circle_main = 2131493173;
  
  public static final int view_circle_title = 2131493478;
  
  public static final int view_send_grid = 2131493529;
  
  /**
   * Private constructor: constants only.
   */
  private R$layout() {}
}
