package com.selveno.bdarticles;

/**
 * Layout resource IDs passed to inflation calls, all with type byte 0x0c.
 */
public final class R$layout {
  public static final int activity_album = 0x7f0c0023;

  public static final int activity_article = 0x7f0c0025;

  public static final int activity_article2 = 0x7f0c0026;

  public static final int activity_article_digital = 0x7f0c0027;

  public static final int activity_article_list = 0x7f0c0028;

  public static final int activity_artplayer_full = 0x7f0c0029;

  public static final int activity_channel = 0x7f0c002d;

  public static final int activity_city = 0x7f0c0033;

  public static final int activity_digital_video = 0x7f0c0036;

  public static final int activity_digital_video_detail = 0x7f0c0037;

  public static final int activity_fiction_read = 0x7f0c003c;

  public static final int activity_media_group = 0x7f0c005e;

  public static final int activity_media_page = 0x7f0c005f;

  public static final int activity_my_message = 0x7f0c0062;

  public static final int activity_news_date = 0x7f0c0065;

  public static final int activity_remark = 0x7f0c006d;

  public static final int activity_short_play = 0x7f0c0072;

  public static final int activity_short_play_player = 0x7f0c0073;

  public static final int activity_short_video_player = 0x7f0c0074;

  public static final int activity_subject = 0x7f0c0076;

  public static final int activity_time_line = 0x7f0c0078;

  public static final int activity_user_active = 0x7f0c007a;

  public static final int activity_video_detail = 0x7f0c007f;

  public static final int activity_video_detail2 = 0x7f0c0080;

  public static final int activity_video_play_list = 0x7f0c0081;

  public static final int album_item = 0x7f0c0085;

  public static final int art_comment_child_item = 0x7f0c0087;

  public static final int art_comment_item = 0x7f0c0088;

  public static final int article_audio = 0x7f0c0089;

  public static final int article_audio2 = 0x7f0c008a;

  public static final int article_element_container = 0x7f0c008b;

  public static final int article_long_pic = 0x7f0c008c;

  public static final int article_no_pic = 0x7f0c008d;

  public static final int article_search_item = 0x7f0c008e;

  public static final int article_small_pic = 0x7f0c008f;

  public static final int article_small_video_left = 0x7f0c0090;

  public static final int article_three_pic = 0x7f0c0091;

  public static final int article_video = 0x7f0c0092;

  public static final int audio_element_item = 0x7f0c009d;

  public static final int channel_commend_item = 0x7f0c00b6;

  public static final int channel_item = 0x7f0c00b7;

  public static final int channel_order_item = 0x7f0c00b8;

  public static final int channel_player_view = 0x7f0c00b9;

  public static final int channel_tab_item = 0x7f0c00bb;

  public static final int digital_banner = 0x7f0c00e7;

  public static final int digital_float = 0x7f0c00e8;

  public static final int digital_float_new = 0x7f0c00e9;

  public static final int digital_player_activity = 0x7f0c00ea;

  public static final int digital_three_pic = 0x7f0c00eb;

  public static final int digital_top_list = 0x7f0c00ec;

  public static final int double_video_item = 0x7f0c00f1;

  public static final int element_content_list_dark_item = 0x7f0c00f8;

  public static final int element_content_list_item = 0x7f0c00f9;

  public static final int element_content_list_nopic_dark_item = 0x7f0c00fa;

  public static final int element_content_list_nopic_item = 0x7f0c00fb;

  public static final int element_horizontal_video = 0x7f0c00ff;

  public static final int element_horizontal_video_item = 0x7f0c0100;

  public static final int element_industry = 0x7f0c0105;

  public static final int element_industry_item = 0x7f0c0106;

  public static final int element_industry_tab = 0x7f0c0107;

  public static final int element_list_commend = 0x7f0c010b;

  public static final int element_list_commend_dark = 0x7f0c010c;

  public static final int element_media_area_commend_line_item = 0x7f0c010d;

  public static final int element_media_area_commend_square_item = 0x7f0c010e;

  public static final int element_media_area_commend_view = 0x7f0c010f;

  public static final int element_scroll_notice = 0x7f0c0112;

  public static final int element_square_commend = 0x7f0c0116;

  public static final int element_square_commend_dark = 0x7f0c0117;

  public static final int element_square_commend_item = 0x7f0c0118;

  public static final int fragment_album = 0x7f0c0128;

  public static final int fragment_all_media = 0x7f0c0129;

  public static final int fragment_anchor_show = 0x7f0c012a;

  public static final int fragment_article = 0x7f0c012b;

  public static final int fragment_article_search = 0x7f0c012c;

  public static final int fragment_article_with_element = 0x7f0c012d;

  public static final int fragment_audio = 0x7f0c012e;

  public static final int fragment_channel_list = 0x7f0c0132;

  public static final int fragment_channel_order = 0x7f0c0133;

  public static final int fragment_city = 0x7f0c0138;

  public static final int fragment_digital_article = 0x7f0c0139;

  public static final int fragment_digital_diy = 0x7f0c013a;

  public static final int fragment_digital_ln = 0x7f0c013b;

