package com.selveno.bdpdf;

/**
 * Generated color resource ids; the values are assigned by the build and must not be edited by
 * hand.
 */
public final class R$color {
  private R$color() {}

  public static final int chartTextColor = 2131099706;

  public static final int conversationBack = 2131099710;

  public static final int conversationBg = 2131099711;

  public static final int describeColor = 2131099713;

  public static final int dividerColor = 2131099759;

  public static final int gray_fa = 2131099799;

  public static final int hintColor = 2131099802;

  public static final int lineColor = 2131099805;

  public static final int meeting_back_dark = 2131100580;

  public static final int quanpi_text_selector = 2131100663;

  public static final int themeColorC = 2131100691;

  public static final int themeColorC_disable = 2131100692;

  public static final int titleColor = 2131100695;

  public static final int transFull = 2131100699;

  public static final int transHalf = 2131100700;

  public static final int white = 2131100722;
}
