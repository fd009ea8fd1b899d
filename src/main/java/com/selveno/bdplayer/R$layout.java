package com.selveno.bdplayer;

/**
 * Layout resource ids; player_dialog is the content view of DialogFullPlayerActivity.
 */
public final class R$layout {
  public static final int bdplayer_layout_video_control_panel = 2131493024;

  public static final int bdplayer_view_audio_player = 2131493025;

  public static final int dialog_full_player_activity = 2131493089;

  public static final int dialog_speed = 2131493093;

  public static final int player_dialog = 2131493393;

  public static final int player_synthesis = 2131493394;

  private R$layout() {}
}
