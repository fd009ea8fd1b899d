package com.selveno.bdintegral;

/**
 * Holds resource ids only. The private constructor stops instantiation.
 */
public final class R$anim {
  public static final int anim_in = 2130771982;

  public static final int anim_out = 2130771983;

  private R$anim() {
  }
}
