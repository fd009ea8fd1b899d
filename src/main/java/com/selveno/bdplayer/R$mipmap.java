package com.selveno.bdplayer;

/**
 * Mipmap icon ids for the player controls; generated constants.
 */
public final class R$mipmap {
  public static final int audio_close_btn = 2131623966;

  public static final int audio_next_btn = 2131623967;

  public static final int audio_pause_btn = 2131623969;

  public static final int audio_play_btn = 2131623971;

  public static final int bdplayer_bg_loading = 2131623976;

  public static final int bdplayer_bottom_pause = 2131623977;

  public static final int bdplayer_bottom_play = 2131623978;

  public static final int bdplayer_brightness = 2131623979;

  public static final int bdplayer_center_pause = 2131623980;

  public static final int bdplayer_center_play = 2131623981;

  public static final int bdplayer_icon_back = 2131623982;

  public static final int bdplayer_icon_full_screen = 2131623983;

  public static final int bdplayer_icon_narrow = 2131623984;

  public static final int bdplayer_icon_pause = 2131623985;

  public static final int bdplayer_icon_small_screen = 2131623986;

  public static final int bdplayer_icon_start = 2131623987;

  public static final int bdplayer_icon_volume = 2131623988;

  public static final int bdplayer_icon_volume_hover = 2131623989;

  public static final int bdplayer_pause_btn = 2131623990;

  public static final int bdplayer_tv = 2131623991;

  public static final int bdplayer_volume = 2131623992;

  public static final int digital_close_icon_ = 2131624049;

  public static final int short_video_play_btn = 2131624290;

  private R$mipmap() {}
}
