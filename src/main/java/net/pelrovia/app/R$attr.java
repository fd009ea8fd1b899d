/*
 * Defines a fixed table of named int identifiers, one public static final constant per name, so
 * other code can refer to each identifier by name rather than by raw number. The class holds no
 * state and no logic, and its only use is static field access such as R$attr.maxLines. Values
 * start at 0x7f030000 and rise by exactly one per constant in declaration order, ending at
 * 0x7f030738, so the 1849 constants are pairwise distinct. Names are listed in character-code
 * order of their spelling, which puts digits before capitals, capitals before underscore, and
 * underscore before lowercase letters. Each field is a compile-time constant, so javac copies its
 * value into any class that reads it, and a changed value reaches those classes only after they
 * are recompiled.
 */
package net.pelrovia.app;

/**
 * Final, with only static members, so nothing can extend it and every read goes through the class
 * name; a field access yields the int directly with no lookup at run time.
 */
public final class R$attr {
  /**
   * Private and empty, and nothing in the class calls it, so no object of this type is ever
   * created; declaring it also stops Java from adding the default public no-argument constructor.
   */
  private R$attr() {}

  /**
   * Base of the sequence, at offset zero. Subtracting 0x7f030000 from any value below gives the
   * number of constants declared before it: maxLines at 0x7f03040c has 0x40c, that is 1036,
   * entries ahead of it, which makes it the 1037th.
   */
  public static final int SharedValue = 0x7f030000;

  /**
   * Sorts right after SharedValue because a name that is a prefix of a longer name comes first;
   * the two values differ by exactly one, 0x7f030000 against 0x7f030001, and an equality test
   * against one never matches the other.
   */
  public static final int SharedValueId = 0x7f030001;

  /**
   * Capital letters have lower character codes than lowercase ones, so the six names starting with
   * S or T fill offsets 0 through 5, and the first lowercase name, actionBarDivider, begins only
   * at offset 6.
   */
  public static final int TextEditView_input_hint = 0x7f030002;

  /**
   * input_hint sorts before title_text because i precedes t; the same two suffixes reappear under
   * TypeChooseView two slots later, at 0x7f030004 and 0x7f030005, so a reader must pair the suffix
   * with the right prefix to get the intended value.
   */
  public static final int TextEditView_title_text = 0x7f030003;

  public static final int TypeChooseView_input_hint = 0x7f030004;

  /**
   * Last of the capitalised names, at offset 5; TypeChooseView comes after TextEditView because
   * their second letters y and e compare as 0x79 against 0x65.
   */
  public static final int TypeChooseView_title_text = 0x7f030005;

  /**
   * First lowercase entry, value 0x7f030006; the long run of names starting with action keeps its
   * internal order by comparing character by character after the shared prefix.
   */
  public static final int actionBarDivider = 0x7f030006;

  public static final int actionBarItemBackground = 0x7f030007;

  public static final int actionBarPopupTheme = 0x7f030008;

  /**
   * actionBarSize sits at offset 9, between actionBarPopupTheme and actionBarSplitStyle: S follows
   * P, and between the two S names the letter i comes before p.
   */
  public static final int actionBarSize = 0x7f030009;

  public static final int actionBarSplitStyle = 0x7f03000a;

  public static final int actionBarStyle = 0x7f03000b;

  public static final int actionBarTabBarStyle = 0x7f03000c;

  public static final int actionBarTabStyle = 0x7f03000d;

  public static final int actionBarTabTextStyle = 0x7f03000e;

  public static final int actionBarTheme = 0x7f03000f;

  public static final int actionBarWidgetTheme = 0x7f030010;

  public static final int actionButtonStyle = 0x7f030011;

  public static final int actionDropDownStyle = 0x7f030012;

  /**
   * actionLayout lands at offset 19, after the actionBar, actionButton and actionDropDown names,
   * because L follows B and D by code even though actionLayout is shorter than most of them.
   */
  public static final int actionLayout = 0x7f030013;

  public static final int actionMenuTextAppearance = 0x7f030014;

  public static final int actionMenuTextColor = 0x7f030015;

  public static final int actionModeBackground = 0x7f030016;

  public static final int actionModeCloseButtonStyle = 0x7f030017;

  public static final int actionModeCloseContentDescription = 0x7f030018;

  public static final int actionModeCloseDrawable = 0x7f030019;

  public static final int actionModeCopyDrawable = 0x7f03001a;

  public static final int actionModeCutDrawable = 0x7f03001b;

  public static final int actionModeFindDrawable = 0x7f03001c;

  public static final int actionModePasteDrawable = 0x7f03001d;

  public static final int actionModePopupWindowStyle = 0x7f03001e;

  public static final int actionModeSelectAllDrawable = 0x7f03001f;

  public static final int actionModeShareDrawable = 0x7f030020;

  public static final int actionModeSplitBackground = 0x7f030021;

  public static final int actionModeStyle = 0x7f030022;

  public static final int actionModeTheme = 0x7f030023;

  public static final int actionModeWebSearchDrawable = 0x7f030024;

  public static final int actionOverflowButtonStyle = 0x7f030025;

  public static final int actionOverflowMenuStyle = 0x7f030026;

  public static final int actionProviderClass = 0x7f030027;

  /**
   * actionTextColorAlpha at offset 40 follows actionProviderClass because T follows P, and
   * actionViewClass at 0x7f030029 is only one step above it, so no other entry lies between them.
   */
  public static final int actionTextColorAlpha = 0x7f030028;

  public static final int actionViewClass = 0x7f030029;

  /**
   * activeIndicatorLabelPadding follows actionViewClass because after the shared prefix acti the
   * letter o precedes v; single-character comparisons like this, not word meaning, fix every
   * position in the table.
   */
  public static final int activeIndicatorLabelPadding = 0x7f03002a;

  public static final int activityAction = 0x7f03002b;

  public static final int activityChooserViewStyle = 0x7f03002c;

  public static final int activityLiveBlue = 0x7f03002d;

  public static final int activityName = 0x7f03002e;

  public static final int addElevationShadow = 0x7f03002f;

  public static final int alertDialogButtonGroupStyle = 0x7f030030;

  public static final int alertDialogCenterButtons = 0x7f030031;

  public static final int alertDialogStyle = 0x7f030032;

  public static final int alertDialogTheme = 0x7f030033;

  public static final int allowStacking = 0x7f030034;

  /**
   * alpha at offset 53 is followed by alphabeticModifiers because the shorter name is a prefix of
   * the longer one; their values 0x7f030035 and 0x7f030036 are linked only by that adjacency.
   */
  public static final int alpha = 0x7f030035;

  public static final int alphabeticModifiers = 0x7f030036;

  /**
   * altSrc follows alphabeticModifiers because, comparing alp with alt, p precedes t.
   */
  public static final int altSrc = 0x7f030037;

  public static final int alwaysExpand = 0x7f030038;

  public static final int animateCircleAngleTo = 0x7f030039;

  public static final int animateFirstView = 0x7f03003a;

  public static final int animateMenuItems = 0x7f03003b;

  public static final int animateNavigationIcon = 0x7f03003c;

  public static final int animateRelativeTo = 0x7f03003d;

  public static final int animationBackgroundColor = 0x7f03003e;

  public static final int animationMode = 0x7f03003f;

  public static final int antiAlias = 0x7f030040;

  public static final int appBarLayoutStyle = 0x7f030041;

  public static final int applyMotionScene = 0x7f030042;

  public static final int arcHeight = 0x7f030043;

  public static final int arcMode = 0x7f030044;

  public static final int arrowHeadLength = 0x7f030045;

  public static final int arrowShaftLength = 0x7f030046;

  public static final int artMaxLine = 0x7f030047;

  public static final int artTitleLineSpacingMultiplier = 0x7f030048;

  public static final int attributeName = 0x7f030049;

  public static final int autoAdjustToWithinGrandparentBounds = 0x7f03004a;

  public static final int autoCompleteMode = 0x7f03004b;

  public static final int autoCompleteTextViewStyle = 0x7f03004c;

  public static final int autoFitSize = 0x7f03004d;

  /**
   * autoPlay at offset 78 and auto_play at offset 87 are separate constants nine apart; since
   * spelling alone selects the field, swapping one for the other still compiles but yields a
   * different int.
   */
  public static final int autoPlay = 0x7f03004e;

  public static final int autoShowKeyboard = 0x7f03004f;

  public static final int autoSizeMaxTextSize = 0x7f030050;

  public static final int autoSizeMinTextSize = 0x7f030051;

  public static final int autoSizePresetSizes = 0x7f030052;

  public static final int autoSizeStepGranularity = 0x7f030053;

  public static final int autoSizeTextType = 0x7f030054;

  public static final int autoStart = 0x7f030055;

  public static final int autoTransition = 0x7f030056;

  /**
   * auto_play sorts after autoTransition because underscore, 0x5F, is above every capital letter,
   * so all the autoX names with a capital after auto come first.
   */
  public static final int auto_play = 0x7f030057;

  public static final int backHandlingEnabled = 0x7f030058;

  /**
   * background is the shortest of the background names and so comes first at offset 89, ahead of
   * backgroundColor at 90 and the four backgroundInset entries.
   */
  public static final int background = 0x7f030059;

  public static final int backgroundColor = 0x7f03005a;

  public static final int backgroundInsetBottom = 0x7f03005b;

  public static final int backgroundInsetEnd = 0x7f03005c;

  public static final int backgroundInsetStart = 0x7f03005d;

  public static final int backgroundInsetTop = 0x7f03005e;

  public static final int backgroundOverlayColorAlpha = 0x7f03005f;

  public static final int backgroundSplit = 0x7f030060;

  public static final int backgroundStacked = 0x7f030061;

  public static final int backgroundTint = 0x7f030062;

  public static final int backgroundTintMode = 0x7f030063;

  /**
   * background_color at offset 100 is ten slots after backgroundColor at offset 90: the underscore
   * pushes it past every backgroundX name, including backgroundTintMode just above it.
   */
  public static final int background_color = 0x7f030064;

  public static final int badgeFixedEdge = 0x7f030065;

  public static final int badgeGravity = 0x7f030066;

  public static final int badgeHeight = 0x7f030067;

  public static final int badgeRadius = 0x7f030068;

  public static final int badgeShapeAppearance = 0x7f030069;

  public static final int badgeShapeAppearanceOverlay = 0x7f03006a;

  public static final int badgeStyle = 0x7f03006b;

  public static final int badgeText = 0x7f03006c;

  public static final int badgeTextAppearance = 0x7f03006d;

  public static final int badgeTextColor = 0x7f03006e;

  public static final int badgeVerticalPadding = 0x7f03006f;

  public static final int badgeWidePadding = 0x7f030070;

  public static final int badgeWidth = 0x7f030071;

  public static final int badgeWithTextHeight = 0x7f030072;

  public static final int badgeWithTextRadius = 0x7f030073;

  public static final int badgeWithTextShapeAppearance = 0x7f030074;

  public static final int badgeWithTextShapeAppearanceOverlay = 0x7f030075;

  public static final int badgeWithTextWidth = 0x7f030076;

  /**
   * barLength at offset 119 precedes the three barrier names, since capital L (0x4C) is below
   * lowercase r (0x72).
   */
  public static final int barLength = 0x7f030077;

  public static final int barrierAllowsGoneWidgets = 0x7f030078;

  public static final int barrierDirection = 0x7f030079;

  public static final int barrierMargin = 0x7f03007a;

  /**
   * First of thirteen behavior_ names, offsets 123 to 135; they stay together because no other
   * name sorts between behavior_ and the next entry, bgColor.
   */
  public static final int behavior_autoHide = 0x7f03007b;

  public static final int behavior_autoShrink = 0x7f03007c;

  public static final int behavior_draggable = 0x7f03007d;

  public static final int behavior_draggableOnNestedScroll = 0x7f03007e;

  public static final int behavior_expandedOffset = 0x7f03007f;

  public static final int behavior_fitToContents = 0x7f030080;

  public static final int behavior_halfExpandedRatio = 0x7f030081;

  public static final int behavior_hideable = 0x7f030082;

  public static final int behavior_overlapTop = 0x7f030083;

  public static final int behavior_peekHeight = 0x7f030084;

  public static final int behavior_saveFlags = 0x7f030085;

  public static final int behavior_significantVelocityThreshold = 0x7f030086;

  public static final int behavior_skipCollapsed = 0x7f030087;

  /**
   * bgColor at offset 136 follows the whole behavior_ run because, comparing be with bg, e
   * precedes g.
   */
  public static final int bgColor = 0x7f030088;

  /**
   * Value 0x7f030089, one above bgColor, with blendSrc next at 0x7f03008a; the name sorts here
   * because i follows g and precedes l.
   */
  public static final int biv_jump_black = 0x7f030089;

  public static final int blendSrc = 0x7f03008a;

  public static final int borderRound = 0x7f03008b;

  public static final int borderRoundPercent = 0x7f03008c;

  /**
   * borderWidth, border_color, border_overlay and border_width take offsets 141 to 144; the
   * camel-case name comes first because W (0x57) is below underscore (0x5F).
   */
  public static final int borderWidth = 0x7f03008d;

  public static final int border_color = 0x7f03008e;

  public static final int border_overlay = 0x7f03008f;

  /**
   * border_width and borderWidth above are distinct ints, 0x7f030090 and 0x7f03008d; a caller must
   * use the exact spelling it was written against, since no entry maps one to the other.
   */
  public static final int border_width = 0x7f030090;

  /**
   * borderlessButtonStyle comes after the border_ names because underscore (0x5F) is below
   * lowercase l (0x6C), even though all of them share the prefix border.
   */
  public static final int borderlessButtonStyle = 0x7f030091;

  public static final int bottomAppBarStyle = 0x7f030092;

  public static final int bottomFictionIcon = 0x7f030093;

  public static final int bottomInsetScrimEnabled = 0x7f030094;

  public static final int bottomMainIcon = 0x7f030095;

  public static final int bottomMediaIcon = 0x7f030096;

  public static final int bottomNavigationStyle = 0x7f030097;

  public static final int bottomServiceIcon = 0x7f030098;

  public static final int bottomSheetDialogTheme = 0x7f030099;

  public static final int bottomSheetDragHandleStyle = 0x7f03009a;

  public static final int bottomSheetStyle = 0x7f03009b;

  public static final int bottomTabTextSelect = 0x7f03009c;

  public static final int bottomTabTextUnSelect = 0x7f03009d;

  public static final int bottomUserIcon = 0x7f03009e;

  public static final int bottomVideoIcon = 0x7f03009f;

  public static final int boxBackgroundColor = 0x7f0300a0;

  public static final int boxBackgroundMode = 0x7f0300a1;

  public static final int boxCollapsedPaddingTop = 0x7f0300a2;

  public static final int boxCornerRadiusBottomEnd = 0x7f0300a3;

  public static final int boxCornerRadiusBottomStart = 0x7f0300a4;

  public static final int boxCornerRadiusTopEnd = 0x7f0300a5;

  public static final int boxCornerRadiusTopStart = 0x7f0300a6;

  public static final int boxStrokeColor = 0x7f0300a7;

  public static final int boxStrokeErrorColor = 0x7f0300a8;

  public static final int boxStrokeWidth = 0x7f0300a9;

  public static final int boxStrokeWidthFocused = 0x7f0300aa;

  /**
   * brightness at offset 171 sits between boxStrokeWidthFocused and broadcastTextColor: o precedes
   * r in the second letter, and within the br names i precedes o.
   */
  public static final int brightness = 0x7f0300ab;

  public static final int broadcastTextColor = 0x7f0300ac;

  public static final int buttonBarButtonStyle = 0x7f0300ad;

  public static final int buttonBarNegativeButtonStyle = 0x7f0300ae;

  public static final int buttonBarNeutralButtonStyle = 0x7f0300af;

  public static final int buttonBarPositiveButtonStyle = 0x7f0300b0;

  public static final int buttonBarStyle = 0x7f0300b1;

  public static final int buttonCompat = 0x7f0300b2;

  public static final int buttonGravity = 0x7f0300b3;

  public static final int buttonIcon = 0x7f0300b4;

  public static final int buttonIconDimen = 0x7f0300b5;

  public static final int buttonIconTint = 0x7f0300b6;

  public static final int buttonIconTintMode = 0x7f0300b7;

  public static final int buttonPanelSideLayout = 0x7f0300b8;

  public static final int buttonSizeChange = 0x7f0300b9;

  public static final int buttonStyle = 0x7f0300ba;

  public static final int buttonStyleSmall = 0x7f0300bb;

  public static final int buttonTint = 0x7f0300bc;

  public static final int buttonTintMode = 0x7f0300bd;

