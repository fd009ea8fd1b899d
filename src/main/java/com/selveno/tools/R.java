package com.selveno.tools;

public final class R {
    private R() {
    }

    /**
     * Resource ID constants for animations. The private constructor keeps this holder from being
     * instantiated.
     */
    public static final class anim {
       public static final int dialog_in = 2130772003;
       public static final int dialog_out = 2130772004;

       private anim() {}
    }

    /**
     * Attribute IDs for the crop view. Every value also appears, in the same order, in
     * R$styleable.CropImageView, so both lists must change together. For example, cropAspectRatioX
     * (2130968995) is at index 0 and cropTouchRadius (2130969026) is at index 31.
     */
    public static final class attr {
       public static final int cropAspectRatioX = 2130968995;
       public static final int cropAspectRatioY = 2130968996;
       public static final int cropAutoZoomEnabled = 2130968997;
       public static final int cropBackgroundColor = 2130968998;
       public static final int cropBorderCornerColor = 2130968999;
       public static final int cropBorderCornerLength = 2130969000;
       public static final int cropBorderCornerOffset = 2130969001;
       public static final int cropBorderCornerThickness = 2130969002;
       public static final int cropBorderLineColor = 2130969003;
       public static final int cropBorderLineThickness = 2130969004;
       public static final int cropFixAspectRatio = 2130969005;
       public static final int cropFlipHorizontally = 2130969006;
       public static final int cropFlipVertically = 2130969007;
       public static final int cropGuidelines = 2130969008;
       public static final int cropGuidelinesColor = 2130969009;
       public static final int cropGuidelinesThickness = 2130969010;
       public static final int cropInitialCropWindowPaddingRatio = 2130969011;
       public static final int cropMaxCropResultHeightPX = 2130969012;
       public static final int cropMaxCropResultWidthPX = 2130969013;
       public static final int cropMaxZoom = 2130969014;
       public static final int cropMinCropResultHeightPX = 2130969015;
       public static final int cropMinCropResultWidthPX = 2130969016;
       public static final int cropMinCropWindowHeight = 2130969017;
       public static final int cropMinCropWindowWidth = 2130969018;
       public static final int cropMultiTouchEnabled = 2130969019;
       public static final int cropSaveBitmapToInstanceState = 2130969020;
       public static final int cropScaleType = 2130969021;
       public static final int cropShape = 2130969022;
       public static final int cropShowCropOverlay = 2130969023;
       public static final int cropShowProgressBar = 2130969024;
       public static final int cropSnapRadius = 2130969025;
       public static final int cropTouchRadius = 2130969026;

       /**
        * The class only holds constants and is never instantiated.
        */
       private attr() {}
    }

    /**
     * Color resource ID constants. This is a holder class with no instances.
     */
    public static final class color {
       public static final int trans_0 = 2131100701;

       private color() {}
    }

    /**
     * Drawable resource ID constants. The values are fixed by the resource build, so they must not be
     * edited by hand.
     */
    public static final class drawable {
       public static final int crop_image_menu_flip = 2131230955;
       public static final int crop_image_menu_rotate_left = 2131230956;
       public static final int crop_image_menu_rotate_right = 2131230957;
       public static final int go_bg = 2131231009;
       public static final int permission_dialog_shape = 2131231202;
       public static final int sys_alert_bg = 2131231267;
       public static final int trans_full_bg = 2131231299;

       private drawable() {}
    }

    /**
     * View ID constants. CustomCaptureActivity finds its views by back, use_message and dbv_custom, so
     * renaming these breaks its findViewById calls.
     */
    public static final class id {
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
       private id() {}
    }

    /**
     * Layout resource IDs. CustomCaptureActivity sets activity_custom_capture as its content view.
     */
    public static final class layout {
       public static final int activity_custom_capture = 2131492917;
       public static final int crop_image_activity = 2131493066;
       public static final int crop_image_view = 2131493067;
       public static final int dialog_sys_alert = 2131493094;
       public static final int permission_dialog = 2131493383;
       public static final int setting_dialog = 2131493418;

       private layout() {}
    }

    /**
     * Mipmap resource ID constants. This is a holder class with no instances.
     */
    public static final class mipmap {
       public static final int close_white = 2131624017;
       public static final int nav_btn_back_hei = 2131624157;

