package com.selveno.tools;

/**
 * Style and theme resource IDs. These are constants only, and the class cannot be instantiated.
 */
public final class R$style {
   public static final int PermissionDialog = 2131886438;
   public static final int SimpleFullScreenTheme = 2131886562;
   public static final int sysDialogStyle = 2131887378;

   private R$style() {}
}