  /**
   * camera_face opens the names starting with c at offset 190, one step after buttonTintMode
   * closes the b names.
   */
  public static final int camera_face = 0x7f0300be;

  public static final int cardBackgroundColor = 0x7f0300bf;

  public static final int cardCornerRadius = 0x7f0300c0;

  public static final int cardElevation = 0x7f0300c1;

  public static final int cardForegroundColor = 0x7f0300c2;

  public static final int cardMaxElevation = 0x7f0300c3;

  public static final int cardPreventCornerOverlap = 0x7f0300c4;

  public static final int cardUseCompatPadding = 0x7f0300c5;

  public static final int cardViewStyle = 0x7f0300c6;

  /**
   * First of eleven carousel_ names, running from 0x7f0300c7 to 0x7f0300d1; the parts after
   * carousel_ are ordered by the same character-code rule as whole names.
   */
  public static final int carousel_alignment = 0x7f0300c7;

  public static final int carousel_backwardTransition = 0x7f0300c8;

  public static final int carousel_emptyViewsBehavior = 0x7f0300c9;

  public static final int carousel_firstView = 0x7f0300ca;

  public static final int carousel_forwardTransition = 0x7f0300cb;

  public static final int carousel_infinite = 0x7f0300cc;

  public static final int carousel_nextState = 0x7f0300cd;

  public static final int carousel_previousState = 0x7f0300ce;

  public static final int carousel_touchUpMode = 0x7f0300cf;

  /**
   * carousel_touchUp_dampeningFactor follows carousel_touchUpMode because M (0x4D) is below
   * underscore, and carousel_touchUp_velocityThreshold follows it next because d precedes v.
   */
  public static final int carousel_touchUp_dampeningFactor = 0x7f0300d0;

  public static final int carousel_touchUp_velocityThreshold = 0x7f0300d1;

  /**
   * centerIfNoTextEnabled at 0x7f0300d2 comes straight after the carousel_ run as ca precedes ce,
   * and before centered because capital I (0x49) is below lowercase e.
   */
  public static final int centerIfNoTextEnabled = 0x7f0300d2;

  public static final int centered = 0x7f0300d3;

  public static final int chainUseRtl = 0x7f0300d4;

  public static final int checkMarkCompat = 0x7f0300d5;

  public static final int checkMarkTint = 0x7f0300d6;

  public static final int checkMarkTintMode = 0x7f0300d7;

  public static final int checkboxStyle = 0x7f0300d8;

  public static final int checkedButton = 0x7f0300d9;

  public static final int checkedChip = 0x7f0300da;

  public static final int checkedIcon = 0x7f0300db;

  public static final int checkedIconEnabled = 0x7f0300dc;

  public static final int checkedIconGravity = 0x7f0300dd;

  public static final int checkedIconMargin = 0x7f0300de;

  public static final int checkedIconSize = 0x7f0300df;

  public static final int checkedIconTint = 0x7f0300e0;

  public static final int checkedIconVisible = 0x7f0300e1;

  public static final int checkedState = 0x7f0300e2;

  /**
   * checkedTextViewStyle, the last of the checked names at 0x7f0300e3, follows checkedState
   * because S precedes T.
   */
  public static final int checkedTextViewStyle = 0x7f0300e3;

  public static final int chipBackgroundColor = 0x7f0300e4;

  public static final int chipCornerRadius = 0x7f0300e5;

  public static final int chipEndPadding = 0x7f0300e6;

  public static final int chipGroupStyle = 0x7f0300e7;

  public static final int chipIcon = 0x7f0300e8;

  public static final int chipIconEnabled = 0x7f0300e9;

  public static final int chipIconSize = 0x7f0300ea;

  public static final int chipIconTint = 0x7f0300eb;

  public static final int chipIconVisible = 0x7f0300ec;

  public static final int chipMinHeight = 0x7f0300ed;

  public static final int chipMinTouchTargetSize = 0x7f0300ee;

  public static final int chipSpacing = 0x7f0300ef;

  public static final int chipSpacingHorizontal = 0x7f0300f0;

  public static final int chipSpacingVertical = 0x7f0300f1;

  public static final int chipStandaloneStyle = 0x7f0300f2;

  public static final int chipStartPadding = 0x7f0300f3;

  public static final int chipStrokeColor = 0x7f0300f4;

  public static final int chipStrokeWidth = 0x7f0300f5;

  public static final int chipStyle = 0x7f0300f6;

  public static final int chipSurfaceColor = 0x7f0300f7;

  public static final int circleRadius = 0x7f0300f8;

  public static final int circularProgressIndicatorStyle = 0x7f0300f9;

  /**
   * circularflow_angles follows circularProgressIndicatorStyle because capital P (0x50) is below
   * lowercase f; five circularflow_ names occupy offsets 250 to 254.
   */
  public static final int circularflow_angles = 0x7f0300fa;

  public static final int circularflow_defaultAngle = 0x7f0300fb;

  public static final int circularflow_defaultRadius = 0x7f0300fc;

  public static final int circularflow_radiusInDP = 0x7f0300fd;

  public static final int circularflow_viewCenter = 0x7f0300fe;

  /**
   * civ_background_color at 0x7f0300ff is the last value whose offset fits in two hex digits;
   * civ_border_color next is 0x7f030100, a plain step of one from 255 to 256, so no gap appears at
   * the rollover.
   */
  public static final int civ_background_color = 0x7f0300ff;

  public static final int civ_border_color = 0x7f030100;

  public static final int civ_border_overlay = 0x7f030101;

  public static final int civ_border_width = 0x7f030102;

  public static final int clearTop = 0x7f030103;

  public static final int clearsAfterDetached = 0x7f030104;

  public static final int clearsAfterStop = 0x7f030105;

  public static final int clearsTag = 0x7f030106;

  public static final int clickAction = 0x7f030107;

  public static final int clockFaceBackgroundColor = 0x7f030108;

  public static final int clockHandColor = 0x7f030109;

  public static final int clockIcon = 0x7f03010a;

  public static final int clockNumberTextColor = 0x7f03010b;

  public static final int closeIcon = 0x7f03010c;

  public static final int closeIconEnabled = 0x7f03010d;

  public static final int closeIconEndPadding = 0x7f03010e;

  public static final int closeIconSize = 0x7f03010f;

  public static final int closeIconStartPadding = 0x7f030110;

  public static final int closeIconTint = 0x7f030111;

  public static final int closeIconVisible = 0x7f030112;

  public static final int closeItemLayout = 0x7f030113;

  public static final int collapseContentDescription = 0x7f030114;

  public static final int collapseIcon = 0x7f030115;

  public static final int collapsedItemMinHeight = 0x7f030116;

  public static final int collapsedSize = 0x7f030117;

  public static final int collapsedSubtitleTextAppearance = 0x7f030118;

  public static final int collapsedSubtitleTextColor = 0x7f030119;

  public static final int collapsedTitleGravity = 0x7f03011a;

  public static final int collapsedTitleGravityMode = 0x7f03011b;

  public static final int collapsedTitleTextAppearance = 0x7f03011c;

  public static final int collapsedTitleTextColor = 0x7f03011d;

  public static final int collapsingToolbarLayoutLargeSize = 0x7f03011e;

  public static final int collapsingToolbarLayoutLargeStyle = 0x7f03011f;

  public static final int collapsingToolbarLayoutMediumSize = 0x7f030120;

  public static final int collapsingToolbarLayoutMediumStyle = 0x7f030121;

  public static final int collapsingToolbarLayoutStyle = 0x7f030122;

  /**
   * color at offset 291 is the bare prefix of the large color group, so it precedes colorAccent at
   * 292 and every longer color name.
   */
  public static final int color = 0x7f030123;

  public static final int colorAccent = 0x7f030124;

  public static final int colorBackgroundFloating = 0x7f030125;

  public static final int colorButtonNormal = 0x7f030126;

  public static final int colorContainer = 0x7f030127;

  public static final int colorContainerChecked = 0x7f030128;

  public static final int colorContainerUnchecked = 0x7f030129;

  public static final int colorControlActivated = 0x7f03012a;

  public static final int colorControlHighlight = 0x7f03012b;

  public static final int colorControlNormal = 0x7f03012c;

  public static final int colorError = 0x7f03012d;

  public static final int colorErrorContainer = 0x7f03012e;

  public static final int colorOnBackground = 0x7f03012f;

  public static final int colorOnContainer = 0x7f030130;

  public static final int colorOnContainerChecked = 0x7f030131;

  public static final int colorOnContainerUnchecked = 0x7f030132;

  public static final int colorOnError = 0x7f030133;

  public static final int colorOnErrorContainer = 0x7f030134;

  public static final int colorOnPrimary = 0x7f030135;

  public static final int colorOnPrimaryContainer = 0x7f030136;

  public static final int colorOnPrimaryFixed = 0x7f030137;

  public static final int colorOnPrimaryFixedVariant = 0x7f030138;

  public static final int colorOnPrimarySurface = 0x7f030139;

  public static final int colorOnSecondary = 0x7f03013a;

  public static final int colorOnSecondaryContainer = 0x7f03013b;

  public static final int colorOnSecondaryFixed = 0x7f03013c;

  public static final int colorOnSecondaryFixedVariant = 0x7f03013d;

  public static final int colorOnSurface = 0x7f03013e;

  public static final int colorOnSurfaceInverse = 0x7f03013f;

  public static final int colorOnSurfaceVariant = 0x7f030140;

  public static final int colorOnTertiary = 0x7f030141;

  public static final int colorOnTertiaryContainer = 0x7f030142;

  public static final int colorOnTertiaryFixed = 0x7f030143;

  public static final int colorOnTertiaryFixedVariant = 0x7f030144;

  public static final int colorOutline = 0x7f030145;

  public static final int colorOutlineVariant = 0x7f030146;

  /**
   * colorPrimary at offset 327 sits after colorOutlineVariant and before colorPrimaryContainer;
   * its longer forms such as colorPrimaryDark and colorPrimaryFixed follow by letter order rather
   * than grouped by any other rule.
   */
  public static final int colorPrimary = 0x7f030147;

  public static final int colorPrimaryContainer = 0x7f030148;

  public static final int colorPrimaryDark = 0x7f030149;

  public static final int colorPrimaryFixed = 0x7f03014a;

  public static final int colorPrimaryFixedDim = 0x7f03014b;

  public static final int colorPrimaryInverse = 0x7f03014c;

  public static final int colorPrimarySurface = 0x7f03014d;

  public static final int colorPrimaryVariant = 0x7f03014e;

  public static final int colorSecondary = 0x7f03014f;

  public static final int colorSecondaryContainer = 0x7f030150;

  public static final int colorSecondaryFixed = 0x7f030151;

  public static final int colorSecondaryFixedDim = 0x7f030152;

  public static final int colorSecondaryVariant = 0x7f030153;

  public static final int colorSurface = 0x7f030154;

  public static final int colorSurfaceBright = 0x7f030155;

  public static final int colorSurfaceContainer = 0x7f030156;

  public static final int colorSurfaceContainerHigh = 0x7f030157;

  public static final int colorSurfaceContainerHighest = 0x7f030158;

  public static final int colorSurfaceContainerLow = 0x7f030159;

  public static final int colorSurfaceContainerLowest = 0x7f03015a;

  public static final int colorSurfaceDim = 0x7f03015b;

  public static final int colorSurfaceInverse = 0x7f03015c;

  public static final int colorSurfaceVariant = 0x7f03015d;

  public static final int colorSwitchThumbNormal = 0x7f03015e;

  public static final int colorTertiary = 0x7f03015f;

  public static final int colorTertiaryContainer = 0x7f030160;

  public static final int colorTertiaryFixed = 0x7f030161;

  public static final int colorTertiaryFixedDim = 0x7f030162;

  /**
   * commitIcon at offset 355 comes right after the color run ends, since com follows col.
   */
  public static final int commitIcon = 0x7f030163;

  public static final int compatShadowEnabled = 0x7f030164;

  public static final int constraintRotate = 0x7f030165;

  public static final int constraintSet = 0x7f030166;

  public static final int constraintSetEnd = 0x7f030167;

  public static final int constraintSetStart = 0x7f030168;

  /**
   * constraint_referenced_ids follows constraintSetStart because S is below underscore, and
   * constraints comes two slots later at offset 363 because underscore is below lowercase s.
   */
  public static final int constraint_referenced_ids = 0x7f030169;

  public static final int constraint_referenced_tags = 0x7f03016a;

  /**
   * constraints and constraint_referenced_ids differ by two, 0x7f03016b against 0x7f030169; the
   * near-identical spelling makes a mix-up easy, and the compiler accepts either.
   */
  public static final int constraints = 0x7f03016b;

  public static final int containerColor = 0x7f03016c;

  public static final int containerHeight = 0x7f03016d;

  public static final int containerIconPadding = 0x7f03016e;

  public static final int containerIconSize = 0x7f03016f;

  public static final int containerInsetBottom = 0x7f030170;

  public static final int containerInsetLeft = 0x7f030171;

  public static final int containerInsetRight = 0x7f030172;

  public static final int containerInsetTop = 0x7f030173;

  public static final int containerPaddingBottom = 0x7f030174;

  public static final int containerPaddingEnd = 0x7f030175;

  public static final int containerPaddingStart = 0x7f030176;

  public static final int containerPaddingTop = 0x7f030177;

  public static final int containerShapeChecked = 0x7f030178;

  public static final int containerShapeDefault = 0x7f030179;

  public static final int containerShapePressed = 0x7f03017a;

  public static final int containerStrokeWidth = 0x7f03017b;

  public static final int containerWidth = 0x7f03017c;

  /**
   * content at offset 381 is the bare prefix for the contentX names that follow it, through
   * contentScrim at offset 397.
   */
  public static final int content = 0x7f03017d;

  public static final int contentDescription = 0x7f03017e;

  public static final int contentInsetEnd = 0x7f03017f;

  public static final int contentInsetEndWithActions = 0x7f030180;

  public static final int contentInsetLeft = 0x7f030181;

  public static final int contentInsetRight = 0x7f030182;

  public static final int contentInsetStart = 0x7f030183;

  public static final int contentInsetStartWithNavigation = 0x7f030184;

  public static final int contentMarginTop = 0x7f030185;

  public static final int contentPadding = 0x7f030186;

  public static final int contentPaddingBottom = 0x7f030187;

  public static final int contentPaddingEnd = 0x7f030188;

  public static final int contentPaddingLeft = 0x7f030189;

  public static final int contentPaddingRight = 0x7f03018a;

  public static final int contentPaddingStart = 0x7f03018b;

  public static final int contentPaddingTop = 0x7f03018c;

  /**
   * contentScrim at 0x7f03018d is the last name beginning with content; contrast follows because,
   * after cont, e precedes r.
   */
  public static final int contentScrim = 0x7f03018d;

  public static final int contrast = 0x7f03018e;

  public static final int controlBackground = 0x7f03018f;

  public static final int coordinatorLayoutStyle = 0x7f030190;

  public static final int coplanarSiblingViewId = 0x7f030191;

  /**
   * cornerFamily at offset 402 precedes cornerFamilyBottomLeft and the other three corners because
   * the bare name is a prefix of them; Bottom comes before Top since B precedes T.
   */
  public static final int cornerFamily = 0x7f030192;

  public static final int cornerFamilyBottomLeft = 0x7f030193;

  public static final int cornerFamilyBottomRight = 0x7f030194;

  public static final int cornerFamilyTopLeft = 0x7f030195;

  public static final int cornerFamilyTopRight = 0x7f030196;

  public static final int cornerRadius = 0x7f030197;

  public static final int cornerSize = 0x7f030198;

  public static final int cornerSizeBottomLeft = 0x7f030199;

  public static final int cornerSizeBottomRight = 0x7f03019a;

  public static final int cornerSizeTopLeft = 0x7f03019b;

  public static final int cornerSizeTopRight = 0x7f03019c;

  public static final int counterEnabled = 0x7f03019d;

  public static final int counterMaxLength = 0x7f03019e;

  public static final int counterOverflowTextAppearance = 0x7f03019f;

  public static final int counterOverflowTextColor = 0x7f0301a0;

  public static final int counterTextAppearance = 0x7f0301a1;

  public static final int counterTextColor = 0x7f0301a2;

  /**
   * First of thirty-two names beginning with crop, offsets 419 to 450; they stay together because
   * crop sorts before crossfade, the next name after the run.
   */
  public static final int cropAspectRatioX = 0x7f0301a3;

  public static final int cropAspectRatioY = 0x7f0301a4;

  public static final int cropAutoZoomEnabled = 0x7f0301a5;

  public static final int cropBackgroundColor = 0x7f0301a6;

  public static final int cropBorderCornerColor = 0x7f0301a7;