       private mipmap() {}
    }

    /**
     * String resource IDs. These are ints that point at resources, not the text itself, so they must
     * be resolved through a Context.
     */
    public static final class string {
       public static final int crop_image_activity_no_permissions = 2131820596;
       public static final int crop_image_activity_title = 2131820597;
       public static final int crop_image_menu_crop = 2131820598;
       public static final int crop_image_menu_flip = 2131820599;
       public static final int crop_image_menu_flip_horizontally = 2131820600;
       public static final int crop_image_menu_flip_vertically = 2131820601;
       public static final int crop_image_menu_rotate_left = 2131820602;
       public static final int crop_image_menu_rotate_right = 2131820603;
       public static final int pick_image_intent_chooser_title = 2131820743;

       private string() {}
    }

    /**
     * Style and theme resource IDs. These are constants only, and the class cannot be instantiated.
     */
    public static final class style {
       public static final int PermissionDialog = 2131886438;
       public static final int SimpleFullScreenTheme = 2131886562;
       public static final int sysDialogStyle = 2131887378;

       private style() {}
    }

    /**
     * Indices into the CropImageView array below. Index N selects the attribute ID at position N. For
     * example, CropImageView_cropShape = 27 picks 2130968995 + 27 = 2130969022, which equals
     * R$attr.cropShape.
     */
    public static final class styleable {
       public static final int CropImageView_cropAspectRatioX = 0;
       public static final int CropImageView_cropAspectRatioY = 1;
       public static final int CropImageView_cropAutoZoomEnabled = 2;
       public static final int CropImageView_cropBackgroundColor = 3;
       public static final int CropImageView_cropBorderCornerColor = 4;
       public static final int CropImageView_cropBorderCornerLength = 5;
       public static final int CropImageView_cropBorderCornerOffset = 6;
       public static final int CropImageView_cropBorderCornerThickness = 7;
       public static final int CropImageView_cropBorderLineColor = 8;
       public static final int CropImageView_cropBorderLineThickness = 9;
       public static final int CropImageView_cropFixAspectRatio = 10;
       public static final int CropImageView_cropFlipHorizontally = 11;
       public static final int CropImageView_cropFlipVertically = 12;
       public static final int CropImageView_cropGuidelines = 13;
       public static final int CropImageView_cropGuidelinesColor = 14;
       public static final int CropImageView_cropGuidelinesThickness = 15;
       public static final int CropImageView_cropInitialCropWindowPaddingRatio = 16;
       public static final int CropImageView_cropMaxCropResultHeightPX = 17;
       public static final int CropImageView_cropMaxCropResultWidthPX = 18;
       public static final int CropImageView_cropMaxZoom = 19;
       public static final int CropImageView_cropMinCropResultHeightPX = 20;
       public static final int CropImageView_cropMinCropResultWidthPX = 21;
       public static final int CropImageView_cropMinCropWindowHeight = 22;
       public static final int CropImageView_cropMinCropWindowWidth = 23;
       public static final int CropImageView_cropMultiTouchEnabled = 24;
       public static final int CropImageView_cropSaveBitmapToInstanceState = 25;
       public static final int CropImageView_cropScaleType = 26;
       public static final int CropImageView_cropShape = 27;
       public static final int CropImageView_cropShowCropOverlay = 28;
       public static final int CropImageView_cropShowProgressBar = 29;
       public static final int CropImageView_cropSnapRadius = 30;
       public static final int CropImageView_cropTouchRadius = 31;
       /**
        * This array holds 32 entries for indices 0 to 31. Reordering or removing an entry shifts which
        * attribute every index constant above selects.
        */
       public static final int[] CropImageView = new int[]{
          2130968995, 2130968996, 2130968997, 2130968998, 2130968999, 2130969000, 2130969001, 2130969002,
          2130969003, 2130969004, 2130969005, 2130969006, 2130969007, 2130969008, 2130969009, 2130969010,
          2130969011, 2130969012, 2130969013, 2130969014, 2130969015, 2130969016, 2130969017, 2130969018,
          2130969019, 2130969020, 2130969021, 2130969022, 2130969023, 2130969024, 2130969025, 2130969026
       };

       private styleable() {}
    }
}
