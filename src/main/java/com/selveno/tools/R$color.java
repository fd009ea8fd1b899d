package com.selveno.tools;

/**
 * Color resource ID constants. This is a holder class with no instances.
 */
public final class R$color {
   public static final int trans_0 = 2131100701;

   private R$color() {}
}