  public static final int cropBorderCornerLength = 0x7f0301a8;

  public static final int cropBorderCornerOffset = 0x7f0301a9;

  public static final int cropBorderCornerThickness = 0x7f0301aa;

  public static final int cropBorderLineColor = 0x7f0301ab;

  public static final int cropBorderLineThickness = 0x7f0301ac;

  public static final int cropFixAspectRatio = 0x7f0301ad;

  public static final int cropFlipHorizontally = 0x7f0301ae;

  public static final int cropFlipVertically = 0x7f0301af;

  public static final int cropGuidelines = 0x7f0301b0;

  public static final int cropGuidelinesColor = 0x7f0301b1;

  public static final int cropGuidelinesThickness = 0x7f0301b2;

  public static final int cropInitialCropWindowPaddingRatio = 0x7f0301b3;

  /**
   * cropMaxCropResultHeightPX precedes cropMaxCropResultWidthPX because H precedes W; the trailing
   * PX plays no part since the names already differ earlier.
   */
  public static final int cropMaxCropResultHeightPX = 0x7f0301b4;

  public static final int cropMaxCropResultWidthPX = 0x7f0301b5;

  public static final int cropMaxZoom = 0x7f0301b6;

  public static final int cropMinCropResultHeightPX = 0x7f0301b7;

  public static final int cropMinCropResultWidthPX = 0x7f0301b8;

  public static final int cropMinCropWindowHeight = 0x7f0301b9;

  public static final int cropMinCropWindowWidth = 0x7f0301ba;

  public static final int cropMultiTouchEnabled = 0x7f0301bb;

  public static final int cropSaveBitmapToInstanceState = 0x7f0301bc;

  public static final int cropScaleType = 0x7f0301bd;

  public static final int cropShape = 0x7f0301be;

  public static final int cropShowCropOverlay = 0x7f0301bf;

  public static final int cropShowProgressBar = 0x7f0301c0;

  public static final int cropSnapRadius = 0x7f0301c1;

  public static final int cropTouchRadius = 0x7f0301c2;

  public static final int crossfade = 0x7f0301c3;

  /**
   * csr_sound at offset 452 follows crossfade because r precedes s in the second letter, and
   * precedes currentState because s precedes u.
   */
  public static final int csr_sound = 0x7f0301c4;

  public static final int currentState = 0x7f0301c5;

  public static final int cursorColor = 0x7f0301c6;

  public static final int cursorErrorColor = 0x7f0301c7;

  public static final int curveFit = 0x7f0301c8;

  public static final int curved = 0x7f0301c9;

  /**
   * First of ten custom names at offsets 458 to 467, from customBoolean to customStringValue; B is
   * the lowest capital among them, so this one leads.
   */
  public static final int customBoolean = 0x7f0301ca;

  public static final int customColorDrawableValue = 0x7f0301cb;

  public static final int customColorValue = 0x7f0301cc;

  public static final int customDimension = 0x7f0301cd;

  public static final int customFloatValue = 0x7f0301ce;

  public static final int customIntegerValue = 0x7f0301cf;

  public static final int customNavigationLayout = 0x7f0301d0;

  public static final int customPixelDimension = 0x7f0301d1;

  public static final int customReference = 0x7f0301d2;

  public static final int customStringValue = 0x7f0301d3;

  public static final int damping = 0x7f0301d4;

  public static final int dayInvalidStyle = 0x7f0301d5;

  public static final int daySelectedStyle = 0x7f0301d6;

  public static final int dayStyle = 0x7f0301d7;

  public static final int dayTodayStyle = 0x7f0301d8;

  public static final int defaultDuration = 0x7f0301d9;

  public static final int defaultMarginsEnabled = 0x7f0301da;

  public static final int defaultQueryHint = 0x7f0301db;

  public static final int defaultScrollFlagsEnabled = 0x7f0301dc;

  public static final int defaultState = 0x7f0301dd;

  public static final int deleteIcon = 0x7f0301de;

  public static final int deltaPolarAngle = 0x7f0301df;

  public static final int deltaPolarRadius = 0x7f0301e0;

  public static final int deriveConstraintsFrom = 0x7f0301e1;

  public static final int dialogCornerRadius = 0x7f0301e2;

  public static final int dialogPreferredPadding = 0x7f0301e3;

  public static final int dialogTheme = 0x7f0301e4;

  public static final int displayOptions = 0x7f0301e5;

  /**
   * divider at offset 486 precedes dividerColor and the other divider names, and
   * divisionPickerType comes after them at 495 because divid sorts before divis.
   */
  public static final int divider = 0x7f0301e6;

  public static final int dividerColor = 0x7f0301e7;

  public static final int dividerHorizontal = 0x7f0301e8;

  public static final int dividerInsetEnd = 0x7f0301e9;

  public static final int dividerInsetStart = 0x7f0301ea;

  public static final int dividerLine = 0x7f0301eb;

  public static final int dividerPadding = 0x7f0301ec;

  public static final int dividerThickness = 0x7f0301ed;

  public static final int dividerVertical = 0x7f0301ee;

  public static final int divisionPickerType = 0x7f0301ef;

  public static final int dockedToolbarStyle = 0x7f0301f0;

  public static final int dockedToolbarVibrantStyle = 0x7f0301f1;

  public static final int dragDirection = 0x7f0301f2;

  public static final int dragScale = 0x7f0301f3;

  public static final int dragThreshold = 0x7f0301f4;

  public static final int drawPath = 0x7f0301f5;

  public static final int drawableBottomCompat = 0x7f0301f6;

  public static final int drawableEndCompat = 0x7f0301f7;

  public static final int drawableLeftCompat = 0x7f0301f8;

  public static final int drawableRightCompat = 0x7f0301f9;

  /**
   * A compile-time int like this one may also serve as an annotation element value, where a
   * non-constant field would be rejected by the compiler.
   */
  public static final int drawableSize = 0x7f0301fa;

  public static final int drawableStartCompat = 0x7f0301fb;

  public static final int drawableTint = 0x7f0301fc;

  public static final int drawableTintMode = 0x7f0301fd;

  public static final int drawableTopCompat = 0x7f0301fe;

  public static final int drawerArrowStyle = 0x7f0301ff;

  public static final int drawerLayoutCornerSize = 0x7f030200;

  public static final int drawerLayoutStyle = 0x7f030201;

  /**
   * dropDownBackgroundTint and dropDownListViewStyle, at 514 and 515, come before
   * dropdownListPreferredItemHeight at 516 because capital D (0x44) is below lowercase d (0x64);
   * the two spellings name separate constants.
   */
  public static final int dropDownBackgroundTint = 0x7f030202;

  public static final int dropDownListViewStyle = 0x7f030203;

  public static final int dropdownListPreferredItemHeight = 0x7f030204;

  /**
   * duration at offset 517 follows the drop names because r precedes u in the second letter.
   */
  public static final int duration = 0x7f030205;

  public static final int dynamicColorThemeOverlay = 0x7f030206;

  public static final int editTextBackground = 0x7f030207;

  public static final int editTextColor = 0x7f030208;

  public static final int editTextStyle = 0x7f030209;

  /**
   * elementMoreSize, elementTitleColor and elementTitleSize, offsets 522 to 524, precede
   * element_more_text at 525, since capitals sort below underscore.
   */
  public static final int elementMoreSize = 0x7f03020a;

  public static final int elementTitleColor = 0x7f03020b;

  public static final int elementTitleSize = 0x7f03020c;

  /**
   * First of seven element_ names, ending at element_title_text at offset 531; elevation at 532
   * follows because, after ele, m precedes v.
   */
  public static final int element_more_text = 0x7f03020d;

  public static final int element_show_more = 0x7f03020e;

  public static final int element_show_more_arrow = 0x7f03020f;

  public static final int element_show_pre = 0x7f030210;

  public static final int element_title_bold = 0x7f030211;

  public static final int element_title_pre = 0x7f030212;

  public static final int element_title_text = 0x7f030213;

  public static final int elevation = 0x7f030214;

  public static final int elevationOverlayAccentColor = 0x7f030215;

  public static final int elevationOverlayColor = 0x7f030216;

  public static final int elevationOverlayEnabled = 0x7f030217;

  public static final int emojiCompatEnabled = 0x7f030218;

  public static final int emojiIndicator = 0x7f030219;

  public static final int emojiIndicatorHover = 0x7f03021a;

  public static final int emojiconAlignment = 0x7f03021b;

  public static final int emojiconSize = 0x7f03021c;

  public static final int emojiconTextLength = 0x7f03021d;

  public static final int emojiconTextStart = 0x7f03021e;

  public static final int emojiconUseSystemDefault = 0x7f03021f;

  public static final int enableEdgeToEdge = 0x7f030220;

  public static final int endIconCheckable = 0x7f030221;

  public static final int endIconContentDescription = 0x7f030222;

  public static final int endIconDrawable = 0x7f030223;

  public static final int endIconMinSize = 0x7f030224;

  public static final int endIconMode = 0x7f030225;

  public static final int endIconScaleType = 0x7f030226;

  public static final int endIconTint = 0x7f030227;

  public static final int endIconTintMode = 0x7f030228;

  public static final int endInsetScrimEnabled = 0x7f030229;

  public static final int enforceMaterialTheme = 0x7f03022a;

  public static final int enforceTextAppearance = 0x7f03022b;

  public static final int ensureMinTouchTargetSize = 0x7f03022c;

  public static final int errorAccessibilityLabel = 0x7f03022d;

  public static final int errorAccessibilityLiveRegion = 0x7f03022e;

  public static final int errorContentDescription = 0x7f03022f;

  public static final int errorEnabled = 0x7f030230;

  public static final int errorIconDrawable = 0x7f030231;

  public static final int errorIconTint = 0x7f030232;

  public static final int errorIconTintMode = 0x7f030233;

  public static final int errorShown = 0x7f030234;

  public static final int errorTextAppearance = 0x7f030235;

  public static final int errorTextColor = 0x7f030236;

  public static final int expandActivityOverflowButtonDrawable = 0x7f030237;

  /**
   * expanded at offset 568 is a prefix of the expandedX names that follow it and so heads them.
   */
  public static final int expanded = 0x7f030238;

  public static final int expandedActiveIndicatorPaddingBottom = 0x7f030239;

  public static final int expandedActiveIndicatorPaddingEnd = 0x7f03023a;

  public static final int expandedActiveIndicatorPaddingStart = 0x7f03023b;

  public static final int expandedActiveIndicatorPaddingTop = 0x7f03023c;

  public static final int expandedHeight = 0x7f03023d;

  public static final int expandedHintEnabled = 0x7f03023e;

  public static final int expandedItemMinHeight = 0x7f03023f;

  public static final int expandedMarginHorizontal = 0x7f030240;

  public static final int expandedMaxWidth = 0x7f030241;

  public static final int expandedMinWidth = 0x7f030242;

  public static final int expandedSubtitleTextAppearance = 0x7f030243;

  public static final int expandedSubtitleTextColor = 0x7f030244;

  public static final int expandedTitleGravity = 0x7f030245;

  public static final int expandedTitleMargin = 0x7f030246;

  public static final int expandedTitleMarginBottom = 0x7f030247;

  public static final int expandedTitleMarginEnd = 0x7f030248;

  public static final int expandedTitleMarginStart = 0x7f030249;

  public static final int expandedTitleMarginTop = 0x7f03024a;

  public static final int expandedTitleSpacing = 0x7f03024b;

  public static final int expandedTitleTextAppearance = 0x7f03024c;

  public static final int expandedTitleTextColor = 0x7f03024d;

  public static final int expandedWidth = 0x7f03024e;

  public static final int extendMotionSpec = 0x7f03024f;

  public static final int extendStrategy = 0x7f030250;

  public static final int extendedFloatingActionButtonLargeStyle = 0x7f030251;

  public static final int extendedFloatingActionButtonMediumStyle = 0x7f030252;

  public static final int extendedFloatingActionButtonPrimaryStyle = 0x7f030253;

  public static final int extendedFloatingActionButtonSecondaryStyle = 0x7f030254;

  public static final int extendedFloatingActionButtonSmallStyle = 0x7f030255;

  public static final int extendedFloatingActionButtonStyle = 0x7f030256;

  public static final int extendedFloatingActionButtonSurfaceStyle = 0x7f030257;

  public static final int extendedFloatingActionButtonTertiaryStyle = 0x7f030258;

  public static final int extraMultilineHeightEnabled = 0x7f030259;

  public static final int fabAlignmentMode = 0x7f03025a;

  public static final int fabAlignmentModeEndMargin = 0x7f03025b;

  public static final int fabAnchorMode = 0x7f03025c;

  public static final int fabAnimationMode = 0x7f03025d;

  public static final int fabCradleMargin = 0x7f03025e;

  public static final int fabCradleRoundedCornerRadius = 0x7f03025f;

  public static final int fabCradleVerticalOffset = 0x7f030260;

  public static final int fabCustomSize = 0x7f030261;

  public static final int fabSize = 0x7f030262;

  public static final int fastScrollEnabled = 0x7f030263;

  public static final int fastScrollHorizontalThumbDrawable = 0x7f030264;

  public static final int fastScrollHorizontalTrackDrawable = 0x7f030265;

  public static final int fastScrollVerticalThumbDrawable = 0x7f030266;

  public static final int fastScrollVerticalTrackDrawable = 0x7f030267;

  /**
   * festivalRed at 0x7f030268 follows fastScrollVerticalTrackDrawable because a precedes e in the
   * second letter.
   */
  public static final int festivalRed = 0x7f030268;

  public static final int fillMode = 0x7f030269;

  public static final int finishPrimaryWithPlaceholder = 0x7f03026a;

  public static final int finishPrimaryWithSecondary = 0x7f03026b;

  public static final int finishSecondaryWithPrimary = 0x7f03026c;

  public static final int firstBaselineToTopHeight = 0x7f03026d;

  public static final int flipInterval = 0x7f03026e;

  public static final int floatingActionButtonLargePrimaryStyle = 0x7f03026f;

  public static final int floatingActionButtonLargeSecondaryStyle = 0x7f030270;

  public static final int floatingActionButtonLargeStyle = 0x7f030271;

  public static final int floatingActionButtonLargeSurfaceStyle = 0x7f030272;

  public static final int floatingActionButtonLargeTertiaryStyle = 0x7f030273;

  public static final int floatingActionButtonMediumStyle = 0x7f030274;

  public static final int floatingActionButtonPrimaryStyle = 0x7f030275;

  public static final int floatingActionButtonSecondaryStyle = 0x7f030276;

  public static final int floatingActionButtonSmallPrimaryStyle = 0x7f030277;

  public static final int floatingActionButtonSmallSecondaryStyle = 0x7f030278;

  public static final int floatingActionButtonSmallStyle = 0x7f030279;

  public static final int floatingActionButtonSmallSurfaceStyle = 0x7f03027a;

  public static final int floatingActionButtonSmallTertiaryStyle = 0x7f03027b;

  public static final int floatingActionButtonStyle = 0x7f03027c;

  public static final int floatingActionButtonSurfaceStyle = 0x7f03027d;

  public static final int floatingActionButtonTertiaryStyle = 0x7f03027e;

  public static final int floatingToolbarStyle = 0x7f03027f;

  public static final int floatingToolbarVibrantStyle = 0x7f030280;

  /**
   * flow_firstHorizontalBias at offset 641 starts the flow_ names; within them first, horizontal,
   * last, max, padding, vertical and wrap appear in letter order.
   */
  public static final int flow_firstHorizontalBias = 0x7f030281;

  public static final int flow_firstHorizontalStyle = 0x7f030282;

  public static final int flow_firstVerticalBias = 0x7f030283;

  public static final int flow_firstVerticalStyle = 0x7f030284;

  public static final int flow_horizontalAlign = 0x7f030285;

  public static final int flow_horizontalBias = 0x7f030286;

  public static final int flow_horizontalGap = 0x7f030287;

  public static final int flow_horizontalStyle = 0x7f030288;

  public static final int flow_lastHorizontalBias = 0x7f030289;

  public static final int flow_lastHorizontalStyle = 0x7f03028a;

  public static final int flow_lastVerticalBias = 0x7f03028b;

  public static final int flow_lastVerticalStyle = 0x7f03028c;

  public static final int flow_maxElementsWrap = 0x7f03028d;

  public static final int flow_padding = 0x7f03028e;

  public static final int flow_verticalAlign = 0x7f03028f;

  public static final int flow_verticalBias = 0x7f030290;

  public static final int flow_verticalGap = 0x7f030291;

  public static final int flow_verticalStyle = 0x7f030292;

  public static final int flow_wrapMode = 0x7f030293;

