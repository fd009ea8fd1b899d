package com.selveno.bdregion;

/**
 * Generated dimension resource IDs; names must match the resource files exactly.
 */
public final class R$dimen {
  public static final int commenButtonPadding = 2131165274;

  public static final int commenButtonSize = 2131165275;

  public static final int commenTitleEnd = 2131165276;

  public static final int commenTitleStart = 2131165277;

  public static final int fansCountHeight = 2131165447;

  public static final int horizontalLarge = 2131165477;

  private R$dimen() {
  }
}
