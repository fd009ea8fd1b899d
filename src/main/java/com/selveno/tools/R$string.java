package com.selveno.tools;

/**
 * String resource IDs. These are ints that point at resources, not the text itself, so they must
 * be resolved through a Context.
 */
public final class R$string {
   public static final int crop_image_activity_no_permissions = 2131820596;
   public static final int crop_image_activity_title = 2131820597;
   public static final int crop_image_menu_crop = 2131820598;
   public static final int crop_image_menu_flip = 2131820599;
   public static final int crop_image_menu_flip_horizontally = 2131820600;
   public static final int crop_image_menu_flip_vertically = 2131820601;
   public static final int crop_image_menu_rotate_left = 2131820602;
   public static final int crop_image_menu_rotate_right = 2131820603;
   public static final int pick_image_intent_chooser_title = 2131820743;

   private R$string() {}
}
