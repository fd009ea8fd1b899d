package com.selveno.bdpdf;

/**
 * Generated mipmap resource ids; they are regenerated on build, so code should reference the names
 * rather than the numbers.
 */
public final class R$mipmap {
  private R$mipmap() {}

  public static final int back_dark = 2131623974;

  public static final int nav_btn_back_hei = 2131624157;

  public static final int quanpi_eraser = 2131624227;

  public static final int quanpi_eraser_selected = 2131624228;

  public static final int quanpi_icon = 2131624229;

  public static final int quanpi_icon_selected = 2131624230;

  public static final int quanpi_reset = 2131624231;

  public static final int sign_at_icon = 2131624294;

  public static final int sign_clear_icon = 2131624295;

  public static final int sign_full_screen_icon = 2131624296;

  public static final int sign_link_icon = 2131624297;

  public static final int sign_nornal_screen_icon = 2131624298;

  public static final int sign_pic_icon = 2131624299;
}
