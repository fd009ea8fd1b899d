package com.selveno.tools;

/**
 * Layout resource IDs. CustomCaptureActivity sets activity_custom_capture as its content view.
 */
public final class R$layout {
   public static final int activity_custom_capture = 2131492917;
   public static final int crop_image_activity = 2131493066;
   public static final int crop_image_view = 2131493067;
   public static final int dialog_sys_alert = 2131493094;
   public static final int permission_dialog = 2131493383;
   public static final int setting_dialog = 2131493418;

   private R$layout() {}
}
