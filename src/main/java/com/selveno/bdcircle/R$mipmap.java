package com.selveno.bdcircle;

/**
 * Mipmap image resource IDs used by this module; the values come from the merged resource table of
 * the app.
 */
public final class R$mipmap {
  public static final int appreciate_btn_nor = 2131623951;
  
  public static final int appreciate_btn_sel = 2131623952;
  
  public static final int asdk_ic_close_black = 2131623958;
  
  public static final int asdk_ic_gray_message = 2131623959;
  
  public static final int asdk_ic_share = 2131623960;
  
  public static final int baoliao = 2131623975;
  
  /**
   * Paired names such as bai and hei, or nor and sel, are separate resources with separate IDs;
   * selector drawables or code pick between them by state.
   */
  public static final int camera_btn_bai = 2131624000;
  
  public static final int camera_btn_hei = 2131624001;
  
  public static final int collect_icon_nor = 2131624019;
  
  public static final int collect_icon_sel = 2131624020;
  
  public static final int comment_btn_1 = 2131624021;
  
  public static final int comment_btn_2 = 2131624022;
  
  public static final int comment_more = 2131624023;
  
  public static final int delete_btn = 2131624044;
  
  public static final int down_icon_nor = 2131624070;
  
  public static final int down_icon_sel = 2131624071;
  
  public static final int jubao = 2131624122;
  
  public static final int lahei = 2131624123;
  
  public static final int nav_btn_back_bai = 2131624156;
  
  public static final int nav_btn_back_hei = 2131624157;
  
  public static final int share_icon_bai = 2131624268;
  
  public static final int share_icon_hei = 2131624272;
  
  /**
   * The viedio spelling belongs to the resource file names, so these constants must keep it to
   * resolve.
   */
  public static final int viedio_appreciate_icon_nor = 2131624491;
  
  public static final int viedio_appreciate_icon_sel = 2131624492;
  
  public static final int viedio_collect_icon_nor = 2131624493;
  
  public static final int viedio_collect_icon_sel = 2131624494;
  
  public static final int viedio_comment_btn_bai = 2131624495;
  
  public static final int viedio_delete_btn = 2131624496;
  
  public static final int viedio_icon = 2131624497;
  
  /**
   * Private constructor: constants only.
   */
  private R$mipmap() {}
}
