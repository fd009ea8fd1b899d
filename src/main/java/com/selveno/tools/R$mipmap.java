package com.selveno.tools;

/**
 * Mipmap resource ID constants. This is a holder class with no instances.
 */
public final class R$mipmap {
   public static final int close_white = 2131624017;
   public static final int nav_btn_back_hei = 2131624157;

   private R$mipmap() {}
}
