package com.selveno.tools;

/**
 * Attribute IDs for the crop view. Every value also appears, in the same order, in
 * R$styleable.CropImageView, so both lists must change together. For example, cropAspectRatioX
 * (2130968995) is at index 0 and cropTouchRadius (2130969026) is at index 31.
 */
public final class R$attr {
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
   private R$attr() {}
}
