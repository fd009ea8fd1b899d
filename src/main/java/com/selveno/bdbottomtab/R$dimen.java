package com.selveno.bdbottomtab;

public final class R$dimen {
  public static final int font_size_12sp = 0x7f07010d;

  private R$dimen() {}
}
