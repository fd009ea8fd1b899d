package com.selveno.bdintegral;

/**
 * Dimension resource ids. The names are resource names, not values to compute with.
 */
public final class R$dimen {
  public static final int dp100 = 2131165341;

  public static final int dp120 = 2131165349;

  public static final int dp150 = 2131165357;

  public static final int dp19 = 2131165365;

  public static final int dp29 = 2131165383;

  public static final int dp32 = 2131165389;

  public static final int dp34 = 2131165393;

  public static final int dp35 = 2131165394;

  public static final int dp42 = 2131165400;

  public static final int dp43 = 2131165401;

  public static final int dp49 = 2131165407;

  public static final int dp63 = 2131165423;

  public static final int dp64 = 2131165424;

  public static final int dp7 = 2131165427;

  public static final int dp74 = 2131165430;

  public static final int dp80 = 2131165436;

  public static final int dp9 = 2131165441;

  public static final int dp98 = 2131165444;

  /**
   * An id, not a size. Resolve it through Resources to get pixels.
   */
  public static final int font_size_32sp = 2131165466;

  private R$dimen() {
  }
}