  public static final int fragment_digital_video = 0x7f0c013c;

  public static final int fragment_diy_no_channel = 0x7f0c013d;

  public static final int fragment_diy_page = 0x7f0c013e;

  public static final int fragment_diy_single = 0x7f0c013f;

  public static final int fragment_festival = 0x7f0c0141;

  public static final int fragment_media_article = 0x7f0c0152;

  public static final int fragment_media_list = 0x7f0c0153;

  public static final int fragment_media_video = 0x7f0c0154;

  public static final int fragment_my_channel = 0x7f0c0155;

  public static final int fragment_my_collection = 0x7f0c0156;

  public static final int fragment_my_history = 0x7f0c0157;

  public static final int fragment_my_subscribe = 0x7f0c015b;

  public static final int fragment_program = 0x7f0c0161;

  public static final int fragment_short_play = 0x7f0c016b;

  public static final int fragment_short_video = 0x7f0c016c;

  public static final int fragment_short_video_type = 0x7f0c016d;

  public static final int fragment_subject = 0x7f0c0170;

  public static final int fragment_time_line = 0x7f0c0171;

  public static final int fragment_vertical_tab = 0x7f0c0174;

  public static final int fragment_video = 0x7f0c0175;

  public static final int item_card_banner_play = 0x7f0c0189;

  public static final int item_circle = 0x7f0c018a;

  public static final int item_city = 0x7f0c018b;

  public static final int item_commend = 0x7f0c018c;

  public static final int item_digital_recommed = 0x7f0c018e;

  public static final int item_scroll_commend_horizontal = 0x7f0c019e;

  public static final int item_scroll_commend_horizontal_dark = 0x7f0c019f;

  public static final int item_scroll_commend_vertical = 0x7f0c01a0;

  public static final int item_scroll_commend_vertical_dark = 0x7f0c01a1;

  public static final int item_short_play_art = 0x7f0c01a3;

  public static final int item_short_play_channel = 0x7f0c01a4;

  public static final int item_short_speed = 0x7f0c01a5;

  public static final int live_new_article_item = 0x7f0c01ab;

  public static final int media_type_divider = 0x7f0c01c7;

  public static final int my_message_item = 0x7f0c01ed;

  public static final int news_date_art_item = 0x7f0c01f0;

  public static final int news_date_item = 0x7f0c01f1;

  public static final int play_banner_card = 0x7f0c020f;

  public static final int play_banner_view_pager = 0x7f0c0210;

  public static final int playerdialog = 0x7f0c0213;

  public static final int program_art_item = 0x7f0c0216;

  public static final int program_date_item = 0x7f0c0217;

  public static final int program_month_art_item = 0x7f0c0218;

  public static final int short_play_player_horizontal_bottom = 0x7f0c022f;

  public static final int short_video_comment_view = 0x7f0c0230;

  public static final int short_video_control_panel = 0x7f0c0231;

  public static final int short_video_item = 0x7f0c0232;

  public static final int short_video_item2 = 0x7f0c0233;

  public static final int short_video_player = 0x7f0c0234;

  public static final int short_video_player_bottom = 0x7f0c0235;

  public static final int short_video_player_right = 0x7f0c0236;

  public static final int short_video_remark_item = 0x7f0c0237;

  public static final int single_media_item = 0x7f0c023b;

  public static final int time_line_item = 0x7f0c0244;

  public static final int time_line_log_item = 0x7f0c0245;

  public static final int tl_dialog_date_picker = 0x7f0c0246;

  public static final int tl_dialog_news_date_picker = 0x7f0c0247;

  public static final int user_read_item = 0x7f0c0251;

  public static final int video_item_idle = 0x7f0c0254;

  public static final int video_item_playing = 0x7f0c0255;

  public static final int video_list_item = 0x7f0c0256;

  public static final int view_album = 0x7f0c0258;

  public static final int view_album_list_item = 0x7f0c0259;

  public static final int view_audio_channel = 0x7f0c025b;

  public static final int view_channel_commend = 0x7f0c0262;

  public static final int view_commend = 0x7f0c0267;

  public static final int view_comment_list = 0x7f0c0268;

  public static final int view_comment_right = 0x7f0c0269;

  public static final int view_content_action_center = 0x7f0c026b;

  public static final int view_content_channel = 0x7f0c026c;

  public static final int view_float_digital = 0x7f0c0272;

  public static final int view_live_news = 0x7f0c027a;

  public static final int view_news_date = 0x7f0c0281;

  public static final int view_no_comment = 0x7f0c0282;

  public static final int view_program_month = 0x7f0c0288;

  public static final int view_read_list = 0x7f0c028b;

  public static final int view_scroll_commend = 0x7f0c0292;

  public static final int view_short_play_speed = 0x7f0c029a;

  public static final int view_video_page_scroll = 0x7f0c02a1;

  public static final int view_video_page_scroll2 = 0x7f0c02a2;

  public static final int view_video_page_scroll_digital = 0x7f0c02a3;

  public static final int year_selector_item = 0x7f0c02a6;

  /**
   * Private constructor so the holder class of constants is never instantiated.
   */
  private R$layout() {}
}
