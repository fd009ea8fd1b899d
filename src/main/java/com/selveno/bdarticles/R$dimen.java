package com.selveno.bdarticles;

/**
 * Dimension resource IDs; names like dp13 are keys only, and the real size comes from the resource
 * table at runtime.
 */
public final class R$dimen {
  public static final int artSubMargin = 0x7f070052;

  public static final int article_top = 0x7f070053;

  public static final int audioArtHeight = 0x7f070054;

  /**
   * Resource IDs share the 0x7fTTEEEE layout, where TT is the type (here 07 for dimen) and EEEE is
   * the entry index.
   */
  public static final int dp0_5 = 0x7f07009a;

  public static final int dp1 = 0x7f07009b;

  public static final int dp100 = 0x7f07009d;

  public static final int dp112_5 = 0x7f0700a1;

  public static final int dp113 = 0x7f0700a2;

  public static final int dp125 = 0x7f0700a6;

  public static final int dp13 = 0x7f0700a7;

  public static final int dp135 = 0x7f0700a8;

  public static final int dp14 = 0x7f0700a9;

  public static final int dp151 = 0x7f0700ae;

  public static final int dp175 = 0x7f0700b2;

  public static final int dp18 = 0x7f0700b3;

  public static final int dp180 = 0x7f0700b4;

  public static final int dp19 = 0x7f0700b5;

  public static final int dp193 = 0x7f0700b6;

  public static final int dp2 = 0x7f0700b7;

  public static final int dp20n = 0x7f0700ba;

  public static final int dp22 = 0x7f0700bc;

  public static final int dp27 = 0x7f0700c5;

  public static final int dp28 = 0x7f0700c6;

  public static final int dp29 = 0x7f0700c7;

  public static final int dp290 = 0x7f0700c8;

  public static final int dp3 = 0x7f0700c9;

  public static final int dp300 = 0x7f0700cb;

  public static final int dp30n = 0x7f0700cc;

  public static final int dp32 = 0x7f0700cd;

  public static final int dp34 = 0x7f0700d1;

  public static final int dp375 = 0x7f0700d4;

  public static final int dp38 = 0x7f0700d5;

  public static final int dp45 = 0x7f0700db;

  public static final int dp52 = 0x7f0700e2;

  public static final int dp56 = 0x7f0700e7;

  public static final int dp59 = 0x7f0700ea;

  public static final int dp60 = 0x7f0700ec;

  public static final int dp600 = 0x7f0700ed;

  public static final int dp62 = 0x7f0700ee;

  public static final int dp64 = 0x7f0700f0;

  public static final int dp7 = 0x7f0700f3;

  public static final int dp71 = 0x7f0700f5;

  public static final int dp75 = 0x7f0700f7;

  public static final int dp79 = 0x7f0700f9;

  public static final int dp80 = 0x7f0700fc;

  public static final int dp85 = 0x7f0700fe;

  public static final int dp87 = 0x7f0700ff;

  public static final int dp9 = 0x7f070101;

  public static final int dp95 = 0x7f070103;

  public static final int topBarHeight = 0x7f0704a0;

  public static final int topIconPadding = 0x7f0704a1;

  /**
   * Private constructor so the holder class of constants is never instantiated.
   */
  private R$dimen() {}
}
