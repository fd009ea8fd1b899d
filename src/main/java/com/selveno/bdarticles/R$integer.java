package com.selveno.bdarticles;

/**
 * Integer resource IDs; each constant is a key, and the integer it names is read from resources at
 * runtime.
 */
public final class R$integer {
  public static final int artLinePadding = 0x7f0a0003;

  public static final int defaultSpecialSize = 0x7f0a000d;

  public static final int mediaTabTextSize = 0x7f0a003c;

  public static final int myTabFontDefault = 0x7f0a0056;

  public static final int myTabFontSelect = 0x7f0a0057;

  /**
   * Private constructor so the holder class of constants is never instantiated.
   */
  private R$integer() {}
}
