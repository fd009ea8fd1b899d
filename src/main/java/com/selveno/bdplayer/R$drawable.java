package com.selveno.bdplayer;

/**
 * Drawable resource ids used by the player views; regenerated on each build, so code should refer
 * to the names, never the numbers.
 */
public final class R$drawable {
  public static final int audio_play_selector = 2131230863;

  public static final int audio_player_bg = 2131230864;

  public static final int bdplayer_bg_btn_corner_stroke_white = 2131230869;

  public static final int bdplayer_bottom_shadow_bg = 2131230870;

  public static final int bdplayer_center_play_selector = 2131230871;

  public static final int bdplayer_progress_custom = 2131230872;

  public static final int bdplayer_screen_selector = 2131230873;

  public static final int bdplayer_seek_bar_video_white = 2131230874;

  public static final int bdplayer_seek_thumb_video_white = 2131230875;

  public static final int bdplayer_selector_bottom_video_play = 2131230876;

  public static final int bdplayer_selector_video_play = 2131230877;

  public static final int bdplayer_selector_volume = 2131230878;

  public static final int bdplayer_title_shadow_bg = 2131230879;

  public static final int bdplayer_video_loading = 2131230880;

  public static final int small_video_progressbar = 2131231257;

  public static final int speed_white_border = 2131231261;

  private R$drawable() {}
}
