package com.selveno.emjio;

/**
 * Drawable ids; the values must match the packaged resource table.
 */
public final class R$drawable {
  public static final int outline_backspace_24 = 0x7f0801e1;

  private R$drawable() {}
}
