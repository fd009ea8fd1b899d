package com.selveno.bdcircle;

/**
 * Style resource IDs for dialogs, animations and text appearance in this module; the values are
 * set by the resource table.
 */
public final class R$style {
  public static final int ActionSheetDialogAnimation = 2131886083;
  
  public static final int ActionSheetDialogStyle = 2131886084;
  
  public static final int BottomShowAnimation = 2131886391;
  
  public static final int CircleTabTextAppearance = 2131886396;
  
  public static final int asdk_ProgressBar_Mini = 2131887363;
  
  public static final int commentReplyAnimDialog = 2131887367;
  
  /**
   * Private constructor: constants only.
   */
  private R$style() {}
}
