package com.selveno.bdplayer;

/**
 * Animation resource ids for this package; values are fixed at build time and must not be
 * hand-edited.
 */
public final class R$anim {
  public static final int image_rotate = 2130772008;

  private R$anim() {}
}
