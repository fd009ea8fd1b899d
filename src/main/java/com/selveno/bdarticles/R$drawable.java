package com.selveno.bdarticles;

/**
 * Drawable resource IDs for this module, all with type byte 0x08.
 */
public final class R$drawable {
  public static final int album_right_arrow = 0x7f08007a;

  public static final int anchor_fire_selector = 0x7f08007b;

  public static final int anchor_tab_bg = 0x7f08007f;

  public static final int art_author_tag_bg = 0x7f080081;

  public static final int audio_art_icon = 0x7f08008e;

  public static final int bg_gray = 0x7f0800a3;

  public static final int border_f4 = 0x7f0800af;

  public static final int bottom_shadow_bg = 0x7f0800b3;

  public static final int btn_bg_blue = 0x7f0800be;

  public static final int btn_bg_gray = 0x7f0800c0;

  public static final int btn_bg_theme = 0x7f0800c5;

  public static final int channel_read_top_bg = 0x7f0800d9;

  public static final int channel_subscribe_btn_bg = 0x7f0800db;

  public static final int channel_subscribe_btn_bg2 = 0x7f0800dc;

  public static final int channel_tab_bg = 0x7f0800dd;

  public static final int content_approve_selector = 0x7f0800e7;

  public static final int content_center_action_back = 0x7f0800e8;

  public static final int content_collect_selector = 0x7f0800e9;

  public static final int content_collect_selector2 = 0x7f0800ea;

  public static final int dianzan_selector = 0x7f0800fa;

  public static final int digital_banner_bg = 0x7f0800fb;

  public static final int digital_banner_point = 0x7f0800fc;

  public static final int digital_banner_point_bg_disable = 0x7f0800fd;

  public static final int digital_banner_point_bg_enable = 0x7f0800fe;

  public static final int digital_item_recommed_bg = 0x7f080100;

  public static final int digital_top_btn_bg = 0x7f080101;

  public static final int divider_line = 0x7f080102;

  public static final int dot_selector = 0x7f080103;

  public static final int festival_year_arrow = 0x7f08010d;

  public static final int festival_year_filter_bg = 0x7f08010e;

  public static final int festival_year_selector = 0x7f08010f;

  public static final int gray_border_25 = 0x7f08012c;

  public static final int ic_action_arrow_right_grey = 0x7f080138;

  public static final int ic_action_dot_red = 0x7f08013b;

  public static final int ic_action_expand_arrow = 0x7f08013c;

  public static final int ic_action_expand_arrow_up = 0x7f08013d;

  public static final int ic_action_play_small = 0x7f08013e;

  public static final int industry_arrow_circle = 0x7f08016b;

  public static final int industry_arrow_right = 0x7f08016c;

  public static final int industry_list_bg = 0x7f08016d;

  public static final int industry_tab_indicator = 0x7f08016e;

  public static final int media_bg = 0x7f080198;

  public static final int news_date_item_bg = 0x7f0801cc;

  public static final int play_order_bg = 0x7f0801e5;

  public static final int program_date_bg = 0x7f0801e8;

  public static final int program_month_bg = 0x7f0801e9;

  public static final int remark_edit_bg = 0x7f0801f4;

  public static final int rounded_edittext_gray = 0x7f0801f6;

  public static final int rounded_edittext_remark = 0x7f0801f8;

  public static final int rounded_edittext_remark2 = 0x7f0801f9;

  public static final int scribe_bg_selector = 0x7f0801fd;

  public static final int short_play_full_btn_bg = 0x7f08020b;

  public static final int short_video_approve = 0x7f08020c;

  public static final int short_video_bottom_shadow2 = 0x7f08020d;

  public static final int short_video_collect = 0x7f08020e;

  public static final int short_video_progressbar = 0x7f08020f;

  public static final int short_video_progressbar_pause = 0x7f080210;

  public static final int short_video_progressbar_seek = 0x7f080211;

  public static final int short_video_thumb = 0x7f080212;

  public static final int short_video_thumb_pause = 0x7f080213;

  public static final int short_video_thumb_seek = 0x7f080214;

  public static final int short_video_type_tab_selected = 0x7f080215;

  public static final int subscribe_border = 0x7f080222;

  public static final int theme_border_25 = 0x7f08022a;

  public static final int time_long_bg = 0x7f08022c;

  public static final int title_shadow_bg = 0x7f08022f;

  public static final int trans_50_r2 = 0x7f08023c;

  public static final int trans_bg_32 = 0x7f08023e;

  public static final int trans_d8_20_r4 = 0x7f080241;

  public static final int video_bg_shadow = 0x7f08025b;

  public static final int white_left_r6 = 0x7f080268;

  public static final int white_r6 = 0x7f08026b;

  public static final int white_top_r6 = 0x7f080272;

  /**
   * Private constructor so the holder class of constants is never instantiated.
   */
  private R$drawable() {}
}
