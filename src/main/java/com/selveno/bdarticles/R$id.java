package com.selveno.bdarticles;

/**
 * View ID constants used to look up views in the module's layouts, all with type byte 0x09.
 */
public final class R$id {
  /**
   * IDs are matched by exact value, so a view found by one of these must declare the same name in
   * its layout XML.
   */
  public static final int ab_text = 0x7f090018;

  public static final int above_views = 0x7f09001b;

  public static final int address = 0x7f090075;

  public static final int album_btn = 0x7f09007d;

  public static final int album_describe = 0x7f09007e;

  public static final int album_item = 0x7f09007f;

  public static final int album_logo = 0x7f090080;

  public static final int album_name = 0x7f090081;

  public static final int album_title = 0x7f090082;

  public static final int album_top = 0x7f090083;

  public static final int album_video_count = 0x7f090084;

  public static final int album_view = 0x7f090085;

  public static final int anchor_art_list = 0x7f09008f;

  public static final int anchor_art_refresh = 0x7f090090;

  public static final int anchor_tab = 0x7f090092;

  public static final int appbar = 0x7f090099;

  public static final int approve = 0x7f09009a;

  public static final int approve_btn = 0x7f09009b;

  public static final int approve_count = 0x7f09009c;

  public static final int approve_icon = 0x7f09009d;

  public static final int approve_image = 0x7f09009e;

  public static final int approve_num = 0x7f09009f;

  public static final int area = 0x7f0900a1;

  public static final int art1 = 0x7f0900a8;

  public static final int art2 = 0x7f0900a9;

  public static final int art3 = 0x7f0900aa;

  public static final int art4 = 0x7f0900ab;

  public static final int art_num = 0x7f0900ac;

  public static final int article_list = 0x7f0900ad;

  public static final int article_more = 0x7f0900ae;

  public static final int artlist = 0x7f0900af;

  public static final int arts_list = 0x7f0900b0;

  public static final int audio_art_list = 0x7f0900b4;

  public static final int back = 0x7f0900c9;

  public static final int back_btn = 0x7f0900ca;

  public static final int banner_card_view = 0x7f0900ce;

  public static final int banner_container = 0x7f0900cf;

  public static final int banner_root_view = 0x7f0900d0;

  public static final int banner_title = 0x7f0900d1;

  public static final int banner_view_pager = 0x7f0900d4;

  public static final int below_container = 0x7f0900dc;

  public static final int big_container = 0x7f0900e0;

  public static final int big_image = 0x7f0900e1;

  public static final int big_title = 0x7f0900e2;

  public static final int bottom = 0x7f0900e5;

  public static final int bottom_container = 0x7f0900e9;

  public static final int bottom_seek_progress = 0x7f0900ed;

  public static final int bottom_shadow = 0x7f0900ee;

  public static final int bottom_view = 0x7f0900f0;

  public static final int bvp_main = 0x7f090117;

  public static final int calendar_btn = 0x7f09011b;

  public static final int cancel_btn = 0x7f090125;

  public static final int center_action = 0x7f090131;

  public static final int change_area = 0x7f09013a;

  public static final int channel_back = 0x7f09013b;

  public static final int channel_commend_list = 0x7f09013c;

  public static final int channel_commend_title = 0x7f09013d;

  public static final int channel_cover = 0x7f09013e;

  public static final int channel_icon = 0x7f09013f;

  public static final int channel_info_view = 0x7f090140;

  public static final int channel_intro = 0x7f090141;

  public static final int channel_list = 0x7f090142;

  public static final int channel_name = 0x7f090143;

  public static final int channel_player = 0x7f090144;

  public static final int channel_refresh = 0x7f090145;

  public static final int channel_subscribe = 0x7f090148;

  public static final int channel_tab_container = 0x7f090149;

  public static final int channel_tab_fire = 0x7f09014a;

  public static final int channel_tab_icon = 0x7f09014b;

  public static final int channel_tab_icon_container = 0x7f09014c;

  public static final int channel_tab_name = 0x7f09014d;

  public static final int channel_text = 0x7f09014e;