  /**
   * font at offset 660 is the bare prefix; the numbered names font12 to font19 follow at 661 to
   * 668 because digits (0x30 to 0x39) are below every letter.
   */
  public static final int font = 0x7f030294;

  public static final int font12 = 0x7f030295;

  public static final int font13 = 0x7f030296;

  public static final int font14 = 0x7f030297;

  public static final int font15 = 0x7f030298;

  public static final int font16 = 0x7f030299;

  public static final int font17 = 0x7f03029a;

  public static final int font18 = 0x7f03029b;

  /**
   * font19 at 0x7f03029c is seven above font12 at 0x7f030295, matching the eight numbered names
   * from font12 to font19 inclusive.
   */
  public static final int font19 = 0x7f03029c;

  /**
   * fontBold at offset 669 follows font19 because the digit 1 (0x31) is below capital B (0x42).
   */
  public static final int fontBold = 0x7f03029d;

  public static final int fontFamily = 0x7f03029e;

  public static final int fontProviderAuthority = 0x7f03029f;

  public static final int fontProviderCerts = 0x7f0302a0;

  public static final int fontProviderFetchStrategy = 0x7f0302a1;

  public static final int fontProviderFetchTimeout = 0x7f0302a2;

  public static final int fontProviderPackage = 0x7f0302a3;

  public static final int fontProviderQuery = 0x7f0302a4;

  public static final int fontProviderSystemFontFamily = 0x7f0302a5;

  public static final int fontStyle = 0x7f0302a6;

  public static final int fontVariationSettings = 0x7f0302a7;

  public static final int fontWeight = 0x7f0302a8;

  /**
   * First of seven footer names at offsets 681 to 687; the header names at 711 to 719 reuse
   * several of the same suffixes, such as FailText at 683 and 713, with unrelated values.
   */
  public static final int footer = 0x7f0302a9;

  public static final int footerBackground = 0x7f0302aa;

  public static final int footerFailText = 0x7f0302ab;

  public static final int footerLoadText = 0x7f0302ac;

  /**
   * footerLoadText precedes footerLoadingText because capital T (0x54) is below lowercase i
   * (0x69).
   */
  public static final int footerLoadingText = 0x7f0302ad;

  public static final int footerReleaseText = 0x7f0302ae;

  public static final int footerSuccessText = 0x7f0302af;

  public static final int forceApplySystemWindowInsetTop = 0x7f0302b0;

  public static final int forceDefaultNavigationOnClickListener = 0x7f0302b1;

  public static final int foregroundInsidePadding = 0x7f0302b2;

  public static final int framePosition = 0x7f0302b3;

  public static final int gapBetweenBars = 0x7f0302b4;

  public static final int gestureInsetBottomIgnored = 0x7f0302b5;

  public static final int goColor = 0x7f0302b6;

  public static final int goIcon = 0x7f0302b7;

  /**
   * First of eleven grid_ names at offsets 696 to 706, from grid_columnWeights to
   * grid_verticalGaps.
   */
  public static final int grid_columnWeights = 0x7f0302b8;

  public static final int grid_columns = 0x7f0302b9;

  public static final int grid_horizontalGaps = 0x7f0302ba;

  public static final int grid_orientation = 0x7f0302bb;

  public static final int grid_rowWeights = 0x7f0302bc;

  public static final int grid_rows = 0x7f0302bd;

  public static final int grid_skips = 0x7f0302be;

  public static final int grid_spans = 0x7f0302bf;

  public static final int grid_useRtl = 0x7f0302c0;

  public static final int grid_validateInputs = 0x7f0302c1;

  public static final int grid_verticalGaps = 0x7f0302c2;

  /**
   * grivate at offset 707 follows grid_verticalGaps because d precedes v in the fourth letter, and
   * precedes guidelineUseRtl because r precedes u.
   */
  public static final int grivate = 0x7f0302c3;

  public static final int guidelineUseRtl = 0x7f0302c4;

  public static final int haloColor = 0x7f0302c5;

  public static final int haloRadius = 0x7f0302c6;

  public static final int header = 0x7f0302c7;

  public static final int headerBackground = 0x7f0302c8;

  public static final int headerFailText = 0x7f0302c9;

  public static final int headerLayout = 0x7f0302ca;

  public static final int headerLoadText = 0x7f0302cb;

  public static final int headerLoadingText = 0x7f0302cc;

  public static final int headerMarginBottom = 0x7f0302cd;

  public static final int headerReleaseText = 0x7f0302ce;

  public static final int headerSuccessText = 0x7f0302cf;

  /**
   * height at offset 720 follows the header names: comparing hea with hei, a precedes i.
   */
  public static final int height = 0x7f0302d0;

  public static final int helperText = 0x7f0302d1;

  public static final int helperTextEnabled = 0x7f0302d2;

  public static final int helperTextTextAppearance = 0x7f0302d3;

  public static final int helperTextTextColor = 0x7f0302d4;

  public static final int hideAnimationBehavior = 0x7f0302d5;

  public static final int hideMotionSpec = 0x7f0302d6;

  public static final int hideNavigationIcon = 0x7f0302d7;

  public static final int hideOnContentScroll = 0x7f0302d8;

  public static final int hideOnScroll = 0x7f0302d9;

  public static final int hintAnimationEnabled = 0x7f0302da;

  public static final int hintEnabled = 0x7f0302db;

  public static final int hintMaxLines = 0x7f0302dc;

  public static final int hintTextAppearance = 0x7f0302dd;

  public static final int hintTextColor = 0x7f0302de;

  public static final int homeAsUpIndicator = 0x7f0302df;

  public static final int homeLayout = 0x7f0302e0;

  public static final int horizontalItemSpacing = 0x7f0302e1;

  public static final int horizontalItemTextAppearanceActive = 0x7f0302e2;

  public static final int horizontalItemTextAppearanceInactive = 0x7f0302e3;

  public static final int horizontalOffset = 0x7f0302e4;

  public static final int horizontalOffsetWithText = 0x7f0302e5;

  /**
   * horizontal_Space at 0x7f0302e6 follows horizontalOffsetWithText because O is below underscore;
   * its counterpart vertical_Space sits far away at 0x7f030708, since position depends only on
   * spelling.
   */
  public static final int horizontal_Space = 0x7f0302e6;

  public static final int hoveredFocusedTranslationZ = 0x7f0302e7;

  /**
   * icon at offset 744 is followed by iconEndPadding and the other iconX names, with
   * iconifiedByDefault at 753 last among them because lowercase i follows every capital.
   */
  public static final int icon = 0x7f0302e8;

  public static final int iconEndPadding = 0x7f0302e9;

  public static final int iconGravity = 0x7f0302ea;

  public static final int iconLabelHorizontalSpacing = 0x7f0302eb;

  public static final int iconPadding = 0x7f0302ec;

  public static final int iconSize = 0x7f0302ed;

  public static final int iconStartPadding = 0x7f0302ee;

  public static final int iconTint = 0x7f0302ef;

  public static final int iconTintMode = 0x7f0302f0;

  public static final int iconifiedByDefault = 0x7f0302f1;

  public static final int ifTagNotSet = 0x7f0302f2;

  public static final int ifTagSet = 0x7f0302f3;

  public static final int imageButtonStyle = 0x7f0302f4;

  public static final int imagePanX = 0x7f0302f5;

  public static final int imagePanY = 0x7f0302f6;

  public static final int imageRotate = 0x7f0302f7;

  public static final int imageZoom = 0x7f0302f8;

  public static final int implementationMode = 0x7f0302f9;

  public static final int inAnimation = 0x7f0302fa;

  public static final int indeterminateAnimationType = 0x7f0302fb;

  public static final int indeterminateAnimationTypeCircular = 0x7f0302fc;

  public static final int indeterminateAnimatorDurationScale = 0x7f0302fd;

  public static final int indeterminateProgressStyle = 0x7f0302fe;

  public static final int indeterminateTrackVisible = 0x7f0302ff;

  public static final int indicatorColor = 0x7f030300;

  public static final int indicatorDirectionCircular = 0x7f030301;

  public static final int indicatorDirectionLinear = 0x7f030302;

  public static final int indicatorInset = 0x7f030303;

  public static final int indicatorName = 0x7f030304;

  public static final int indicatorSize = 0x7f030305;

  public static final int indicatorTrackGapSize = 0x7f030306;

  /**
   * indicator_color at offset 775 comes after indicatorTrackGapSize because underscore sorts above
   * capital T, leaving four indicator_ names at offsets 775 to 778.
   */
  public static final int indicator_color = 0x7f030307;

  public static final int indicator_corners = 0x7f030308;

  public static final int indicator_gravity = 0x7f030309;

  public static final int indicator_width = 0x7f03030a;

  public static final int industryElementBg = 0x7f03030b;

  public static final int initialActivityCount = 0x7f03030c;

  public static final int innerCornerSize = 0x7f03030d;

  public static final int insetForeground = 0x7f03030e;

  public static final int interceptOrientation = 0x7f03030f;

  /**
   * isCyclic at offset 784 begins six names starting with is; isMaterial3DynamicColorApplied and
   * isMaterial3Theme, at 787 and 788, precede isMaterialTheme at 789 because the digit 3 is below
   * capital T.
   */
  public static final int isCyclic = 0x7f030310;

  public static final int isFull = 0x7f030311;

  public static final int isLightTheme = 0x7f030312;

  public static final int isMaterial3DynamicColorApplied = 0x7f030313;

  public static final int isMaterial3Theme = 0x7f030314;

  public static final int isMaterialTheme = 0x7f030315;

  public static final int itemActiveIndicatorStyle = 0x7f030316;

  public static final int itemBackground = 0x7f030317;

  public static final int itemFillColor = 0x7f030318;

  public static final int itemGravity = 0x7f030319;

  public static final int itemHeight = 0x7f03031a;

  public static final int itemHorizontalPadding = 0x7f03031b;

  public static final int itemHorizontalTranslationEnabled = 0x7f03031c;

  public static final int itemIconGravity = 0x7f03031d;

  public static final int itemIconPadding = 0x7f03031e;

  public static final int itemIconSize = 0x7f03031f;

  public static final int itemIconTint = 0x7f030320;

  public static final int itemMaxLines = 0x7f030321;

  public static final int itemMinHeight = 0x7f030322;

  public static final int itemPadding = 0x7f030323;

  public static final int itemPaddingBottom = 0x7f030324;

  public static final int itemPaddingTop = 0x7f030325;

  public static final int itemRippleColor = 0x7f030326;

  public static final int itemShapeAppearance = 0x7f030327;

  public static final int itemShapeAppearanceOverlay = 0x7f030328;

  public static final int itemShapeFillColor = 0x7f030329;

  public static final int itemShapeInsetBottom = 0x7f03032a;

  public static final int itemShapeInsetEnd = 0x7f03032b;

  public static final int itemShapeInsetStart = 0x7f03032c;

  public static final int itemShapeInsetTop = 0x7f03032d;

  public static final int itemSpacing = 0x7f03032e;

  public static final int itemStrokeColor = 0x7f03032f;

  public static final int itemStrokeWidth = 0x7f030330;

  public static final int itemTextAppearance = 0x7f030331;

  public static final int itemTextAppearanceActive = 0x7f030332;

  public static final int itemTextAppearanceActiveBoldEnabled = 0x7f030333;

  public static final int itemTextAppearanceInactive = 0x7f030334;

  public static final int itemTextColor = 0x7f030335;

  public static final int itemVerticalPadding = 0x7f030336;

  public static final int keyPositionType = 0x7f030337;

  public static final int keyboardIcon = 0x7f030338;

  public static final int keylines = 0x7f030339;

  /**
   * lStar at offset 826 follows keylines because k precedes l, and precedes labelBehavior because
   * capital S (0x53) is below lowercase a (0x61).
   */
  public static final int lStar = 0x7f03033a;

  public static final int labelBehavior = 0x7f03033b;

  public static final int labelFontScalingEnabled = 0x7f03033c;

  public static final int labelMaxLines = 0x7f03033d;

  public static final int labelStyle = 0x7f03033e;

  public static final int labelTextAppearance = 0x7f03033f;

  public static final int labelVisibilityMode = 0x7f030340;

  public static final int largeFontVerticalOffsetAdjustment = 0x7f030341;

  public static final int lastBaselineToBottomHeight = 0x7f030342;

  public static final int lastItemDecorated = 0x7f030343;

  /**
   * layout at 836 precedes layoutDescription, layoutDuringTransition and layoutManager, and those
   * precede layout_anchor at 840 because capitals are below underscore.
   */
  public static final int layout = 0x7f030344;

  public static final int layoutDescription = 0x7f030345;

  public static final int layoutDuringTransition = 0x7f030346;

  public static final int layoutManager = 0x7f030347;

  public static final int layout_anchor = 0x7f030348;

  public static final int layout_anchorGravity = 0x7f030349;

  public static final int layout_behavior = 0x7f03034a;

  public static final int layout_collapseMode = 0x7f03034b;

  public static final int layout_collapseParallaxMultiplier = 0x7f03034c;

  public static final int layout_constrainedHeight = 0x7f03034d;

  public static final int layout_constrainedWidth = 0x7f03034e;

  /**
   * layout_constraintBaseline_creator at offset 847 begins the layout_constraint names; each
   * anchor word such as Baseline, Bottom or Left keeps its _creator and _toXOf forms together
   * because they share that longer prefix.
   */
  public static final int layout_constraintBaseline_creator = 0x7f03034f;

  public static final int layout_constraintBaseline_toBaselineOf = 0x7f030350;

  public static final int layout_constraintBaseline_toBottomOf = 0x7f030351;

  public static final int layout_constraintBaseline_toTopOf = 0x7f030352;

  public static final int layout_constraintBottom_creator = 0x7f030353;

  public static final int layout_constraintBottom_toBottomOf = 0x7f030354;

  public static final int layout_constraintBottom_toTopOf = 0x7f030355;

  public static final int layout_constraintCircle = 0x7f030356;

  public static final int layout_constraintCircleAngle = 0x7f030357;

  public static final int layout_constraintCircleRadius = 0x7f030358;

  public static final int layout_constraintDimensionRatio = 0x7f030359;

  public static final int layout_constraintEnd_toEndOf = 0x7f03035a;

  public static final int layout_constraintEnd_toStartOf = 0x7f03035b;

  public static final int layout_constraintGuide_begin = 0x7f03035c;

  public static final int layout_constraintGuide_end = 0x7f03035d;

  public static final int layout_constraintGuide_percent = 0x7f03035e;

  /**
   * layout_constraintHeight at offset 863 precedes layout_constraintHeight_default at 864 and its
   * _max, _min and _percent forms, because the bare name is their prefix.
   */
  public static final int layout_constraintHeight = 0x7f03035f;

  public static final int layout_constraintHeight_default = 0x7f030360;

  public static final int layout_constraintHeight_max = 0x7f030361;

  public static final int layout_constraintHeight_min = 0x7f030362;

  public static final int layout_constraintHeight_percent = 0x7f030363;

  public static final int layout_constraintHorizontal_bias = 0x7f030364;

  public static final int layout_constraintHorizontal_chainStyle = 0x7f030365;

  public static final int layout_constraintHorizontal_weight = 0x7f030366;

  public static final int layout_constraintLeft_creator = 0x7f030367;

  public static final int layout_constraintLeft_toLeftOf = 0x7f030368;

  public static final int layout_constraintLeft_toRightOf = 0x7f030369;

  public static final int layout_constraintRight_creator = 0x7f03036a;

  public static final int layout_constraintRight_toLeftOf = 0x7f03036b;

  public static final int layout_constraintRight_toRightOf = 0x7f03036c;

  public static final int layout_constraintStart_toEndOf = 0x7f03036d;

  public static final int layout_constraintStart_toStartOf = 0x7f03036e;

  public static final int layout_constraintTag = 0x7f03036f;

  public static final int layout_constraintTop_creator = 0x7f030370;

  public static final int layout_constraintTop_toBottomOf = 0x7f030371;

  public static final int layout_constraintTop_toTopOf = 0x7f030372;

  public static final int layout_constraintVertical_bias = 0x7f030373;

  public static final int layout_constraintVertical_chainStyle = 0x7f030374;

  public static final int layout_constraintVertical_weight = 0x7f030375;

  public static final int layout_constraintWidth = 0x7f030376;

  public static final int layout_constraintWidth_default = 0x7f030377;

  public static final int layout_constraintWidth_max = 0x7f030378;

  public static final int layout_constraintWidth_min = 0x7f030379;

  public static final int layout_constraintWidth_percent = 0x7f03037a;

  public static final int layout_dodgeInsetEdges = 0x7f03037b;

  public static final int layout_editor_absoluteX = 0x7f03037c;

