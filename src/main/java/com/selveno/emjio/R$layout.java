package com.selveno.emjio;

/**
 * Layout ids; the value must match the packaged resource table.
 */
public final class R$layout {
  public static final int input_emoji_board = 0x7f0c0185;

  private R$layout() {}
}
