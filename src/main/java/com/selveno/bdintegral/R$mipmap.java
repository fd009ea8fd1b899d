package com.selveno.bdintegral;

/**
 * Mipmap resource ids. The private constructor prevents instances.
 */
public final class R$mipmap {
  public static final int guanbi = 2131624091;

  public static final int liwu = 2131624135;

  public static final int mission_broadcast = 2131624148;

  public static final int mission_head_bg = 2131624149;

  public static final int mission_middle_bg = 2131624150;

  public static final int mission_top_bg = 2131624151;

  /**
   * Assigned in the static block below, so this is a run-time value rather than a compile-time
   * constant.
   */
  public static final int pic_loading;

  public static final int qiandao_nor = 2131624223;

  public static final int qiandao_sel;

  public static final int renwu = 2131624236;

  public static final int scan = 2131624253;

  public static final int signed_bg;

  public static final int wabcheng_jiangli = 2131624503;

  public static final int yaoqing = 2131624516;

  public static final int you = 2131624517;

  private R$mipmap() {
  }

  static {
    pic_loading = 2131624183;
    qiandao_sel = 2131624224;
    signed_bg = 2131624300;
  }
}
