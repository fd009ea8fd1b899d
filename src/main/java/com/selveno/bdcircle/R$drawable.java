package com.selveno.bdcircle;

/**
 * Drawable resource IDs for this module; each value is an int resource identifier in the 0x7f
 * package range and must match the generated resource table of the built app.
 */
public final class R$drawable {
  public static final int appreciate_btn_selector = 2131230848;
  
  public static final int asdk_actionsheet_dialog_background = 2131230850;
  
  public static final int asdk_color_red_btn_bg = 2131230851;
  
  public static final int asdk_color_unclickable_bg = 2131230852;
  
  public static final int asdk_ic_add_image = 2131230853;
  
  public static final int asdk_ic_down_black = 2131230854;
  
  public static final int asdk_ic_up_black = 2131230855;
  
  public static final int asdk_img_beautiful_scenery = 2131230856;
  
  public static final int asdk_progress_bg = 2131230857;
  
  public static final int asdk_shape_gray_bg = 2131230858;
  
  public static final int asdk_shape_red_bg = 2131230859;
  
  public static final int asdk_shape_top_bg = 2131230860;
  
  public static final int asdk_text_cursor = 2131230861;
  
  /**
   * IDs here are not contiguous, since the values come from the merged resource table of the whole
   * app and other modules' drawables sit in between.
   */
  public static final int bg_gray = 2131230883;
  
  public static final int bg_light_gray_radius_12 = 2131230886;
  
  public static final int collect_btn_selector = 2131230948;
  
  public static final int follow_btn_selector = 2131231000;
  
  public static final int point_bg_disable = 2131231206;
  
  public static final int point_bg_enable = 2131231207;
  
  public static final int selector_point = 2131231238;
  
  public static final int video_appreciate_selector = 2131231322;
  
  public static final int video_collect_selector = 2131231324;
  
  public static final int white_top_r8 = 2131231347;
  
  /**
   * Private constructor: the class only holds constants and is never instantiated.
   */
  private R$drawable() {}
}
