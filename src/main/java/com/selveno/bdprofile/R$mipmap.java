package com.selveno.bdprofile;

/**
 * Mipmap image ids for icons. Spellings like porfile_ match the resource file names.
 */
public final class R$mipmap {
  public static final int code_login_icon=0x7f0e0052;

  public static final int jg_login_icon=0x7f0e00b9;

  public static final int login_icon_wechat=0x7f0e00cb;

  public static final int mima_icon=0x7f0e00d3;

  public static final int nav_icon_search_gray=0x7f0e00e6;

  public static final int not_logged_in_icon=0x7f0e00ee;

  public static final int porfile_icon_arrow_right=0x7f0e00fa;

  public static final int porfile_icon_collect=0x7f0e00fb;

  public static final int porfile_icon_download=0x7f0e00fd;

  public static final int porfile_icon_history=0x7f0e00fe;

  public static final int porfile_icon_homepage=0x7f0e00ff;

  public static final int porfile_icon_mall=0x7f0e0100;

  public static final int porfile_icon_news=0x7f0e0101;

  public static final int porfile_icon_setting=0x7f0e0102;

  public static final int porfile_icon_subscribe=0x7f0e0103;

  public static final int porfile_iconhomepage=0x7f0e0104;

  public static final int shouji_icon=0x7f0e0165;

  public static final int user_element_bg=0x7f0e0224;

  public static final int wauth_login_icon=0x7f0e0238;

  public static final int wx_login_icon=0x7f0e0242;

  public static final int yanzhengma_icon=0x7f0e0243;

  /**
   * Private constructor: static ids only.
   */
  private R$mipmap() {}
}