  public static final int channel_title = 0x7f09014f;

  public static final int channel_top_bar = 0x7f090150;

  public static final int channel_view = 0x7f090151;

  public static final int children = 0x7f09015d;

  public static final int city = 0x7f090169;

  public static final int city_list = 0x7f09016a;

  public static final int close = 0x7f090178;

  public static final int close1 = 0x7f090179;

  public static final int close_btn = 0x7f09017a;

  public static final int collect = 0x7f09017f;

  public static final int collect_btn = 0x7f090180;

  public static final int collect_count = 0x7f090181;

  public static final int collect_image = 0x7f090182;

  public static final int commend_change = 0x7f090186;

  public static final int commend_image = 0x7f090187;

  public static final int commend_list = 0x7f090188;

  public static final int commend_title = 0x7f09018b;

  public static final int commend_view = 0x7f09018d;

  public static final int comment = 0x7f09018e;

  public static final int comment_btn = 0x7f090190;

  public static final int comment_count = 0x7f090191;

  public static final int comment_list = 0x7f090192;

  public static final int comment_more_btn = 0x7f090193;

  public static final int comment_num = 0x7f090194;

  public static final int comment_refresh = 0x7f090195;

  public static final int comment_right_view = 0x7f090196;

  public static final int comment_title = 0x7f090197;

  public static final int container = 0x7f0901a0;

  public static final int content = 0x7f0901a3;

  public static final int content_approve_btn = 0x7f0901a5;

  public static final int content_approve_icon = 0x7f0901a6;

  public static final int content_approve_num = 0x7f0901a7;

  public static final int content_container = 0x7f0901a8;

  public static final int content_cover = 0x7f0901a9;

  public static final int content_share_pyq = 0x7f0901ab;

  public static final int content_share_wx = 0x7f0901ac;

  public static final int content_title = 0x7f0901ad;

  public static final int controlPlane = 0x7f0901b0;

  public static final int cover = 0x7f0901b8;

  public static final int current = 0x7f0901c3;

  public static final int current_city = 0x7f0901c5;

  public static final int date = 0x7f0901c9;

  public static final int date_btn = 0x7f0901cc;

  public static final int date_picker = 0x7f0901cd;

  public static final int date_select = 0x7f0901cf;

  public static final int date_selector = 0x7f0901d0;

  public static final int describe = 0x7f0901df;

  public static final int describes = 0x7f0901e2;

  public static final int digital_float = 0x7f0901f0;

  public static final int digital_list1 = 0x7f0901f2;

  public static final int digital_list2 = 0x7f0901f3;

  public static final int digital_top_list = 0x7f0901f4;

  public static final int divider_line = 0x7f090203;

  public static final int dots_container = 0x7f090208;

  public static final int expend_btn = 0x7f090242;

  public static final int festival_tag_filter1 = 0x7f09024f;

  public static final int festival_tag_filter2 = 0x7f090250;

  public static final int festival_tag_filter3 = 0x7f090251;

  public static final int festival_tag_filter4 = 0x7f090252;

  public static final int festival_video_date_list = 0x7f090253;

  public static final int festival_video_list = 0x7f090254;

  public static final int festival_video_load_more = 0x7f090255;

  public static final int festival_video_refresh = 0x7f090256;

  public static final int festival_year_filter = 0x7f090257;

  public static final int festival_year_icon = 0x7f090258;

  public static final int festival_year_select_container = 0x7f090259;

  public static final int festival_year_text = 0x7f09025a;

  public static final int flash_title = 0x7f09026c;

  public static final int float1 = 0x7f090271;

  public static final int float2 = 0x7f090272;

  public static final int float_image = 0x7f090273;

  public static final int follow_btn = 0x7f09027b;

  public static final int fragment_container = 0x7f090288;

  public static final int full_screen_btn = 0x7f090290;

  public static final int header = 0x7f0902b5;

  public static final int headpic = 0x7f0902b7;

  public static final int horizontal_screen_btn = 0x7f0902c8;

  public static final int icon = 0x7f0902de;

  public static final int image = 0x7f0902eb;

