package com.selveno.emjio;

/**
 * Attribute arrays and indexes for reading styled attributes; each index is a position in its
 * array, not an attribute id.
 */
public final class R$styleable {
  /**
   * Order matters: element 0 is deleteIcon, 1 is emojiIndicator and 2 is emojiIndicatorHover,
   * matching the EmojiBoard_ index constants below.
   */
  public static final int[] EmojiBoard = { 0x7f0401de, 0x7f040219, 0x7f04021a };

  public static final int EmojiBoard_deleteIcon = 0x00000000;

  public static final int EmojiBoard_emojiIndicator = 0x00000001;

  public static final int EmojiBoard_emojiIndicatorHover = 0x00000002;

  /**
   * The five ids match the Emojicon_ indexes 0 to 4 in order, so reordering the array without
   * changing the indexes would read the wrong attributes.
   */
  public static final int[] Emojicon = { 0x7f04021b, 0x7f04021c, 0x7f04021d, 0x7f04021e, 0x7f04021f };

  public static final int Emojicon_emojiconAlignment = 0x00000000;

  public static final int Emojicon_emojiconSize = 0x00000001;

  public static final int Emojicon_emojiconTextLength = 0x00000002;

  public static final int Emojicon_emojiconTextStart = 0x00000003;

  public static final int Emojicon_emojiconUseSystemDefault = 0x00000004;

  private R$styleable() {}
}
