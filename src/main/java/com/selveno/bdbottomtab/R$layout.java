package com.selveno.bdbottomtab;

public final class R$layout {
  public static final int bottom_tab_anim = 0x7f0c00a7;

  public static final int bottom_tab_anim_up = 0x7f0c00a8;

  public static final int bottom_tab_big_image = 0x7f0c00a9;

  public static final int bottom_tab_big_image_change = 0x7f0c00aa;

  public static final int bottom_tab_big_image_change_up = 0x7f0c00ab;

  public static final int bottom_tab_big_image_up = 0x7f0c00ac;

  public static final int bottom_tab_normal = 0x7f0c00ad;

  public static final int bottom_tab_normal_up = 0x7f0c00ae;

  private R$layout() {}
}