  public static final int image1 = 0x7f0902ec;

  public static final int image2 = 0x7f0902ed;

  public static final int image3 = 0x7f0902ee;

  public static final int image4 = 0x7f0902ef;

  public static final int imgOperation = 0x7f090305;

  public static final int imglist = 0x7f090309;

  public static final int industry_arrow = 0x7f09030e;

  public static final int industry_article_title = 0x7f09030f;

  public static final int industry_list = 0x7f090310;

  public static final int industry_tab = 0x7f090311;

  public static final int industry_tab_container = 0x7f090312;

  public static final int industry_tab_indicator = 0x7f090313;

  public static final int industry_tab_out = 0x7f090314;

  public static final int industry_tab_text = 0x7f090315;

  public static final int ivVolume = 0x7f09032f;

  public static final int iv_image = 0x7f090331;

  public static final int layout = 0x7f09033d;

  public static final int layout_bottom = 0x7f09033e;

  public static final int layout_top = 0x7f09033f;

  public static final int line = 0x7f09034a;

  public static final int list = 0x7f090359;

  public static final int list1 = 0x7f09035a;

  public static final int list2 = 0x7f09035b;

  public static final int list3 = 0x7f09035c;

  public static final int list4 = 0x7f09035d;

  public static final int list5 = 0x7f09035e;

  public static final int list_more1 = 0x7f090361;

  public static final int list_more2 = 0x7f090362;

  public static final int list_name1 = 0x7f090363;

  public static final int list_name2 = 0x7f090364;

  public static final int live_new_article_cover = 0x7f090368;

  public static final int live_new_article_long = 0x7f090369;

  public static final int live_new_article_title = 0x7f09036a;

  public static final int live_new_cover_container = 0x7f09036b;

  public static final int llAlert = 0x7f090374;

  public static final int llOperation = 0x7f090375;

  public static final int llProgressTime = 0x7f090376;

  public static final int ll_banner_point = 0x7f090377;

  public static final int loading = 0x7f09037a;

  public static final int loading_view = 0x7f09037c;

  public static final int location = 0x7f09037e;

  public static final int logo = 0x7f090384;

  public static final int main_container = 0x7f09038e;

  public static final int message_list = 0x7f0903ae;

  public static final int mission_title = 0x7f0903bc;

  public static final int more_btn = 0x7f0903c5;

  public static final int more_comment_view = 0x7f0903c8;

  public static final int name = 0x7f0903f0;

  public static final int name_line = 0x7f0903f3;

  public static final int net_err_view = 0x7f090409;

  public static final int new_digital_float = 0x7f09040e;

  public static final int news_date_ars = 0x7f090411;

  public static final int news_date_art_cover = 0x7f090412;

  public static final int news_date_art_title = 0x7f090413;

  public static final int news_date_bg = 0x7f090414;

  public static final int news_date_container = 0x7f090415;

  public static final int news_date_item_container = 0x7f090416;

  public static final int news_date_item_day = 0x7f090417;

  public static final int news_date_item_week = 0x7f090418;

  public static final int news_date_list = 0x7f090419;

  public static final int news_date_page_title = 0x7f09041a;

  public static final int news_date_title = 0x7f09041b;

  public static final int news_year_month = 0x7f09041d;

  public static final int nickname = 0x7f09041e;

  public static final int no_comment = 0x7f090422;

  public static final int no_data = 0x7f090423;

  public static final int no_info = 0x7f090425;

  public static final int no_remark = 0x7f09042b;

  public static final int no_remark_pic = 0x7f09042c;

  public static final int no_remark_text = 0x7f09042d;

  public static final int order_hot = 0x7f090453;

  public static final int order_time = 0x7f090456;

  public static final int out = 0x7f090457;

  public static final int out_scroll = 0x7f090458;

  public static final int page_out = 0x7f090461;

  public static final int page_scroll = 0x7f090462;

  public static final int page_title = 0x7f090463;

  public static final int parent_comment = 0x7f09046b;

  public static final int pbOperation = 0x7f090472;

  public static final int pic = 0x7f090483;

