package com.selveno.bdarticles;

/**
 * Attribute resource IDs declared by this module, referenced by the styleable arrays in
 * R$styleable.
 */
public final class R$attr {
  public static final int arcHeight = 0x7f040043;

  public static final int bgColor = 0x7f040088;

  public static final int scrollEnable = 0x7f04051f;

  /**
   * Private constructor so the holder class of constants is never instantiated.
   */
  private R$attr() {}
}
