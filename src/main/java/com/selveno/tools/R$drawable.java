package com.selveno.tools;

/**
 * Drawable resource ID constants. The values are fixed by the resource build, so they must not be
 * edited by hand.
 */
public final class R$drawable {
   public static final int crop_image_menu_flip = 2131230955;
   public static final int crop_image_menu_rotate_left = 2131230956;
   public static final int crop_image_menu_rotate_right = 2131230957;
   public static final int go_bg = 2131231009;
   public static final int permission_dialog_shape = 2131231202;
   public static final int sys_alert_bg = 2131231267;
   public static final int trans_full_bg = 2131231299;

   private R$drawable() {}
}
