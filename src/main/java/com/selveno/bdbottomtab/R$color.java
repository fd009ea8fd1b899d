package com.selveno.bdbottomtab;

public final class R$color {
  public static final int default_bottom_tab = 0x7f060040;

  private R$color() {}
}
