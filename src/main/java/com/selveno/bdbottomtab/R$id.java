package com.selveno.bdbottomtab;

public final class R$id {
  public static final int normal_container = 0x7f090431;

  public static final int tab_anim = 0x7f09061a;

  public static final int tab_image = 0x7f09061b;

  public static final int tab_image_big = 0x7f09061c;

  public static final int tab_text = 0x7f09061d;

  private R$id() {}
}
