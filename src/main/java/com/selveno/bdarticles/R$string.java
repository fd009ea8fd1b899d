package com.selveno.bdarticles;

/**
 * String resource IDs; the text itself is resolved from resources at runtime.
 */
public final class R$string {
  public static final int app_scheme = 0x7f110020;

  public static final int search = 0x7f1100cb;

  private R$string() {}
}
