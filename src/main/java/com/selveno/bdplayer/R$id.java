package com.selveno.bdplayer;

/**
 * View ids found inside the player layouts; a missing id in the inflated layout makes findViewById
 * return null rather than fail here.
 */
public final class R$id {
  public static final int audio_close_btn = 2131296437;

  public static final int audio_next_btn = 2131296438;

  public static final int audio_play_btn = 2131296439;

  public static final int audio_player = 2131296440;

  public static final int audio_player_container = 2131296441;

  public static final int audio_player_cover = 2131296442;

  public static final int audio_player_title = 2131296443;

  public static final int back = 2131296457;

  public static final int bdplayer_video_fullscreen_id = 2131296471;

  public static final int bdplayer_video_tiny_id = 2131296472;

  public static final int bottom_container = 2131296489;

  public static final int bottom_seek_progress = 2131296493;

  public static final int cbBottomPlay = 2131296557;

  public static final int center_play = 2131296564;

  public static final int controlPlane = 2131296688;

  public static final int cover = 2131296696;

  public static final int current = 2131296707;

  public static final int imgOperation = 2131297029;

  public static final int ivVolume = 2131297071;

  public static final int layout_bottom = 2131297086;

  public static final int layout_top = 2131297087;

  public static final int llAlert = 2131297140;

  public static final int llOperation = 2131297141;

  public static final int llProgressTime = 2131297142;

  public static final int loading = 2131297146;

  public static final int pbOperation = 2131297394;

  public static final int play_btn = 2131297433;

  public static final int player = 2131297441;

  public static final int progress = 2131297504;

  public static final int screen_full = 2131297632;

  public static final int screen_projection = 2131297633;

  public static final int speed = 2131297755;

  public static final int speed0_5 = 2131297756;

  public static final int speed0_75 = 2131297757;

  public static final int speed1 = 2131297758;

  public static final int speed1_25 = 2131297759;

  public static final int speed1_5 = 2131297760;

  public static final int speed2 = 2131297761;

  public static final int speed_dialog = 2131297762;

  public static final int start_layout = 2131297794;

  public static final int total = 2131297913;

  public static final int tvAlert = 2131297929;

  public static final int tvConfirm = 2131297932;

  public static final int tvProgressTime = 2131297937;

  public static final int tvTitle = 2131297939;

  public static final int video_cover = 2131298020;

  private R$id() {}
}
