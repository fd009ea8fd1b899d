package com.selveno.emjio;

/**
 * String resource ids.
 */
public final class R$string {
  public static final int app_name = 0x7f11001e;

  private R$string() {}
}
