package com.selveno.bdarticles;

/**
 * Attribute arrays for custom views, with index constants that give each attribute's position in
 * its array.
 */
public final class R$styleable {
  /**
   * Each index must equal the attribute's position in the array below; ArcView_bgColor is 1
   * because bgColor is the second entry.
   */
  public static final int ArcView_arcHeight = 0x00000000;
  public static final int ArcView_bgColor = 0x00000001;
  /**
   * Element order must stay in step with the index constants above, since typed-array lookups go
   * by position.
   */
  public static final int[] ArcView = new int[]{R$attr.arcHeight,R$attr.bgColor};

  /**
   * The name is kept as spelled because it must match the declare-styleable name used in XML.
   */
  public static final int ScrollFloatinigView_scrollEnable = 0x00000000;
  public static final int[] ScrollFloatinigView = new int[]{R$attr.scrollEnable};

  /**
   * ArcImageView reuses the arcHeight attribute, at index 0 of its own one-entry array.
   */
  public static final int ArcImageView_arcHeight = 0x00000000;
  public static final int[] ArcImageView = new int[]{R$attr.arcHeight};

  private R$styleable() {}
}
