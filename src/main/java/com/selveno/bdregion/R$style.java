package com.selveno.bdregion;

/**
 * Generated style resource ID; the private constructor below keeps this holder class from being
 * instantiated.
 */
public final class R$style {
  public static final int anchorTabStyle = 2131887362;

  private R$style() {
  }
}
