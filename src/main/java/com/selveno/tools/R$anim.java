package com.selveno.tools;

/**
 * Resource ID constants for animations. The private constructor keeps this holder from being
 * instantiated.
 */
public final class R$anim {
   public static final int dialog_in = 2130772003;
   public static final int dialog_out = 2130772004;

   private R$anim() {}
}