  public static final int layout_editor_absoluteY = 0x7f03037d;

  public static final int layout_goneMarginBaseline = 0x7f03037e;

  public static final int layout_goneMarginBottom = 0x7f03037f;

  public static final int layout_goneMarginEnd = 0x7f030380;

  public static final int layout_goneMarginLeft = 0x7f030381;

  public static final int layout_goneMarginRight = 0x7f030382;

  public static final int layout_goneMarginStart = 0x7f030383;

  public static final int layout_goneMarginTop = 0x7f030384;

  public static final int layout_insetEdge = 0x7f030385;

  public static final int layout_keyline = 0x7f030386;

  public static final int layout_marginBaseline = 0x7f030387;

  public static final int layout_optimizationLevel = 0x7f030388;

  public static final int layout_scrollEffect = 0x7f030389;

  public static final int layout_scrollFlags = 0x7f03038a;

  public static final int layout_scrollInterpolator = 0x7f03038b;

  /**
   * layout_srlBackgroundColor at offset 908 sits among the other layout_ names rather than near
   * the srl names around offset 1398, since only the full spelling decides position.
   */
  public static final int layout_srlBackgroundColor = 0x7f03038c;

  public static final int layout_srlSpinnerStyle = 0x7f03038d;

  public static final int layout_wrapBehaviorInParent = 0x7f03038e;

  public static final int liftOnScroll = 0x7f03038f;

  public static final int liftOnScrollColor = 0x7f030390;

  public static final int liftOnScrollTargetViewId = 0x7f030391;

  public static final int limitBoundsTo = 0x7f030392;

  public static final int lineHeight = 0x7f030393;

  public static final int lineSpacing = 0x7f030394;

  public static final int linearProgressIndicatorStyle = 0x7f030395;

  public static final int listChoiceBackgroundIndicator = 0x7f030396;

  public static final int listChoiceIndicatorMultipleAnimated = 0x7f030397;

  public static final int listChoiceIndicatorSingleAnimated = 0x7f030398;

  public static final int listDividerAlertDialog = 0x7f030399;

  public static final int listItemLayout = 0x7f03039a;

  public static final int listLayout = 0x7f03039b;

  public static final int listMenuViewStyle = 0x7f03039c;

  public static final int listPopupWindowStyle = 0x7f03039d;

  public static final int listPreferredItemHeight = 0x7f03039e;

  public static final int listPreferredItemHeightLarge = 0x7f03039f;

  public static final int listPreferredItemHeightSmall = 0x7f0303a0;

  public static final int listPreferredItemPaddingEnd = 0x7f0303a1;

  public static final int listPreferredItemPaddingLeft = 0x7f0303a2;

  public static final int listPreferredItemPaddingRight = 0x7f0303a3;

  public static final int listPreferredItemPaddingStart = 0x7f0303a4;

  public static final int livelihoodBlue = 0x7f0303a5;

  public static final int livelihoodRed = 0x7f0303a6;

  public static final int livelihoodStatus = 0x7f0303a7;

  public static final int loadingIndicatorStyle = 0x7f0303a8;

  public static final int logo = 0x7f0303a9;

  public static final int logoAdjustViewBounds = 0x7f0303aa;

  public static final int logoDescription = 0x7f0303ab;

  public static final int logoScaleType = 0x7f0303ac;

  public static final int loopCount = 0x7f0303ad;

  public static final int lottieAnimationViewStyle = 0x7f0303ae;

  public static final int lottie_autoPlay = 0x7f0303af;

  public static final int lottie_cacheComposition = 0x7f0303b0;

  public static final int lottie_clipToCompositionBounds = 0x7f0303b1;

  public static final int lottie_colorFilter = 0x7f0303b2;

  public static final int lottie_enableMergePathsForKitKatAndAbove = 0x7f0303b3;

  public static final int lottie_fallbackRes = 0x7f0303b4;

  public static final int lottie_fileName = 0x7f0303b5;

  public static final int lottie_ignoreDisabledSystemAnimations = 0x7f0303b6;

  public static final int lottie_imageAssetsFolder = 0x7f0303b7;

  public static final int lottie_loop = 0x7f0303b8;

  public static final int lottie_progress = 0x7f0303b9;

  public static final int lottie_rawRes = 0x7f0303ba;

  public static final int lottie_renderMode = 0x7f0303bb;

  public static final int lottie_repeatCount = 0x7f0303bc;

  public static final int lottie_repeatMode = 0x7f0303bd;

  public static final int lottie_speed = 0x7f0303be;

  public static final int lottie_url = 0x7f0303bf;

  /**
   * lvt_text at offset 960 follows the names starting with lo because o precedes v, and precedes
   * mainHeadBg, which opens the m names at 961.
   */
  public static final int lvt_text = 0x7f0303c0;

  public static final int mainHeadBg = 0x7f0303c1;

  public static final int mainLogoTop = 0x7f0303c2;

  public static final int mainScanIcon = 0x7f0303c3;

  public static final int mainSearchBackColor = 0x7f0303c4;

  public static final int mainSearchIcon = 0x7f0303c5;

  public static final int mainSearchTextColor = 0x7f0303c6;

  public static final int mainSignIcon = 0x7f0303c7;

  public static final int marginBottomSystemWindowInsets = 0x7f0303c8;

  public static final int marginHorizontal = 0x7f0303c9;

  public static final int marginLeftSystemWindowInsets = 0x7f0303ca;

  public static final int marginRightSystemWindowInsets = 0x7f0303cb;

  public static final int marginTopSystemWindowInsets = 0x7f0303cc;

  public static final int mask = 0x7f0303cd;

  public static final int materialAlertDialogBodyTextStyle = 0x7f0303ce;

  public static final int materialAlertDialogButtonSpacerVisibility = 0x7f0303cf;

  public static final int materialAlertDialogTheme = 0x7f0303d0;

  public static final int materialAlertDialogTitleIconStyle = 0x7f0303d1;

  public static final int materialAlertDialogTitlePanelStyle = 0x7f0303d2;

  public static final int materialAlertDialogTitleTextStyle = 0x7f0303d3;

  public static final int materialButtonElevatedStyle = 0x7f0303d4;

  public static final int materialButtonGroupStyle = 0x7f0303d5;

  public static final int materialButtonOutlinedStyle = 0x7f0303d6;

  public static final int materialButtonStyle = 0x7f0303d7;

  public static final int materialButtonToggleGroupStyle = 0x7f0303d8;

  public static final int materialButtonTonalStyle = 0x7f0303d9;

  public static final int materialCalendarDay = 0x7f0303da;

  public static final int materialCalendarDayOfWeekLabel = 0x7f0303db;

  public static final int materialCalendarFullscreenTheme = 0x7f0303dc;

  public static final int materialCalendarHeaderCancelButton = 0x7f0303dd;

  public static final int materialCalendarHeaderConfirmButton = 0x7f0303de;

  public static final int materialCalendarHeaderDivider = 0x7f0303df;

  public static final int materialCalendarHeaderLayout = 0x7f0303e0;

  public static final int materialCalendarHeaderSelection = 0x7f0303e1;

  public static final int materialCalendarHeaderTitle = 0x7f0303e2;

  public static final int materialCalendarHeaderToggleButton = 0x7f0303e3;

  public static final int materialCalendarMonth = 0x7f0303e4;

  public static final int materialCalendarMonthNavigationButton = 0x7f0303e5;

  public static final int materialCalendarStyle = 0x7f0303e6;

  public static final int materialCalendarTheme = 0x7f0303e7;

  public static final int materialCalendarYearNavigationButton = 0x7f0303e8;

  public static final int materialCardViewElevatedStyle = 0x7f0303e9;

  public static final int materialCardViewFilledStyle = 0x7f0303ea;

  public static final int materialCardViewOutlinedStyle = 0x7f0303eb;

  public static final int materialCardViewStyle = 0x7f0303ec;

  public static final int materialCircleRadius = 0x7f0303ed;

  public static final int materialClockStyle = 0x7f0303ee;

  public static final int materialDisplayDividerStyle = 0x7f0303ef;

  public static final int materialDividerHeavyStyle = 0x7f0303f0;

  public static final int materialDividerStyle = 0x7f0303f1;

  public static final int materialIconButtonFilledStyle = 0x7f0303f2;

  public static final int materialIconButtonFilledTonalStyle = 0x7f0303f3;

  public static final int materialIconButtonOutlinedStyle = 0x7f0303f4;

  public static final int materialIconButtonStyle = 0x7f0303f5;

  public static final int materialSearchBarStyle = 0x7f0303f6;

  public static final int materialSearchViewPrefixStyle = 0x7f0303f7;

  public static final int materialSearchViewStyle = 0x7f0303f8;

  public static final int materialSearchViewToolbarHeight = 0x7f0303f9;

  public static final int materialSearchViewToolbarStyle = 0x7f0303fa;

  public static final int materialSizeOverlay = 0x7f0303fb;

  public static final int materialSplitButtonIconFilledStyle = 0x7f0303fc;

  public static final int materialSplitButtonIconFilledTonalStyle = 0x7f0303fd;

  public static final int materialSplitButtonLeadingFilledStyle = 0x7f0303fe;

  public static final int materialSplitButtonLeadingFilledTonalStyle = 0x7f0303ff;

  public static final int materialSplitButtonStyle = 0x7f030400;

  public static final int materialSwitchStyle = 0x7f030401;

  public static final int materialThemeOverlay = 0x7f030402;

  public static final int materialTimePickerStyle = 0x7f030403;

  public static final int materialTimePickerTheme = 0x7f030404;

  public static final int materialTimePickerTitleStyle = 0x7f030405;

  /**
   * maxAcceleration at offset 1030 starts ten max names; maxWidth at 1039 ends them, right before
   * mci_edit_background at 1040.
   */
  public static final int maxAcceleration = 0x7f030406;

  public static final int maxActionInlineWidth = 0x7f030407;

  public static final int maxButtonHeight = 0x7f030408;

  public static final int maxCharacterCount = 0x7f030409;

  public static final int maxHeight = 0x7f03040a;

  public static final int maxImageSize = 0x7f03040b;

  /**
   * Usable as a switch case label because it is a constant expression; since no two fields in this
   * table share a value, several of them in one switch never cause a duplicate-label error.
   */
  public static final int maxLines = 0x7f03040c;

  public static final int maxNumber = 0x7f03040d;

  public static final int maxVelocity = 0x7f03040e;

  public static final int maxWidth = 0x7f03040f;

  /**
   * First of six mci_edit_ names at offsets 1040 to 1045; mc sorts after ma and before me, which
   * places the group here.
   */
  public static final int mci_edit_background = 0x7f030410;

  public static final int mci_edit_count = 0x7f030411;

  public static final int mci_edit_cursor = 0x7f030412;

  public static final int mci_edit_divider_width = 0x7f030413;

  public static final int mci_edit_text_color = 0x7f030414;

  public static final int mci_edit_text_size = 0x7f030415;

  public static final int measureAllChildren = 0x7f030416;

  public static final int measureBottomPaddingFromLabelBaseline = 0x7f030417;

  public static final int measureWithLargestChild = 0x7f030418;

  public static final int menu = 0x7f030419;

  public static final int menuAlignmentMode = 0x7f03041a;

  public static final int menuGravity = 0x7f03041b;

  public static final int methodName = 0x7f03041c;

  /**
   * First of five mh names, after methodName because e precedes h; similar suffixes recur under
   * srl, so mhShadowColor at 1055 and srlShadowColor at 1453 are unrelated values.
   */
  public static final int mhPrimaryColor = 0x7f03041d;

  public static final int mhScrollableWhenRefreshing = 0x7f03041e;

  public static final int mhShadowColor = 0x7f03041f;

  public static final int mhShadowRadius = 0x7f030420;

  public static final int mhShowBezierWave = 0x7f030421;

  public static final int minHeight = 0x7f030422;

  public static final int minHideDelay = 0x7f030423;

  public static final int minSeparation = 0x7f030424;

  public static final int minTouchTargetSize = 0x7f030425;

  public static final int minWidth = 0x7f030426;

  public static final int minutesInterval = 0x7f030427;

  /**
   * First of six mock_ names, offsets 1064 to 1069, placed after minutesInterval because i
   * precedes o.
   */
  public static final int mock_diagonalsColor = 0x7f030428;

  public static final int mock_label = 0x7f030429;

  public static final int mock_labelBackgroundColor = 0x7f03042a;

  public static final int mock_labelColor = 0x7f03042b;

  public static final int mock_showDiagonals = 0x7f03042c;

  public static final int mock_showLabel = 0x7f03042d;

  /**
   * motionDebug at offset 1070 starts the long motion run; the two motion_ names at 1119 and 1120
   * come last within it because underscore is above every capital.
   */
  public static final int motionDebug = 0x7f03042e;

  /**
   * motionDurationExtraLong1 to motionDurationExtraLong4 take offsets 1071 to 1074 and precede
   * motionDurationLong1 because E precedes L; the trailing digits order each set 1 to 4.
   */
  public static final int motionDurationExtraLong1 = 0x7f03042f;

  public static final int motionDurationExtraLong2 = 0x7f030430;

  public static final int motionDurationExtraLong3 = 0x7f030431;

  public static final int motionDurationExtraLong4 = 0x7f030432;

  public static final int motionDurationLong1 = 0x7f030433;

  public static final int motionDurationLong2 = 0x7f030434;

  public static final int motionDurationLong3 = 0x7f030435;

  public static final int motionDurationLong4 = 0x7f030436;

  public static final int motionDurationMedium1 = 0x7f030437;

  public static final int motionDurationMedium2 = 0x7f030438;

  public static final int motionDurationMedium3 = 0x7f030439;

  public static final int motionDurationMedium4 = 0x7f03043a;

  public static final int motionDurationShort1 = 0x7f03043b;

  public static final int motionDurationShort2 = 0x7f03043c;

  public static final int motionDurationShort3 = 0x7f03043d;

  public static final int motionDurationShort4 = 0x7f03043e;

  public static final int motionEasingAccelerated = 0x7f03043f;

  public static final int motionEasingDecelerated = 0x7f030440;

  public static final int motionEasingEmphasized = 0x7f030441;

  public static final int motionEasingEmphasizedAccelerateInterpolator = 0x7f030442;

  public static final int motionEasingEmphasizedDecelerateInterpolator = 0x7f030443;

  public static final int motionEasingEmphasizedInterpolator = 0x7f030444;

  public static final int motionEasingLinear = 0x7f030445;

  public static final int motionEasingLinearInterpolator = 0x7f030446;

  public static final int motionEasingStandard = 0x7f030447;

  public static final int motionEasingStandardAccelerateInterpolator = 0x7f030448;

  public static final int motionEasingStandardDecelerateInterpolator = 0x7f030449;

  public static final int motionEasingStandardInterpolator = 0x7f03044a;

  public static final int motionEffect_alpha = 0x7f03044b;

  public static final int motionEffect_end = 0x7f03044c;

  public static final int motionEffect_move = 0x7f03044d;

  public static final int motionEffect_start = 0x7f03044e;

  public static final int motionEffect_strict = 0x7f03044f;

  public static final int motionEffect_translationX = 0x7f030450;

  public static final int motionEffect_translationY = 0x7f030451;

  public static final int motionEffect_viewTransition = 0x7f030452;

  public static final int motionInterpolator = 0x7f030453;

  public static final int motionPath = 0x7f030454;

  public static final int motionPathRotate = 0x7f030455;

  public static final int motionProgress = 0x7f030456;

  public static final int motionSpringDefaultEffects = 0x7f030457;

  public static final int motionSpringDefaultSpatial = 0x7f030458;

  public static final int motionSpringFastEffects = 0x7f030459;

  public static final int motionSpringFastSpatial = 0x7f03045a;

  public static final int motionSpringSlowEffects = 0x7f03045b;

  public static final int motionSpringSlowSpatial = 0x7f03045c;

  public static final int motionStagger = 0x7f03045d;

  public static final int motionTarget = 0x7f03045e;

  /**
   * motion_postLayoutCollision at 1119 follows motionTarget, and moveWhenScrollAtTop comes after
   * motion_triggerOnCollision because, after mo, t precedes v.
   */
  public static final int motion_postLayoutCollision = 0x7f03045f;

  public static final int motion_triggerOnCollision = 0x7f030460;

  public static final int moveWhenScrollAtTop = 0x7f030461;

  public static final int multiChoiceItemLayout = 0x7f030462;

  /**
   * mySignBgColor and myTopBg, at 1123 and 1124, come after multiChoiceItemLayout because u
   * precedes y.
   */
  public static final int mySignBgColor = 0x7f030463;

  public static final int myTopBg = 0x7f030464;

