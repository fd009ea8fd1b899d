package com.selveno.emjio;

/**
 * View ids referenced from this library's layouts.
 */
public final class R$id {
  public static final int baseline = 0x7f0900d6;

  public static final int bottom = 0x7f0900e5;

  public static final int delete = 0x7f0901dc;

  public static final int indicator = 0x7f09030d;

  public static final int view_pager = 0x7f0906f2;

  private R$id() {}
}