  public static final int pic1 = 0x7f090484;

  public static final int pic2 = 0x7f090485;

  public static final int pic3 = 0x7f090486;

  public static final int pic4 = 0x7f090487;

  public static final int pic5 = 0x7f090488;

  public static final int pic_container = 0x7f09048c;

  public static final int play_art_approve_count = 0x7f090493;

  public static final int play_art_container = 0x7f090494;

  public static final int play_art_cover = 0x7f090495;

  public static final int play_art_source = 0x7f090496;

  public static final int play_art_title = 0x7f090497;

  public static final int play_banner = 0x7f090498;

  public static final int play_btn = 0x7f090499;

  public static final int play_icon = 0x7f09049a;

  public static final int play_list = 0x7f09049b;

  public static final int play_num = 0x7f09049c;

  public static final int play_num_container = 0x7f09049d;

  public static final int play_speed = 0x7f09049e;

  public static final int play_speed_text = 0x7f09049f;

  public static final int player = 0x7f0904a1;

  public static final int player_container = 0x7f0904a2;

  public static final int program_art_cover = 0x7f0904c1;

  public static final int program_art_share = 0x7f0904c2;

  public static final int program_art_time = 0x7f0904c3;

  public static final int program_art_title = 0x7f0904c4;

  public static final int program_month = 0x7f0904d1;

  public static final int program_month_art_cover = 0x7f0904d2;

  public static final int program_month_art_date = 0x7f0904d3;

  public static final int program_month_art_time = 0x7f0904d4;

  public static final int program_month_art_title = 0x7f0904d5;

  public static final int program_month_confirm = 0x7f0904d6;

  public static final int program_month_left = 0x7f0904d7;

  public static final int program_month_right = 0x7f0904d8;

  public static final int progress = 0x7f0904e0;

  public static final int publisher = 0x7f0904e7;

  public static final int read_list = 0x7f0904f4;

  public static final int read_list_pager = 0x7f0904f5;

  public static final int read_num = 0x7f0904f6;

  public static final int read_tab = 0x7f0904f7;

  public static final int read_text = 0x7f0904f8;

  public static final int read_top_line = 0x7f0904f9;

  public static final int read_top_view = 0x7f0904fa;

  public static final int read_tt = 0x7f0904fb;

  public static final int readnum = 0x7f0904fc;

  public static final int recommend = 0x7f0904fd;

  public static final int recommend_list = 0x7f0904fe;

  public static final int recyclerview = 0x7f090504;

  public static final int refresh = 0x7f090505;

  public static final int refresh_layout = 0x7f090507;

  public static final int remark_icon = 0x7f090523;

  public static final int remark_text = 0x7f090524;

  public static final int reply = 0x7f090526;

  public static final int reply_count = 0x7f090527;

  public static final int reply_icon = 0x7f090528;

  public static final int reply_list = 0x7f090529;

  public static final int reply_name = 0x7f09052a;

  public static final int reply_view_text = 0x7f09052b;

  public static final int report = 0x7f09052c;

  public static final int right_view = 0x7f090543;

  public static final int scan_btn = 0x7f09055b;

  public static final int scribe = 0x7f090562;

  public static final int scroll = 0x7f090563;

  public static final int scroll_view = 0x7f09056d;

  public static final int search_box = 0x7f090572;

  public static final int search_btn = 0x7f090573;

  public static final int search_list = 0x7f09057f;

  public static final int search_refresh = 0x7f090583;

  public static final int search_text = 0x7f090585;

  public static final int select_after_line = 0x7f09058b;

  public static final int select_pre_line = 0x7f09058f;

  public static final int share = 0x7f09059d;

  public static final int share_btn = 0x7f09059e;

  public static final int share_btn_top = 0x7f09059f;

  public static final int short_channel_approve_count = 0x7f0905aa;

  public static final int short_channel_container = 0x7f0905ab;

  public static final int short_channel_cover = 0x7f0905ac;

  public static final int short_channel_title = 0x7f0905ad;

  public static final int short_channel_video_count = 0x7f0905ae;