  public static final int navigationContentDescription = 0x7f030465;

  public static final int navigationIcon = 0x7f030466;

  public static final int navigationIconTint = 0x7f030467;

  public static final int navigationMode = 0x7f030468;

  public static final int navigationRailStyle = 0x7f030469;

  public static final int navigationViewStyle = 0x7f03046a;

  public static final int nestedScrollFlags = 0x7f03046b;

  public static final int nestedScrollViewStyle = 0x7f03046c;

  public static final int nestedScrollable = 0x7f03046d;

  /**
   * First of twelve niv_ names, ending at niv_mask_color at 1145; niv_corner_bottom_left_radius
   * precedes niv_corner_radius because b precedes r.
   */
  public static final int niv_border_color = 0x7f03046e;

  public static final int niv_border_width = 0x7f03046f;

  public static final int niv_corner_bottom_left_radius = 0x7f030470;

  public static final int niv_corner_bottom_right_radius = 0x7f030471;

  public static final int niv_corner_radius = 0x7f030472;

  public static final int niv_corner_top_left_radius = 0x7f030473;

  public static final int niv_corner_top_right_radius = 0x7f030474;

  public static final int niv_inner_border_color = 0x7f030475;

  public static final int niv_inner_border_width = 0x7f030476;

  public static final int niv_is_circle = 0x7f030477;

  public static final int niv_is_cover_src = 0x7f030478;

  public static final int niv_mask_color = 0x7f030479;

  /**
   * number at offset 1146 is followed by numericModifiers because, after num, b precedes e.
   */
  public static final int number = 0x7f03047a;

  public static final int numericModifiers = 0x7f03047b;

  public static final int offsetAlignmentMode = 0x7f03047c;

  public static final int onCross = 0x7f03047d;

  public static final int onHide = 0x7f03047e;

  public static final int onNegativeCross = 0x7f03047f;

  public static final int onPositiveCross = 0x7f030480;

  public static final int onShow = 0x7f030481;

  public static final int onStateTransition = 0x7f030482;

  public static final int onTouchUp = 0x7f030483;

  public static final int opticalCenterEnabled = 0x7f030484;

  public static final int outAnimation = 0x7f030485;

  public static final int overlapAnchor = 0x7f030486;

  public static final int overlay = 0x7f030487;

  public static final int paddingBottomNoButtons = 0x7f030488;

  public static final int paddingBottomSystemWindowInsets = 0x7f030489;

  public static final int paddingEnd = 0x7f03048a;

  public static final int paddingLeftSystemWindowInsets = 0x7f03048b;

  public static final int paddingRightSystemWindowInsets = 0x7f03048c;

  public static final int paddingStart = 0x7f03048d;

  public static final int paddingStartSystemWindowInsets = 0x7f03048e;

  public static final int paddingTopNoTitle = 0x7f03048f;

  public static final int paddingTopSystemWindowInsets = 0x7f030490;

  public static final int pageNavBgColor = 0x7f030491;

  public static final int pageNavDefaultColor = 0x7f030492;

  public static final int pageNavSelectColor = 0x7f030493;

  public static final int pageTitleColor = 0x7f030494;

  public static final int pageTitleSize = 0x7f030495;

  /**
   * page_share_show at 1174 follows pageTitleSize because T is below underscore, and precedes
   * page_title_text because s precedes t.
   */
  public static final int page_share_show = 0x7f030496;

  public static final int page_title_text = 0x7f030497;

  public static final int panelBackground = 0x7f030498;

  public static final int panelMenuListTheme = 0x7f030499;

  public static final int panelMenuListWidth = 0x7f03049a;

  /**
   * First of nine part_ names, up to part_top_right_radius at 1187; the civ_ and niv_ groups use
   * overlapping suffixes such as border_color but hold different values.
   */
  public static final int part_background_color = 0x7f03049b;

  public static final int part_border_color = 0x7f03049c;

  public static final int part_border_overlay = 0x7f03049d;

  public static final int part_border_width = 0x7f03049e;

  public static final int part_bottom_left_radius = 0x7f03049f;

  public static final int part_bottom_right_radius = 0x7f0304a0;

  public static final int part_radius = 0x7f0304a1;

  public static final int part_top_left_radius = 0x7f0304a2;

  public static final int part_top_right_radius = 0x7f0304a3;

  public static final int passwordToggleContentDescription = 0x7f0304a4;

  public static final int passwordToggleDrawable = 0x7f0304a5;

  public static final int passwordToggleEnabled = 0x7f0304a6;

  public static final int passwordToggleTint = 0x7f0304a7;

  public static final int passwordToggleTintMode = 0x7f0304a8;

  /**
   * pathMotionArc at 1193 precedes path_percent at 1194 because capital M is below underscore;
   * perpendicularPath_percent further on at 1199 is a separate value.
   */
  public static final int pathMotionArc = 0x7f0304a9;

  public static final int path_percent = 0x7f0304aa;

  public static final int percentHeight = 0x7f0304ab;

  public static final int percentWidth = 0x7f0304ac;

  public static final int percentX = 0x7f0304ad;

  public static final int percentY = 0x7f0304ae;

  public static final int perpendicularPath_percent = 0x7f0304af;

  public static final int pivotAnchor = 0x7f0304b0;

  public static final int placeholderActivityName = 0x7f0304b1;

  public static final int placeholderText = 0x7f0304b2;

  public static final int placeholderTextAppearance = 0x7f0304b3;

  public static final int placeholderTextColor = 0x7f0304b4;

  /**
   * placeholder_emptyVisibility at 1205 comes after placeholderTextColor because underscore is
   * above T, while placeholderActivityName heads the placeholder names at 1201.
   */
  public static final int placeholder_emptyVisibility = 0x7f0304b5;

  public static final int polarRelativeTo = 0x7f0304b6;

  public static final int popupMenuBackground = 0x7f0304b7;

  public static final int popupMenuStyle = 0x7f0304b8;

  public static final int popupTheme = 0x7f0304b9;

  public static final int popupWindowStyle = 0x7f0304ba;

  public static final int postSplashScreenTheme = 0x7f0304bb;

  public static final int preferredMaxOffsetItemBottom = 0x7f0304bc;

  public static final int preferredMaxOffsetItemCount = 0x7f0304bd;

  public static final int preferredMaxOffsetItemTop = 0x7f0304be;

  public static final int prefixText = 0x7f0304bf;

  public static final int prefixTextAppearance = 0x7f0304c0;

  public static final int prefixTextColor = 0x7f0304c1;

  public static final int preserveIconSpacing = 0x7f0304c2;

  public static final int pressedTranslationZ = 0x7f0304c3;

  public static final int primaryActivityName = 0x7f0304c4;

  public static final int progressBarPadding = 0x7f0304c5;

  public static final int progressBarStyle = 0x7f0304c6;

  /**
   * First of thirty-one qrcv_ names running to qrcv_topOffset at 1253; they sit together because
   * no other name sorts between qrcv_ and quantizeMotionInterpolator.
   */
  public static final int qrcv_animTime = 0x7f0304c7;

  public static final int qrcv_barCodeTipText = 0x7f0304c8;

  public static final int qrcv_barcodeRectHeight = 0x7f0304c9;

  public static final int qrcv_borderColor = 0x7f0304ca;

  public static final int qrcv_borderSize = 0x7f0304cb;

  public static final int qrcv_cornerColor = 0x7f0304cc;

  public static final int qrcv_cornerLength = 0x7f0304cd;

  public static final int qrcv_cornerSize = 0x7f0304ce;

  public static final int qrcv_customGridScanLineDrawable = 0x7f0304cf;

  public static final int qrcv_customScanLineDrawable = 0x7f0304d0;

  public static final int qrcv_isBarcode = 0x7f0304d1;

  public static final int qrcv_isCenterVertical = 0x7f0304d2;

  public static final int qrcv_isOnlyDecodeScanBoxArea = 0x7f0304d3;

  public static final int qrcv_isScanLineReverse = 0x7f0304d4;

  /**
   * qrcv_isShowDefaultGridScanLineDrawable precedes qrcv_isShowDefaultScanLineDrawable because G
   * is below S; the two differ only by the word Grid yet hold values one apart.
   */
  public static final int qrcv_isShowDefaultGridScanLineDrawable = 0x7f0304d5;

  public static final int qrcv_isShowDefaultScanLineDrawable = 0x7f0304d6;

  public static final int qrcv_isShowTipBackground = 0x7f0304d7;

  public static final int qrcv_isShowTipTextAsSingleLine = 0x7f0304d8;

  public static final int qrcv_isTipTextBelowRect = 0x7f0304d9;

  public static final int qrcv_maskColor = 0x7f0304da;

  public static final int qrcv_qrCodeTipText = 0x7f0304db;

  public static final int qrcv_rectWidth = 0x7f0304dc;

  public static final int qrcv_scanLineColor = 0x7f0304dd;

  public static final int qrcv_scanLineMargin = 0x7f0304de;

  public static final int qrcv_scanLineSize = 0x7f0304df;

  public static final int qrcv_tipBackgroundColor = 0x7f0304e0;

  public static final int qrcv_tipTextColor = 0x7f0304e1;

  public static final int qrcv_tipTextMargin = 0x7f0304e2;

  public static final int qrcv_tipTextSize = 0x7f0304e3;

  public static final int qrcv_toolbarHeight = 0x7f0304e4;

  public static final int qrcv_topOffset = 0x7f0304e5;

  public static final int quantizeMotionInterpolator = 0x7f0304e6;

  public static final int quantizeMotionPhase = 0x7f0304e7;

  public static final int quantizeMotionSteps = 0x7f0304e8;

  public static final int queryBackground = 0x7f0304e9;

  public static final int queryHint = 0x7f0304ea;

  public static final int queryPatterns = 0x7f0304eb;

  public static final int radioButtonStyle = 0x7f0304ec;

  public static final int radius = 0x7f0304ed;

  public static final int rangeFillColor = 0x7f0304ee;

  public static final int ratingBarStyle = 0x7f0304ef;

  public static final int ratingBarStyleIndicator = 0x7f0304f0;

  public static final int ratingBarStyleSmall = 0x7f0304f1;

  /**
   * reBoundDuration at 1266 and reSetDuration at 1268 precede reactiveGuide_animateChange at 1269
   * because capital B and S are below lowercase a.
   */
  public static final int reBoundDuration = 0x7f0304f2;

  public static final int reBoundOrientation = 0x7f0304f3;

  public static final int reSetDuration = 0x7f0304f4;

  public static final int reactiveGuide_animateChange = 0x7f0304f5;

  public static final int reactiveGuide_applyToAllConstraintSets = 0x7f0304f6;

  public static final int reactiveGuide_applyToConstraintSet = 0x7f0304f7;

  public static final int reactiveGuide_valueId = 0x7f0304f8;

  public static final int recyclerViewStyle = 0x7f0304f9;

  public static final int region_heightLessThan = 0x7f0304fa;

  public static final int region_heightMoreThan = 0x7f0304fb;

  public static final int region_widthLessThan = 0x7f0304fc;

  public static final int region_widthMoreThan = 0x7f0304fd;

  public static final int removeEmbeddedFabElevation = 0x7f0304fe;

  public static final int resistance = 0x7f0304ff;

  public static final int reverseLayout = 0x7f030500;

  public static final int rippleColor = 0x7f030501;

  /**
   * riv_radius at 1282 follows rippleColor because p precedes v, and precedes rotationCenterId
   * because i precedes o.
   */
  public static final int riv_radius = 0x7f030502;

  public static final int rotationCenterId = 0x7f030503;

  public static final int round = 0x7f030504;

  public static final int roundPercent = 0x7f030505;

  /**
   * First of fifteen rtl_ names, offsets 1286 to 1300; their tab padding entries repeat suffixes
   * of the tabPadding names at 1567 to 1571 but carry different values.
   */
  public static final int rtl_scrollEnabled = 0x7f030506;

  public static final int rtl_selectType = 0x7f030507;

  public static final int rtl_tabBackground = 0x7f030508;

  public static final int rtl_tabIndicatorColor = 0x7f030509;

  public static final int rtl_tabIndicatorHeight = 0x7f03050a;

  public static final int rtl_tabMaxWidth = 0x7f03050b;

  public static final int rtl_tabMinWidth = 0x7f03050c;

  public static final int rtl_tabOnScreenLimit = 0x7f03050d;

  public static final int rtl_tabPadding = 0x7f03050e;

  public static final int rtl_tabPaddingBottom = 0x7f03050f;

  public static final int rtl_tabPaddingEnd = 0x7f030510;

  public static final int rtl_tabPaddingStart = 0x7f030511;

  public static final int rtl_tabPaddingTop = 0x7f030512;

  public static final int rtl_tabSelectedTextColor = 0x7f030513;

  public static final int rtl_tabTextAppearance = 0x7f030514;

  public static final int saturation = 0x7f030515;

  /**
   * First of four sb_ names at offsets 1302 to 1305, placed after saturation because a precedes b.
   */
  public static final int sb_handlerColor = 0x7f030516;

  public static final int sb_horizontal = 0x7f030517;

  public static final int sb_indicatorColor = 0x7f030518;

  public static final int sb_indicatorTextColor = 0x7f030519;

  public static final int scaleFromTextSize = 0x7f03051a;

  public static final int scaleType = 0x7f03051b;

  public static final int scrimAnimationDuration = 0x7f03051c;

  public static final int scrimBackground = 0x7f03051d;

  public static final int scrimVisibleHeightTrigger = 0x7f03051e;

  public static final int scrollEnable = 0x7f03051f;

  public static final int scrollingEnabled = 0x7f030520;

  public static final int searchHintIcon = 0x7f030521;

  public static final int searchIcon = 0x7f030522;

  public static final int searchPrefixText = 0x7f030523;

  public static final int searchViewStyle = 0x7f030524;

  public static final int secondaryActivityAction = 0x7f030525;

  public static final int secondaryActivityName = 0x7f030526;

  public static final int seekBarStyle = 0x7f030527;

  public static final int selectableItemBackground = 0x7f030528;

  public static final int selectableItemBackgroundBorderless = 0x7f030529;

  public static final int selectionRequired = 0x7f03052a;

  public static final int selectorSize = 0x7f03052b;

  public static final int setsTag = 0x7f03052c;

  public static final int shapeAppearance = 0x7f03052d;

  /**
   * shapeAppearanceCornerExtraExtraLarge at offset 1326 precedes shapeAppearanceCornerExtraLarge
   * because, after Extra, E precedes L.
   */
  public static final int shapeAppearanceCornerExtraExtraLarge = 0x7f03052e;

  public static final int shapeAppearanceCornerExtraLarge = 0x7f03052f;

  public static final int shapeAppearanceCornerExtraLargeIncreased = 0x7f030530;

  public static final int shapeAppearanceCornerExtraSmall = 0x7f030531;

  public static final int shapeAppearanceCornerLarge = 0x7f030532;

  public static final int shapeAppearanceCornerLargeIncreased = 0x7f030533;

  public static final int shapeAppearanceCornerMedium = 0x7f030534;

  public static final int shapeAppearanceCornerSmall = 0x7f030535;

  public static final int shapeAppearanceLargeComponent = 0x7f030536;

  public static final int shapeAppearanceMediumComponent = 0x7f030537;

  public static final int shapeAppearanceOverlay = 0x7f030538;

  public static final int shapeAppearanceSmallComponent = 0x7f030539;

  public static final int shapeCornerFamily = 0x7f03053a;

  public static final int shapeCornerSizeExtraExtraLarge = 0x7f03053b;

  public static final int shapeCornerSizeExtraLarge = 0x7f03053c;

  public static final int shapeCornerSizeExtraLargeIncreased = 0x7f03053d;

  public static final int shapeCornerSizeExtraSmall = 0x7f03053e;

  public static final int shapeCornerSizeLarge = 0x7f03053f;

  public static final int shapeCornerSizeLargeIncreased = 0x7f030540;

  public static final int shapeCornerSizeMedium = 0x7f030541;

  public static final int shapeCornerSizeSmall = 0x7f030542;

  /**
   * shortPlayBtnEnd and shortPlayBtnStart, at 1347 and 1348, precede shortcutMatchRequired at 1349
   * because capital P is below lowercase c.
   */
  public static final int shortPlayBtnEnd = 0x7f030543;

  public static final int shortPlayBtnStart = 0x7f030544;

  public static final int shortcutMatchRequired = 0x7f030545;

  public static final int shouldRemoveExpandedCorners = 0x7f030546;

  public static final int showAnimationBehavior = 0x7f030547;

  public static final int showAsAction = 0x7f030548;

  public static final int showDelay = 0x7f030549;

  public static final int showDividers = 0x7f03054a;

