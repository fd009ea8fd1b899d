package com.selveno.bdarticles;

/**
 * Color resource IDs for this module, each a resource-table key rather than a color value.
 */
public final class R$color {
  public static final int approve_text = 0x7f06001f;

  public static final int articleText = 0x7f060020;

  public static final int audio_title = 0x7f060021;

  public static final int buttonBlue = 0x7f06002f;

  public static final int channel_subscribe_text = 0x7f060038;

  public static final int channel_tab_color = 0x7f060039;

  public static final int dianzan_color = 0x7f060068;

  public static final int digitalBgColor = 0x7f060069;

  public static final int digitalLine = 0x7f06006a;

  public static final int news_date_item_text = 0x7f0603df;

  public static final int play_order_text_color = 0x7f0603e7;

  public static final int program_date_color = 0x7f0603f3;

  public static final int program_date_ground = 0x7f0603f4;

  public static final int program_month_color = 0x7f0603f5;

  public static final int speed_text_color = 0x7f060407;

  public static final int subscribe_text = 0x7f060408;

  public static final int top = 0x7f06041a;

  /**
   * Private constructor so the holder class of constants is never instantiated.
   */
  private R$color() {}
}
