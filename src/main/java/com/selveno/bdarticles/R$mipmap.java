package com.selveno.bdarticles;

/**
 * Mipmap image resource IDs, all with type byte 0x0e.
 */
public final class R$mipmap {
  public static final int addr_loc = 0x7f0e0007;

  public static final int addr_loc_s = 0x7f0e0008;

  public static final int anchor_fire_nor = 0x7f0e000b;

  public static final int anchor_fire_sel = 0x7f0e000c;

  public static final int art_comment_more = 0x7f0e0012;

  public static final int art_reply_right = 0x7f0e0013;

  public static final int article_voice_top = 0x7f0e0015;

  public static final int asdk_ic_close_black = 0x7f0e0016;

  public static final int audio_art_cover_decoration = 0x7f0e001b;

  public static final int audio_art_pause_icon = 0x7f0e001c;

  public static final int audio_art_play_icon = 0x7f0e001d;

  public static final int audio_read_icon = 0x7f0e0025;

  public static final int calender_icon = 0x7f0e003f;

  public static final int channel_read_top_bg = 0x7f0e0045;

  public static final int channel_read_top_icon_default = 0x7f0e0046;

  public static final int channel_top_back = 0x7f0e0048;

  public static final int content_approve_nor = 0x7f0e005b;

  public static final int content_approve_sel = 0x7f0e005c;

  public static final int content_btn_appreciate_nor = 0x7f0e005d;

  public static final int content_btn_appreciate_sel = 0x7f0e005e;

  public static final int content_btn_collect_nor = 0x7f0e005f;

  public static final int content_btn_collect_nor2 = 0x7f0e0060;

  public static final int content_btn_collect_sel = 0x7f0e0061;

  public static final int content_btn_collect_sel2 = 0x7f0e0062;

  public static final int content_btn_comment_nor = 0x7f0e0063;

  public static final int content_btn_comment_nor2 = 0x7f0e0064;

  public static final int content_btn_forward_nor = 0x7f0e0065;

  public static final int content_btn_forward_nor2 = 0x7f0e0066;

  public static final int content_icon_comment = 0x7f0e0067;

  public static final int content_icon_comment_1 = 0x7f0e0068;

  public static final int content_pyq = 0x7f0e0069;

  public static final int content_wx = 0x7f0e006a;

  public static final int dianzan_nor = 0x7f0e006d;

  public static final int dianzan_selr = 0x7f0e006e;

  public static final int digital_bg = 0x7f0e006f;

  public static final int digital_close_icon = 0x7f0e0070;

  public static final int digital_collect = 0x7f0e0072;

  public static final int digital_commit = 0x7f0e0073;

  public static final int digital_content_bg = 0x7f0e0074;

  public static final int digital_flash_bg = 0x7f0e0075;

  public static final int digital_flash_icon = 0x7f0e0076;

  public static final int digital_float_close = 0x7f0e0077;

  public static final int digital_float_pic = 0x7f0e0078;

  public static final int digital_list = 0x7f0e0079;

  public static final int digital_list_bg = 0x7f0e007a;

  public static final int digital_list_bg_short = 0x7f0e007b;

  public static final int digital_list_bg_top = 0x7f0e007c;

  public static final int digital_list_content = 0x7f0e007d;

  public static final int digital_list_icon = 0x7f0e007e;

  public static final int digital_list_top = 0x7f0e007f;

  public static final int digital_more = 0x7f0e0080;

  public static final int digital_pic1 = 0x7f0e0081;

  public static final int digital_recommed = 0x7f0e0082;

  public static final int digital_scan = 0x7f0e0083;

  public static final int digital_share = 0x7f0e0084;

  public static final int digtal_search = 0x7f0e0085;

  public static final int element_right_arrow_white = 0x7f0e0091;

  public static final int fenxiang = 0x7f0e0093;

  public static final int festival_year_arrow_down = 0x7f0e0094;

  public static final int festival_year_arrow_up = 0x7f0e0095;

  public static final int industry_black_point = 0x7f0e00b3;

  public static final int industry_tab_bg = 0x7f0e00b4;

  public static final int left_video_icon = 0x7f0e00bd;

  public static final int ln_content_up_icon = 0x7f0e00c8;

  public static final int media_area_element_bg = 0x7f0e00d1;

  public static final int nav_btn_back_hei = 0x7f0e00dd;

  public static final int nav_icon_search_gray = 0x7f0e00e6;

  public static final int news_date_art_share = 0x7f0e00eb;

  public static final int news_icon = 0x7f0e00ec;

  public static final int no_data = 0x7f0e00ed;

  public static final int not_logged_in_icon = 0x7f0e00ee;

  public static final int pause_btn = 0x7f0e00f3;

  public static final int pinglun = 0x7f0e00f8;

  public static final int porfile_icon_arrow_right = 0x7f0e00fa;

  public static final int program_calendar = 0x7f0e0116;

  public static final int program_month_left = 0x7f0e0118;

  public static final int program_month_right = 0x7f0e0119;

  public static final int program_play_icon = 0x7f0e011a;

  public static final int remark_bg = 0x7f0e012a;

  public static final int remark_icon = 0x7f0e012b;

  public static final int short_play_approve_icon = 0x7f0e0158;

  public static final int short_play_background = 0x7f0e0159;

  public static final int short_play_full = 0x7f0e015a;

  public static final int short_play_speed = 0x7f0e015b;

  public static final int short_speed_dialog_arrow = 0x7f0e015c;

  public static final int short_video_back = 0x7f0e015d;

  public static final int short_video_bucket = 0x7f0e015e;

  public static final int short_video_list_play = 0x7f0e015f;

  public static final int short_video_list_play2 = 0x7f0e0160;

  public static final int short_video_more = 0x7f0e0161;

  public static final int short_video_play_btn = 0x7f0e0162;

  public static final int short_video_search = 0x7f0e0163;

  public static final int short_video_share = 0x7f0e0164;

  public static final int time_line_append_btn = 0x7f0e0188;

  public static final int time_line_bg = 0x7f0e0189;

  public static final int time_line_play_num_icon = 0x7f0e018a;

  public static final int title_pre_icon = 0x7f0e018b;

  public static final int tl_search_icon = 0x7f0e018c;

  public static final int video_appreciate_icon_nor = 0x7f0e0225;

  public static final int video_appreciate_icon_sel = 0x7f0e0226;

  public static final int video_collect_icon_nor = 0x7f0e0227;

  public static final int video_collect_icon_sel = 0x7f0e0228;

  public static final int video_comment_btn_bai = 0x7f0e0229;

  public static final int video_icon_watch = 0x7f0e022a;

  /**
   * Private constructor so the holder class of constants is never instantiated.
   */
  private R$mipmap() {}
}