  public static final int short_video_play_title = 0x7f0905af;

  public static final int short_video_type_pager = 0x7f0905b0;

  public static final int short_video_type_tab = 0x7f0905b1;

  public static final int small_container = 0x7f0905cd;

  public static final int source = 0x7f0905d7;

  public static final int speed_dialog_hide = 0x7f0905e3;

  public static final int speed_list = 0x7f0905e4;

  public static final int speed_text = 0x7f0905e5;

  public static final int speed_view = 0x7f0905e6;

  public static final int spread = 0x7f0905ea;

  public static final int sroll_banner = 0x7f0905f7;

  public static final int start = 0x7f0905fd;

  public static final int start_layout = 0x7f090602;

  public static final int sub_btn = 0x7f090608;

  public static final int subscribe = 0x7f09060c;

  public static final int subscribe_btn = 0x7f09060d;

  public static final int svga = 0x7f090610;

  public static final int swipe_refresh_layout = 0x7f090611;

  public static final int tab = 0x7f090618;

  public static final int tab_viewpager = 0x7f09061e;

  public static final int tablayout = 0x7f09061f;

  public static final int temp = 0x7f09062f;

  public static final int time = 0x7f090648;

  public static final int time_line_append_btn = 0x7f090649;

  public static final int time_line_date = 0x7f09064a;

  public static final int time_line_date_container = 0x7f09064b;

  public static final int time_line_log_cover = 0x7f09064c;

  public static final int time_line_log_cover_container = 0x7f09064d;

  public static final int time_line_log_num = 0x7f09064e;

  public static final int time_line_log_region = 0x7f09064f;

  public static final int time_line_log_time_long = 0x7f090650;

  public static final int time_line_log_title = 0x7f090651;

  public static final int time_line_logs = 0x7f090652;

  public static final int time_long = 0x7f090653;

  public static final int title = 0x7f090655;

  public static final int title1 = 0x7f090656;

  public static final int title2 = 0x7f090657;

  public static final int title3 = 0x7f090658;

  public static final int title4 = 0x7f090659;

  public static final int title5 = 0x7f09065a;

  public static final int title_bar = 0x7f09065e;

  public static final int title_container = 0x7f090660;

  public static final int top = 0x7f09066a;

  public static final int top_arrow = 0x7f09066d;

  public static final int top_background = 0x7f09066e;

  public static final int top_container = 0x7f090671;

  public static final int top_image = 0x7f090672;

  public static final int top_pic = 0x7f090674;

  public static final int top_text = 0x7f090677;

  public static final int top_voice = 0x7f090678;

  public static final int total = 0x7f090679;

  public static final int tvAlert = 0x7f090689;

  public static final int tvConfirm = 0x7f09068c;

  public static final int tvProgressTime = 0x7f090691;

  public static final int tv_banner_content = 0x7f090694;

  public static final int type = 0x7f0906a7;

  public static final int user_depart = 0x7f0906cd;

  public static final int user_head = 0x7f0906cf;

  public static final int user_name = 0x7f0906d2;

  public static final int username = 0x7f0906d6;

  public static final int vdieocount = 0x7f0906dc;

  public static final int vert_time_line = 0x7f0906e0;

  public static final int video_container = 0x7f0906e3;

  public static final int video_cover = 0x7f0906e4;

  public static final int video_list = 0x7f0906e7;

  public static final int video_player = 0x7f0906e8;

  public static final int video_refresh = 0x7f0906e9;

  public static final int video_view = 0x7f0906eb;

  public static final int videolist = 0x7f0906ee;

  public static final int view_num = 0x7f0906f0;

  public static final int view_pager = 0x7f0906f2;

  public static final int view_reply = 0x7f0906f3;

  public static final int voice_top = 0x7f0906fe;

  public static final int vp_banner = 0x7f0906ff;

  public static final int weather = 0x7f090701;

  public static final int weather_icon = 0x7f090702;

  public static final int web = 0x7f090703;

  public static final int year_text = 0x7f090717;

  /**
   * Private constructor so the holder class of constants is never instantiated.
   */
  private R$id() {}
}
