package com.selveno.emjio;

/**
 * Attribute ids for this library's styleable attributes. The values must match the packaged
 * resource table.
 */
public final class R$attr {
  public static final int deleteIcon = 0x7f0401de;

  public static final int emojiIndicator = 0x7f040219;

  public static final int emojiIndicatorHover = 0x7f04021a;

  public static final int emojiconAlignment = 0x7f04021b;

  public static final int emojiconSize = 0x7f04021c;

  public static final int emojiconTextLength = 0x7f04021d;

  public static final int emojiconTextStart = 0x7f04021e;

  public static final int emojiconUseSystemDefault = 0x7f04021f;

  private R$attr() {}
}
