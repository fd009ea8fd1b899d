package com.selveno.bdprofile;

/**
 * Dimension resource ids. Names give the intended dp size, but the actual value lives in the
 * dimension resources, not here.
 */
public final class R$dimen {
  public static final int dp1=0x7f07009b;

  public static final int dp11=0x7f07009f;

  public static final int dp125=0x7f0700a6;

  public static final int dp13=0x7f0700a7;

  public static final int dp17=0x7f0700b1;

  public static final int dp2=0x7f0700b7;

  public static final int dp21=0x7f0700bb;

  public static final int dp225=0x7f0700be;

  public static final int dp28=0x7f0700c6;

  public static final int dp300=0x7f0700cb;

  public static final int dp32=0x7f0700cd;

  public static final int dp330=0x7f0700cf;

  public static final int dp47=0x7f0700dc;

  public static final int dp49=0x7f0700df;

  public static final int dp52=0x7f0700e2;

  public static final int dp55=0x7f0700e4;

  public static final int dp550=0x7f0700e5;

  public static final int dp58=0x7f0700e9;

  public static final int dp60=0x7f0700ec;

  public static final int dp68=0x7f0700f2;

  public static final int dp75=0x7f0700f7;

  public static final int dp80=0x7f0700fc;

  /**
   * Private constructor: this class only holds constants and is never instantiated.
   */
  private R$dimen() {}
}
