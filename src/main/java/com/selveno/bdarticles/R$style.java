package com.selveno.bdarticles;

/**
 * Style and theme resource IDs, all with type byte 0x12.
 */
public final class R$style {
  public static final int ArticleTabTextStyle = 0x7f120015;

  public static final int BottomSheetDialogStyle = 0x7f120136;

  public static final int FullScreenTheme = 0x7f120147;

  private R$style() {}
}
