package com.selveno.bdprofile;

/**
 * Resource ids for colors in this module; values are assigned by the resource build and must not
 * be hand-edited.
 */
public final class R$color {
  public static final int ff_tab_color=0x7f060073;

  private R$color() {}
}
