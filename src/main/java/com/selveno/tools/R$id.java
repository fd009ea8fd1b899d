package com.selveno.tools;

/**
 * View ID constants. CustomCaptureActivity finds its views by back, use_message and dbv_custom, so
 * renaming these breaks its findViewById calls.
 */
public final class R$id {
   public static final int CropOverlayView = 2131296261;
   public static final int CropProgressBar = 2131296262;
   public static final int ImageView_image = 2131296267;
   public static final int back = 2131296457;
   public static final int button_line = 2131296529;
   public static final int cancel = 2131296545;
   public static final int center = 2131296558;
   public static final int centerCrop = 2131296559;
   public static final int centerInside = 2131296560;
   public static final int center_line = 2131296563;
   public static final int confirm = 2131296669;
   public static final int cropImageView = 2131296701;
   public static final int dbv_custom = 2131296723;
   public static final int fitCenter = 2131296869;
   public static final int message = 2131297197;
   public static final int no = 2131297311;
   public static final int off = 2131297336;
   public static final int on = 2131297338;
   public static final int onTouch = 2131297340;
   public static final int oval = 2131297371;
   public static final int rectangle = 2131297538;
   public static final int rotate_left = 2131297610;
   public static final int rotate_right = 2131297611;
   public static final int save = 2131297621;
   public static final int title = 2131297877;
   public static final int use_message = 2131297989;
   public static final int vert_line = 2131298015;
   public static final int view_dialog = 2131298031;
   public static final int yes = 2131298072;

   /**
    * The class only holds constants, so the constructor stays private.
    */
   private R$id() {}
}
