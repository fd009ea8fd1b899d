package com.selveno.bdregion;

/**
 * Generated resource IDs for colors in this package; the values are assigned at build time and
 * must not be edited by hand.
 */
public final class R$color {
  public static final int anchor_tab_color = 2131099676;

  public static final int follow_text_color = 2131099764;

  public static final int message_action_color = 2131100581;

  public static final int message_title_color = 2131100582;

  public static final int regionTabSelect = 2131100664;

  public static final int search_tab_text = 2131100673;

  public static final int tagBlue = 2131100687;

  private R$color() {
  }
}