  public static final int showMarker = 0x7f03054b;

  public static final int showMotionSpec = 0x7f03054c;

  public static final int showPaths = 0x7f03054d;

  public static final int showSelectNon = 0x7f03054e;

  public static final int showText = 0x7f03054f;

  public static final int showTitle = 0x7f030550;

  public static final int shrinkMotionSpec = 0x7f030551;

  public static final int sideSheetDialogTheme = 0x7f030552;

  public static final int sideSheetModalStyle = 0x7f030553;

  public static final int simpleItemLayout = 0x7f030554;

  public static final int simpleItemSelectedColor = 0x7f030555;

  public static final int simpleItemSelectedRippleColor = 0x7f030556;

  public static final int simpleItems = 0x7f030557;

  public static final int singleChoiceItemLayout = 0x7f030558;

  public static final int singleLine = 0x7f030559;

  public static final int singleSelection = 0x7f03055a;

  public static final int sizePercent = 0x7f03055b;

  public static final int sliderStyle = 0x7f03055c;

  public static final int smallPicHeight = 0x7f03055d;

  public static final int smallPicWidth = 0x7f03055e;

  public static final int snackbarButtonStyle = 0x7f03055f;

  public static final int snackbarStyle = 0x7f030560;

  public static final int snackbarTextViewStyle = 0x7f030561;

  public static final int source = 0x7f030562;

  public static final int spanCount = 0x7f030563;

  public static final int spinBars = 0x7f030564;

  public static final int spinnerDropDownItemStyle = 0x7f030565;

  public static final int spinnerStyle = 0x7f030566;

  public static final int splashScreenIconSize = 0x7f030567;

  public static final int splitLayoutDirection = 0x7f030568;

  public static final int splitMaxAspectRatioInLandscape = 0x7f030569;

  public static final int splitMaxAspectRatioInPortrait = 0x7f03056a;

  public static final int splitMinHeightDp = 0x7f03056b;

  public static final int splitMinSmallestWidthDp = 0x7f03056c;

  public static final int splitMinWidthDp = 0x7f03056d;

  public static final int splitRatio = 0x7f03056e;

  public static final int splitTrack = 0x7f03056f;

  public static final int springBoundary = 0x7f030570;

  public static final int springDamping = 0x7f030571;

  public static final int springMass = 0x7f030572;

  public static final int springStiffness = 0x7f030573;

  public static final int springStopThreshold = 0x7f030574;

  /**
   * srcCompat at 1397 precedes the srl names because c precedes l; srlAccentColor at 1398 then
   * opens a run of seventy-one srl names ending with srlTextUpdate at 1468.
   */
  public static final int srcCompat = 0x7f030575;

  public static final int srlAccentColor = 0x7f030576;

  public static final int srlAnimatingColor = 0x7f030577;

  public static final int srlBottomPullUpToCloseRate = 0x7f030578;

  public static final int srlClassicsSpinnerStyle = 0x7f030579;

  public static final int srlDisableContentWhenLoading = 0x7f03057a;

  public static final int srlDisableContentWhenRefresh = 0x7f03057b;

  public static final int srlDragRate = 0x7f03057c;

  public static final int srlDrawableArrow = 0x7f03057d;

  public static final int srlDrawableArrowSize = 0x7f03057e;

  public static final int srlDrawableMarginRight = 0x7f03057f;

  public static final int srlDrawableProgress = 0x7f030580;

  public static final int srlDrawableProgressSize = 0x7f030581;

  public static final int srlDrawableSize = 0x7f030582;

  public static final int srlEnableAutoLoadMore = 0x7f030583;

  public static final int srlEnableClipFooterWhenFixedBehind = 0x7f030584;

  public static final int srlEnableClipHeaderWhenFixedBehind = 0x7f030585;

  public static final int srlEnableFooterFollowWhenLoadFinished = 0x7f030586;

  public static final int srlEnableFooterFollowWhenNoMoreData = 0x7f030587;

  public static final int srlEnableFooterTranslationContent = 0x7f030588;

  public static final int srlEnableHeaderTranslationContent = 0x7f030589;

  public static final int srlEnableHorizontalDrag = 0x7f03058a;

  public static final int srlEnableLastTime = 0x7f03058b;

  public static final int srlEnableLoadMore = 0x7f03058c;

  public static final int srlEnableLoadMoreWhenContentNotFull = 0x7f03058d;

  public static final int srlEnableNestedScrolling = 0x7f03058e;

  public static final int srlEnableOverScrollBounce = 0x7f03058f;

  public static final int srlEnableOverScrollDrag = 0x7f030590;

  public static final int srlEnablePreviewInEditMode = 0x7f030591;

  public static final int srlEnablePullToCloseTwoLevel = 0x7f030592;

  public static final int srlEnablePureScrollMode = 0x7f030593;

  public static final int srlEnableRefresh = 0x7f030594;

  public static final int srlEnableScrollContentWhenLoaded = 0x7f030595;

  public static final int srlEnableScrollContentWhenRefreshed = 0x7f030596;

  public static final int srlEnableTwoLevel = 0x7f030597;

  public static final int srlFinishDuration = 0x7f030598;

  public static final int srlFixedFooterViewId = 0x7f030599;

  public static final int srlFixedHeaderViewId = 0x7f03059a;

  public static final int srlFloorDuration = 0x7f03059b;

  public static final int srlFloorRate = 0x7f03059c;

  public static final int srlFooterHeight = 0x7f03059d;

  public static final int srlFooterInsetStart = 0x7f03059e;

  public static final int srlFooterMaxDragRate = 0x7f03059f;

  public static final int srlFooterTranslationViewId = 0x7f0305a0;

  public static final int srlFooterTriggerRate = 0x7f0305a1;

  public static final int srlHeaderHeight = 0x7f0305a2;

  public static final int srlHeaderInsetStart = 0x7f0305a3;

  public static final int srlHeaderMaxDragRate = 0x7f0305a4;

  public static final int srlHeaderTranslationViewId = 0x7f0305a5;

  public static final int srlHeaderTriggerRate = 0x7f0305a6;

  public static final int srlMaxRate = 0x7f0305a7;

  public static final int srlNormalColor = 0x7f0305a8;

  public static final int srlPrimaryColor = 0x7f0305a9;

  public static final int srlReboundDuration = 0x7f0305aa;

  public static final int srlRefreshRate = 0x7f0305ab;

  public static final int srlScrollableWhenRefreshing = 0x7f0305ac;

  public static final int srlShadowColor = 0x7f0305ad;

  public static final int srlShadowRadius = 0x7f0305ae;

  public static final int srlShowBezierWave = 0x7f0305af;

  public static final int srlStyle = 0x7f0305b0;

  public static final int srlTextFailed = 0x7f0305b1;

  public static final int srlTextFinish = 0x7f0305b2;

  public static final int srlTextLoading = 0x7f0305b3;

  public static final int srlTextNothing = 0x7f0305b4;

  public static final int srlTextPulling = 0x7f0305b5;

  public static final int srlTextRefreshing = 0x7f0305b6;

  public static final int srlTextRelease = 0x7f0305b7;

  public static final int srlTextSecondary = 0x7f0305b8;

  public static final int srlTextSizeTime = 0x7f0305b9;

  public static final int srlTextSizeTitle = 0x7f0305ba;

  public static final int srlTextTimeMarginTop = 0x7f0305bb;

  public static final int srlTextUpdate = 0x7f0305bc;

  /**
   * stackFromEnd at 1469 directly follows srlTextUpdate, as r precedes t in the second letter.
   */
  public static final int stackFromEnd = 0x7f0305bd;

  public static final int staggered = 0x7f0305be;

  public static final int startIconCheckable = 0x7f0305bf;

  public static final int startIconContentDescription = 0x7f0305c0;

  public static final int startIconDrawable = 0x7f0305c1;

  public static final int startIconMinSize = 0x7f0305c2;

  public static final int startIconScaleType = 0x7f0305c3;

  public static final int startIconTint = 0x7f0305c4;

  public static final int startIconTintMode = 0x7f0305c5;

  public static final int startInsetScrimEnabled = 0x7f0305c6;

  public static final int stateLabels = 0x7f0305c7;

  public static final int state_above_anchor = 0x7f0305c8;

  public static final int state_collapsed = 0x7f0305c9;

  public static final int state_collapsible = 0x7f0305ca;

  public static final int state_dragged = 0x7f0305cb;

  public static final int state_error = 0x7f0305cc;

  public static final int state_indeterminate = 0x7f0305cd;

  public static final int state_liftable = 0x7f0305ce;

  public static final int state_lifted = 0x7f0305cf;

  public static final int state_with_icon = 0x7f0305d0;

  public static final int statusBarBackground = 0x7f0305d1;

  public static final int statusBarForeground = 0x7f0305d2;

  public static final int statusBarScrim = 0x7f0305d3;

  public static final int stickyPlaceholder = 0x7f0305d4;

  public static final int stiffness = 0x7f0305d5;

  /**
   * First of twenty-nine stl_ names, ending at stl_underlineThickness at 1522; the group follows
   * stiffness because, after st, i precedes l.
   */
  public static final int stl_clickable = 0x7f0305d6;

  public static final int stl_customTabTextLayoutId = 0x7f0305d7;

  public static final int stl_customTabTextViewId = 0x7f0305d8;

  public static final int stl_defaultTabBackground = 0x7f0305d9;

  public static final int stl_defaultTabTextAllCaps = 0x7f0305da;

  public static final int stl_defaultTabTextColor = 0x7f0305db;

  public static final int stl_defaultTabTextHorizontalPadding = 0x7f0305dc;

  public static final int stl_defaultTabTextMinWidth = 0x7f0305dd;

  public static final int stl_defaultTabTextSize = 0x7f0305de;

  public static final int stl_distributeEvenly = 0x7f0305df;

  public static final int stl_dividerColor = 0x7f0305e0;

  public static final int stl_dividerColors = 0x7f0305e1;

  public static final int stl_dividerThickness = 0x7f0305e2;

  public static final int stl_drawDecorationAfterTab = 0x7f0305e3;

  public static final int stl_indicatorAlwaysInCenter = 0x7f0305e4;

  public static final int stl_indicatorColor = 0x7f0305e5;

  public static final int stl_indicatorColors = 0x7f0305e6;

  public static final int stl_indicatorCornerRadius = 0x7f0305e7;

  public static final int stl_indicatorGravity = 0x7f0305e8;

  public static final int stl_indicatorInFront = 0x7f0305e9;

  public static final int stl_indicatorInterpolation = 0x7f0305ea;

  public static final int stl_indicatorThickness = 0x7f0305eb;

  public static final int stl_indicatorWidth = 0x7f0305ec;

  public static final int stl_indicatorWithoutPadding = 0x7f0305ed;

  public static final int stl_overlineColor = 0x7f0305ee;

  public static final int stl_overlineThickness = 0x7f0305ef;

  public static final int stl_titleOffset = 0x7f0305f0;

  public static final int stl_underlineColor = 0x7f0305f1;

  public static final int stl_underlineThickness = 0x7f0305f2;

  /**
   * strokeColor at 1523 follows the stl_ run because l precedes r.
   */
  public static final int strokeColor = 0x7f0305f3;

  /**
   * Classes compiled against this field hold 0x7f0305f4 in their own bytecode, so editing the
   * value here changes only classes compiled afterwards.
   */
  public static final int strokeWidth = 0x7f0305f4;

  public static final int subColor = 0x7f0305f5;

  public static final int subMenuArrow = 0x7f0305f6;

  public static final int subSize = 0x7f0305f7;

  public static final int subheaderColor = 0x7f0305f8;

  public static final int subheaderInsetEnd = 0x7f0305f9;

  public static final int subheaderInsetStart = 0x7f0305fa;

  public static final int subheaderTextAppearance = 0x7f0305fb;

  public static final int submenuDividersEnabled = 0x7f0305fc;

  public static final int submitBackground = 0x7f0305fd;

  public static final int subtitle = 0x7f0305fe;

  public static final int subtitleCentered = 0x7f0305ff;

  public static final int subtitleMaxLines = 0x7f030600;

  public static final int subtitleTextAppearance = 0x7f030601;

  public static final int subtitleTextColor = 0x7f030602;

  public static final int subtitleTextStyle = 0x7f030603;

  public static final int suffixText = 0x7f030604;

  public static final int suffixTextAppearance = 0x7f030605;

  public static final int suffixTextColor = 0x7f030606;

  public static final int suggestionRowLayout = 0x7f030607;

  public static final int switchMinWidth = 0x7f030608;

  public static final int switchPadding = 0x7f030609;

  public static final int switchStyle = 0x7f03060a;

  public static final int switchTextAppearance = 0x7f03060b;

  public static final int tabBackground = 0x7f03060c;

  public static final int tabContentStart = 0x7f03060d;

  public static final int tabGravity = 0x7f03060e;

  public static final int tabIconTint = 0x7f03060f;

  public static final int tabIconTintMode = 0x7f030610;

  public static final int tabIndicator = 0x7f030611;

  public static final int tabIndicatorAnimationDuration = 0x7f030612;

  public static final int tabIndicatorAnimationMode = 0x7f030613;

  public static final int tabIndicatorColor = 0x7f030614;

  public static final int tabIndicatorFullWidth = 0x7f030615;

  public static final int tabIndicatorGravity = 0x7f030616;

  public static final int tabIndicatorHeight = 0x7f030617;

  public static final int tabInlineLabel = 0x7f030618;

  public static final int tabMaxWidth = 0x7f030619;

  public static final int tabMinWidth = 0x7f03061a;

  public static final int tabMode = 0x7f03061b;

  /**
   * tabNormalBackGround, tabNormalFont and tabNormalTextColor sit at 1564 to 1566, before
   * tabPadding, and the matching tabSelected names come at 1574 to 1577, since N precedes P and P
   * precedes S.
   */
  public static final int tabNormalBackGround = 0x7f03061c;

  public static final int tabNormalFont = 0x7f03061d;

  public static final int tabNormalTextColor = 0x7f03061e;

  public static final int tabPadding = 0x7f03061f;

  public static final int tabPaddingBottom = 0x7f030620;

  public static final int tabPaddingEnd = 0x7f030621;

  public static final int tabPaddingStart = 0x7f030622;

  public static final int tabPaddingTop = 0x7f030623;

  public static final int tabRippleColor = 0x7f030624;

  public static final int tabSecondaryStyle = 0x7f030625;

  public static final int tabSelectedBackGround = 0x7f030626;

  public static final int tabSelectedFont = 0x7f030627;

  public static final int tabSelectedTextAppearance = 0x7f030628;

  public static final int tabSelectedTextColor = 0x7f030629;

  public static final int tabStyle = 0x7f03062a;

  public static final int tabTextAppearance = 0x7f03062b;

  public static final int tabTextColor = 0x7f03062c;

  public static final int tabTextPadding = 0x7f03062d;

  public static final int tabTextSelectSize = 0x7f03062e;

  public static final int tabTextSize = 0x7f03062f;

  public static final int tabUnboundedRipple = 0x7f030630;

  /**
   * tab_background at 1585 follows tabUnboundedRipple because U is below underscore; four tab_
   * names run to tab_mode at 1588.
   */
  public static final int tab_background = 0x7f030631;

  public static final int tab_height = 0x7f030632;

  public static final int tab_margin = 0x7f030633;

  public static final int tab_mode = 0x7f030634;

  /**
   * tag at 1589 follows tab_mode because b precedes g.
   */
  public static final int tag = 0x7f030635;

  public static final int targetId = 0x7f030636;

  public static final int telltales_tailColor = 0x7f030637;

  public static final int telltales_tailScale = 0x7f030638;

  public static final int telltales_velocityMode = 0x7f030639;

  /**
   * textAlign at 1594 begins the text names; textAllCaps and then the textAppearance names follow
   * because l precedes p.
   */
  public static final int textAlign = 0x7f03063a;

  public static final int textAllCaps = 0x7f03063b;

  /**
   * textAppearanceBody1 and textAppearanceBody2, at 1596 and 1597, precede textAppearanceBodyLarge
   * at 1598 because digits are below capital L.
   */
  public static final int textAppearanceBody1 = 0x7f03063c;

  public static final int textAppearanceBody2 = 0x7f03063d;

  public static final int textAppearanceBodyLarge = 0x7f03063e;

  public static final int textAppearanceBodyLargeEmphasized = 0x7f03063f;

  public static final int textAppearanceBodyMedium = 0x7f030640;

  public static final int textAppearanceBodyMediumEmphasized = 0x7f030641;

  public static final int textAppearanceBodySmall = 0x7f030642;

  public static final int textAppearanceBodySmallEmphasized = 0x7f030643;

  public static final int textAppearanceButton = 0x7f030644;

