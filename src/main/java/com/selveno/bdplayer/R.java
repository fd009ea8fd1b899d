package com.selveno.bdplayer;

public final class R {
    private R() {
    }

    /**
     * Animation resource ids for this package; values are fixed at build time and must not be
     * hand-edited.
     */
    public static final class anim {
      public static final int image_rotate = 2130772008;

      private anim() {}
    }

    /**
     * Dimension resource ids; generated, not edited by hand.
     */
    public static final class dimen {
      public static final int audio_player_bg_corner = 2131165269;

      private dimen() {}
    }

    /**
     * Drawable resource ids used by the player views; regenerated on each build, so code should refer
     * to the names, never the numbers.
     */
    public static final class drawable {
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

      private drawable() {}
    }

    /**
     * View ids found inside the player layouts; a missing id in the inflated layout makes findViewById
     * return null rather than fail here.
     */
    public static final class id {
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

      private id() {}
    }

    /**
     * Integer resource ids; the stored int is the resource id, not the integer value itself.
     */
    public static final class integer {
      public static final int audio_width_body = 2131361796;

      public static final int audio_width_btn = 2131361797;

      public static final int audio_width_margin = 2131361798;

      public static final int audio_width_pic = 2131361799;

      private integer() {}
    }

    /**
     * Layout resource ids; player_dialog is the content view of DialogFullPlayerActivity.
     */
    public static final class layout {
      public static final int bdplayer_layout_video_control_panel = 2131493024;

      public static final int bdplayer_view_audio_player = 2131493025;

      public static final int dialog_full_player_activity = 2131493089;

      public static final int dialog_speed = 2131493093;

      public static final int player_dialog = 2131493393;

      public static final int player_synthesis = 2131493394;

      private layout() {}
    }

    /**
     * Mipmap icon ids for the player controls; generated constants.
     */
    public static final class mipmap {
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

      private mipmap() {}
    }
}
