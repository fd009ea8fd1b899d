package com.selveno.bdbottomtab;

public final class R$attr {
  public static final int civ_background_color = 0x7f0400ff;

  public static final int civ_border_color = 0x7f040100;

  public static final int civ_border_overlay = 0x7f040101;

  public static final int civ_border_width = 0x7f040102;

  private R$attr() {}
}