  public static final int textAppearanceCaption = 0x7f030645;

  public static final int textAppearanceDisplayLarge = 0x7f030646;

  public static final int textAppearanceDisplayLargeEmphasized = 0x7f030647;

  public static final int textAppearanceDisplayMedium = 0x7f030648;

  public static final int textAppearanceDisplayMediumEmphasized = 0x7f030649;

  public static final int textAppearanceDisplaySmall = 0x7f03064a;

  public static final int textAppearanceDisplaySmallEmphasized = 0x7f03064b;

  /**
   * textAppearanceHeadline1 to textAppearanceHeadline6 take offsets 1612 to 1617, and
   * textAppearanceHeadlineLarge follows at 1618 since digits sort below capitals.
   */
  public static final int textAppearanceHeadline1 = 0x7f03064c;

  public static final int textAppearanceHeadline2 = 0x7f03064d;

  public static final int textAppearanceHeadline3 = 0x7f03064e;

  public static final int textAppearanceHeadline4 = 0x7f03064f;

  public static final int textAppearanceHeadline5 = 0x7f030650;

  public static final int textAppearanceHeadline6 = 0x7f030651;

  public static final int textAppearanceHeadlineLarge = 0x7f030652;

  public static final int textAppearanceHeadlineLargeEmphasized = 0x7f030653;

  public static final int textAppearanceHeadlineMedium = 0x7f030654;

  public static final int textAppearanceHeadlineMediumEmphasized = 0x7f030655;

  public static final int textAppearanceHeadlineSmall = 0x7f030656;

  public static final int textAppearanceHeadlineSmallEmphasized = 0x7f030657;

  public static final int textAppearanceLabelLarge = 0x7f030658;

  public static final int textAppearanceLabelLargeEmphasized = 0x7f030659;

  public static final int textAppearanceLabelMedium = 0x7f03065a;

  public static final int textAppearanceLabelMediumEmphasized = 0x7f03065b;

  public static final int textAppearanceLabelSmall = 0x7f03065c;

  public static final int textAppearanceLabelSmallEmphasized = 0x7f03065d;

  public static final int textAppearanceLargePopupMenu = 0x7f03065e;

  public static final int textAppearanceLineHeightEnabled = 0x7f03065f;

  public static final int textAppearanceListItem = 0x7f030660;

  public static final int textAppearanceListItemSecondary = 0x7f030661;

  public static final int textAppearanceListItemSmall = 0x7f030662;

  public static final int textAppearanceOverline = 0x7f030663;

  public static final int textAppearancePopupMenuHeader = 0x7f030664;

  public static final int textAppearanceSearchResultSubtitle = 0x7f030665;

  public static final int textAppearanceSearchResultTitle = 0x7f030666;

  public static final int textAppearanceSmallPopupMenu = 0x7f030667;

  public static final int textAppearanceSubtitle1 = 0x7f030668;

  public static final int textAppearanceSubtitle2 = 0x7f030669;

  public static final int textAppearanceTitleLarge = 0x7f03066a;

  public static final int textAppearanceTitleLargeEmphasized = 0x7f03066b;

  public static final int textAppearanceTitleMedium = 0x7f03066c;

  public static final int textAppearanceTitleMediumEmphasized = 0x7f03066d;

  public static final int textAppearanceTitleSmall = 0x7f03066e;

  public static final int textAppearanceTitleSmallEmphasized = 0x7f03066f;

  public static final int textBackground = 0x7f030670;

  public static final int textBackgroundPanX = 0x7f030671;

  public static final int textBackgroundPanY = 0x7f030672;

  public static final int textBackgroundRotate = 0x7f030673;

  public static final int textBackgroundZoom = 0x7f030674;

  public static final int textCentered = 0x7f030675;

  public static final int textColor = 0x7f030676;

  public static final int textColorAlertDialogListItem = 0x7f030677;

  public static final int textColorSearchUrl = 0x7f030678;

  public static final int textColorSelected = 0x7f030679;

  public static final int textEndPadding = 0x7f03067a;

  public static final int textFillColor = 0x7f03067b;

  public static final int textInputFilledDenseStyle = 0x7f03067c;

  public static final int textInputFilledExposedDropdownMenuStyle = 0x7f03067d;

  public static final int textInputFilledStyle = 0x7f03067e;

  public static final int textInputLayoutFocusedRectEnabled = 0x7f03067f;

  public static final int textInputOutlinedDenseStyle = 0x7f030680;

  public static final int textInputOutlinedExposedDropdownMenuStyle = 0x7f030681;

  public static final int textInputOutlinedStyle = 0x7f030682;

  public static final int textInputStyle = 0x7f030683;

  public static final int textLocale = 0x7f030684;

  public static final int textOutlineColor = 0x7f030685;

  public static final int textOutlineThickness = 0x7f030686;

  public static final int textPadding = 0x7f030687;

  public static final int textPanX = 0x7f030688;

  public static final int textPanY = 0x7f030689;

  /**
   * textSize at 1674 and textSizeSelected at 1675 are distinct ints one apart; the same
   * shorter-name-first rule puts textStyle before textStyleSelected, at 1677 and 1678.
   */
  public static final int textSize = 0x7f03068a;

  public static final int textSizeSelected = 0x7f03068b;

  public static final int textStartPadding = 0x7f03068c;

  public static final int textStyle = 0x7f03068d;

  public static final int textStyleSelected = 0x7f03068e;

  public static final int textureBlurFactor = 0x7f03068f;

  public static final int textureEffect = 0x7f030690;

  public static final int textureHeight = 0x7f030691;

  public static final int textureWidth = 0x7f030692;

  /**
   * theme at 1683 precedes themeColor, themeDark, themeLight and themeMiddle, which follow in the
   * order of their capitals C, D, L and M.
   */
  public static final int theme = 0x7f030693;

  public static final int themeColor = 0x7f030694;

  public static final int themeDark = 0x7f030695;

  public static final int themeLight = 0x7f030696;

  public static final int themeMiddle = 0x7f030697;

  public static final int thickness = 0x7f030698;

  public static final int threePicRatio = 0x7f030699;

  public static final int thumbColor = 0x7f03069a;

  public static final int thumbElevation = 0x7f03069b;

  public static final int thumbHeight = 0x7f03069c;

  public static final int thumbIcon = 0x7f03069d;

  public static final int thumbIconSize = 0x7f03069e;

  public static final int thumbIconTint = 0x7f03069f;

  public static final int thumbIconTintMode = 0x7f0306a0;

  public static final int thumbRadius = 0x7f0306a1;

  public static final int thumbStrokeColor = 0x7f0306a2;

  public static final int thumbStrokeWidth = 0x7f0306a3;

  public static final int thumbTextPadding = 0x7f0306a4;

  public static final int thumbTint = 0x7f0306a5;

  public static final int thumbTintMode = 0x7f0306a6;

  public static final int thumbTrackGapSize = 0x7f0306a7;

  public static final int thumbWidth = 0x7f0306a8;

  public static final int tickColor = 0x7f0306a9;

  public static final int tickColorActive = 0x7f0306aa;

  public static final int tickColorInactive = 0x7f0306ab;

  public static final int tickMark = 0x7f0306ac;

  public static final int tickMarkTint = 0x7f0306ad;

  public static final int tickMarkTintMode = 0x7f0306ae;

  public static final int tickRadiusActive = 0x7f0306af;

  public static final int tickRadiusInactive = 0x7f0306b0;

  public static final int tickVisibilityMode = 0x7f0306b1;

  public static final int tickVisible = 0x7f0306b2;

  /**
   * tint at 1715 precedes tintMode and tintNavigationIcon because the bare name is their prefix;
   * their values stand next to each other only through that order.
   */
  public static final int tint = 0x7f0306b3;

  public static final int tintMode = 0x7f0306b4;

  public static final int tintNavigationIcon = 0x7f0306b5;

  /**
   * title at 1718 precedes the titleX names; titleMargin at 1723 comes before its side variants,
   * while titleMargins at 1728 lands after titleMarginTop because lowercase s is above capital T.
   */
  public static final int title = 0x7f0306b6;

  public static final int titleCentered = 0x7f0306b7;

  public static final int titleCollapseMode = 0x7f0306b8;

  public static final int titleColor = 0x7f0306b9;

  public static final int titleEnabled = 0x7f0306ba;

  public static final int titleMargin = 0x7f0306bb;

  public static final int titleMarginBottom = 0x7f0306bc;

  public static final int titleMarginEnd = 0x7f0306bd;

  public static final int titleMarginStart = 0x7f0306be;

  public static final int titleMarginTop = 0x7f0306bf;

  public static final int titleMargins = 0x7f0306c0;

  public static final int titleMaxLines = 0x7f0306c1;

  public static final int titlePositionInterpolator = 0x7f0306c2;

  public static final int titleSize = 0x7f0306c3;

  public static final int titleTextAppearance = 0x7f0306c4;

  public static final int titleTextColor = 0x7f0306c5;

  public static final int titleTextEllipsize = 0x7f0306c6;

  public static final int titleTextStyle = 0x7f0306c7;

  public static final int toggleCheckedStateOnClick = 0x7f0306c8;

  public static final int toolbarId = 0x7f0306c9;

  public static final int toolbarNavigationButtonStyle = 0x7f0306ca;

  public static final int toolbarStyle = 0x7f0306cb;

  public static final int toolbarSurfaceStyle = 0x7f0306cc;

  public static final int tooltipForegroundColor = 0x7f0306cd;

  public static final int tooltipFrameBackground = 0x7f0306ce;

  public static final int tooltipStyle = 0x7f0306cf;

  public static final int tooltipText = 0x7f0306d0;

  public static final int topBackground = 0x7f0306d1;

  public static final int topIndicatorColor = 0x7f0306d2;

  public static final int topInsetScrimEnabled = 0x7f0306d3;

  public static final int topTextColor = 0x7f0306d4;

  public static final int touchAnchorId = 0x7f0306d5;

  public static final int touchAnchorSide = 0x7f0306d6;

  public static final int touchRegionId = 0x7f0306d7;

  /**
   * track at offset 1752 precedes trackColor and the other trackX names because it is their shared
   * prefix.
   */
  public static final int track = 0x7f0306d8;

  public static final int trackColor = 0x7f0306d9;

  public static final int trackColorActive = 0x7f0306da;

  public static final int trackColorInactive = 0x7f0306db;

  public static final int trackCornerRadius = 0x7f0306dc;

  public static final int trackCornerSize = 0x7f0306dd;

  public static final int trackDecoration = 0x7f0306de;

  public static final int trackDecorationTint = 0x7f0306df;

  public static final int trackDecorationTintMode = 0x7f0306e0;

  public static final int trackHeight = 0x7f0306e1;

  public static final int trackIconActiveColor = 0x7f0306e2;

  public static final int trackIconActiveEnd = 0x7f0306e3;

  public static final int trackIconActiveStart = 0x7f0306e4;

  public static final int trackIconInactiveColor = 0x7f0306e5;

  public static final int trackIconInactiveEnd = 0x7f0306e6;

  public static final int trackIconInactiveStart = 0x7f0306e7;

  public static final int trackIconSize = 0x7f0306e8;

  public static final int trackInnerCornerRadius = 0x7f0306e9;

  public static final int trackInsideCornerSize = 0x7f0306ea;

  public static final int trackStopIndicatorPadding = 0x7f0306eb;

  public static final int trackStopIndicatorSize = 0x7f0306ec;

  public static final int trackThickness = 0x7f0306ed;

  public static final int trackTint = 0x7f0306ee;

  public static final int trackTintMode = 0x7f0306ef;

  public static final int transformPivotTarget = 0x7f0306f0;

  public static final int transitionDisable = 0x7f0306f1;

  public static final int transitionEasing = 0x7f0306f2;

  public static final int transitionFlags = 0x7f0306f3;

  public static final int transitionPathRotate = 0x7f0306f4;

  public static final int transitionShapeAppearance = 0x7f0306f5;

  public static final int triggerId = 0x7f0306f6;

  public static final int triggerReceiver = 0x7f0306f7;

  public static final int triggerSlack = 0x7f0306f8;

  public static final int ttcIndex = 0x7f0306f9;

  /**
   * type at 1786 is lowercase, so the capitalised TypeChooseView names sit at the very start of
   * the table; case alone moves a name across the whole listing.
   */
  public static final int type = 0x7f0306fa;

  public static final int upDuration = 0x7f0306fb;

  public static final int updateBtnEnd = 0x7f0306fc;

  public static final int updateBtnStart = 0x7f0306fd;

  /**
   * uplm3_icon, uplm3_line and uplm3_name take offsets 1790 to 1792, after updateBtnStart because
   * d precedes l.
   */
  public static final int uplm3_icon = 0x7f0306fe;

  public static final int uplm3_line = 0x7f0306ff;

  public static final int uplm3_name = 0x7f030700;

  public static final int useCompatPadding = 0x7f030701;

  public static final int useDrawerArrowDrawable = 0x7f030702;

  public static final int useFont = 0x7f030703;

  public static final int useMaterialThemeColors = 0x7f030704;

  public static final int values = 0x7f030705;

  public static final int verticalOffset = 0x7f030706;

  public static final int verticalOffsetWithText = 0x7f030707;

  /**
   * vertical_Space at 1800 follows verticalOffsetWithText because O is below underscore, the same
   * rule that placed horizontal_Space at offset 742.
   */
  public static final int vertical_Space = 0x7f030708;

  /**
   * videoTopSearchBig at 1801 follows vertical_Space because e precedes i in the second letter.
   */
  public static final int videoTopSearchBig = 0x7f030709;

  public static final int viewInflaterClass = 0x7f03070a;

  public static final int viewTransitionMode = 0x7f03070b;

  public static final int viewTransitionOnCross = 0x7f03070c;

  public static final int viewTransitionOnNegativeCross = 0x7f03070d;

  public static final int viewTransitionOnPositiveCross = 0x7f03070e;

  public static final int visibilityMode = 0x7f03070f;

  public static final int voiceIcon = 0x7f030710;

  public static final int warmth = 0x7f030711;

  public static final int waveAmplitude = 0x7f030712;

  public static final int waveDecay = 0x7f030713;

  public static final int waveOffset = 0x7f030714;

  public static final int wavePeriod = 0x7f030715;

  public static final int wavePhase = 0x7f030716;

  public static final int waveShape = 0x7f030717;

  public static final int waveSpeed = 0x7f030718;

  public static final int waveVariesBy = 0x7f030719;

  public static final int wavelength = 0x7f03071a;

  public static final int wavelengthDeterminate = 0x7f03071b;

  public static final int wavelengthIndeterminate = 0x7f03071c;

  public static final int widthChange = 0x7f03071d;

  public static final int windowActionBar = 0x7f03071e;

  public static final int windowActionBarOverlay = 0x7f03071f;

  public static final int windowActionModeOverlay = 0x7f030720;

  public static final int windowFixedHeightMajor = 0x7f030721;

  public static final int windowFixedHeightMinor = 0x7f030722;

  public static final int windowFixedWidthMajor = 0x7f030723;

  public static final int windowFixedWidthMinor = 0x7f030724;

  public static final int windowMinWidthMajor = 0x7f030725;

  public static final int windowMinWidthMinor = 0x7f030726;

  public static final int windowNoTitle = 0x7f030727;

  public static final int windowSplashScreenAnimatedIcon = 0x7f030728;

  public static final int windowSplashScreenAnimationDuration = 0x7f030729;

  public static final int windowSplashScreenBackground = 0x7f03072a;

  public static final int windowSplashScreenIconBackgroundColor = 0x7f03072b;

  public static final int yearSelectedStyle = 0x7f03072c;

  public static final int yearStyle = 0x7f03072d;

  public static final int yearTodayStyle = 0x7f03072e;

  /**
   * First of the ten names that begin with z, offsets 1839 to 1848, which close the table.
   */
  public static final int zxing_framing_rect_height = 0x7f03072f;

  public static final int zxing_framing_rect_width = 0x7f030730;

  public static final int zxing_possible_result_points = 0x7f030731;

  public static final int zxing_preview_scaling_strategy = 0x7f030732;

  public static final int zxing_result_view = 0x7f030733;

  public static final int zxing_scanner_layout = 0x7f030734;

  public static final int zxing_use_texture_view = 0x7f030735;

  public static final int zxing_viewfinder_laser = 0x7f030736;

  public static final int zxing_viewfinder_laser_visibility = 0x7f030737;

  /**
   * Last constant, at offset 1848; every value in this table lies between 0x7f030000 and
   * 0x7f030738 inclusive, which gives code holding one of these ints a simple range check.
   */
  public static final int zxing_viewfinder_mask = 0x7f030738;
}
