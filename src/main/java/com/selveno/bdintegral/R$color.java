package com.selveno.bdintegral;

/**
 * Resource id holder that cannot be instantiated.
 */
public final class R$color {
  /**
   * Assigned in the static block, so it is not a compile-time constant and is read at run time.
   */
  public static final int plusColor;

  public static final int score_text = 2131100670;

  public static final int signBg = 2131100678;

  private R$color() {
  }

  static {
    plusColor = 2131100648;
  }
}
