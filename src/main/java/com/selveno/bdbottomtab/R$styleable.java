package com.selveno.bdbottomtab;

public final class R$styleable {
  public static final int[] CircleImageViewB = { 0x7f0400ff, 0x7f040100, 0x7f040101, 0x7f040102 };

  public static final int CircleImageViewB_civ_background_color = 0;

  public static final int CircleImageViewB_civ_border_color = 1;

  public static final int CircleImageViewB_civ_border_overlay = 2;

  public static final int CircleImageViewB_civ_border_width = 3;

  private R$styleable() {}
}
