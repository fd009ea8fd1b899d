package com.selveno.bdbottomtab;

public final class R$drawable {
  public static final int bottom_tab_bg = 0x7f0800b6;

  public static final int bottom_tab_bg_low = 0x7f0800b7;

  public static final int bottom_tab_center_up_bg = 0x7f0800b8;

  public static final int bottom_tab_circle_bg = 0x7f0800b9;

  public static final int up_back = 0x7f08024f;

  private R$drawable() {}
}
