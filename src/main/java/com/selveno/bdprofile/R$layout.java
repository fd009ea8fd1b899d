package com.selveno.bdprofile;

/**
 * Layout resource ids passed to setContentView or an inflater. Names such as
 * acitvity_user_info_edit are spelled as in the resource files and must stay that way to resolve.
 */
public final class R$layout {
  public static final int acitvity_user_info_edit=0x7f0c001e;

  public static final int acitvity_user_sign_edit=0x7f0c0021;

  public static final int activity_account_and_save=0x7f0c0022;

  public static final int activity_commend_user=0x7f0c0034;

  public static final int activity_fans=0x7f0c0038;

  public static final int activity_ff_user=0x7f0c0039;

  public static final int activity_follows=0x7f0c003f;

  public static final int activity_forget_phone_check=0x7f0c0041;

  public static final int activity_login=0x7f0c0059;

  public static final int activity_login2=0x7f0c005a;

  public static final int activity_login_pwd=0x7f0c005b;

  public static final int activity_login_pwd2=0x7f0c005c;

  public static final int activity_regist=0x7f0c006c;

  public static final int activity_reset_password=0x7f0c006e;

  public static final int activity_user_password_edit=0x7f0c007b;

  public static final int activity_user_phone_bind=0x7f0c007c;

  public static final int activity_user_phone_edit=0x7f0c007d;

  public static final int activity_user_profile=0x7f0c007e;

  public static final int commend_user_item=0x7f0c00c6;

  public static final int element_user_commend_line_item=0x7f0c011b;

  public static final int element_user_commend_square_item=0x7f0c011c;

  public static final int element_user_commend_view=0x7f0c011d;

  public static final int fans_item=0x7f0c0120;

  public static final int ff_tab_item=0x7f0c0121;

  public static final int follow_item=0x7f0c0124;

  public static final int fragment_fans=0x7f0c0140;

  public static final int fragment_follows=0x7f0c0144;

  public static final int view_image_code=0x7f0c0278;

  public static final int view_login_auth=0x7f0c027f;

  /**
   * Constant holder only; never constructed.
   */
  private R$layout() {}
}
