package com.selveno.bdarticles;

public final class R {
    private R() {
    }

    /**
     * Attribute resource IDs declared by this module, referenced by the styleable arrays in
     * R$styleable.
     */
    public static final class attr {
      public static final int arcHeight = 0x7f040043;

      public static final int bgColor = 0x7f040088;

      public static final int scrollEnable = 0x7f04051f;

      /**
       * Private constructor so the holder class of constants is never instantiated.
       */
      private attr() {}
    }

    /**
     * Color resource IDs for this module, each a resource-table key rather than a color value.
     */
    public static final class color {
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
      private color() {}
    }

    /**
     * Dimension resource IDs; names like dp13 are keys only, and the real size comes from the resource
     * table at runtime.
     */
    public static final class dimen {
      public static final int artSubMargin = 0x7f070052;

      public static final int article_top = 0x7f070053;

      public static final int audioArtHeight = 0x7f070054;

      /**
       * Resource IDs share the 0x7fTTEEEE layout, where TT is the type (here 07 for dimen) and EEEE is
       * the entry index.
       */
      public static final int dp0_5 = 0x7f07009a;

      public static final int dp1 = 0x7f07009b;

      public static final int dp100 = 0x7f07009d;

      public static final int dp112_5 = 0x7f0700a1;

      public static final int dp113 = 0x7f0700a2;

      public static final int dp125 = 0x7f0700a6;

      public static final int dp13 = 0x7f0700a7;

      public static final int dp135 = 0x7f0700a8;

      public static final int dp14 = 0x7f0700a9;

      public static final int dp151 = 0x7f0700ae;

      public static final int dp175 = 0x7f0700b2;

      public static final int dp18 = 0x7f0700b3;

      public static final int dp180 = 0x7f0700b4;

      public static final int dp19 = 0x7f0700b5;

      public static final int dp193 = 0x7f0700b6;

      public static final int dp2 = 0x7f0700b7;

      public static final int dp20n = 0x7f0700ba;

      public static final int dp22 = 0x7f0700bc;

      public static final int dp27 = 0x7f0700c5;

      public static final int dp28 = 0x7f0700c6;

      public static final int dp29 = 0x7f0700c7;

      public static final int dp290 = 0x7f0700c8;

      public static final int dp3 = 0x7f0700c9;

      public static final int dp300 = 0x7f0700cb;

      public static final int dp30n = 0x7f0700cc;

      public static final int dp32 = 0x7f0700cd;

      public static final int dp34 = 0x7f0700d1;

      public static final int dp375 = 0x7f0700d4;

      public static final int dp38 = 0x7f0700d5;

      public static final int dp45 = 0x7f0700db;

      public static final int dp52 = 0x7f0700e2;

      public static final int dp56 = 0x7f0700e7;

      public static final int dp59 = 0x7f0700ea;

      public static final int dp60 = 0x7f0700ec;

      public static final int dp600 = 0x7f0700ed;

      public static final int dp62 = 0x7f0700ee;

      public static final int dp64 = 0x7f0700f0;

      public static final int dp7 = 0x7f0700f3;

      public static final int dp71 = 0x7f0700f5;

      public static final int dp75 = 0x7f0700f7;

      public static final int dp79 = 0x7f0700f9;

      public static final int dp80 = 0x7f0700fc;

      public static final int dp85 = 0x7f0700fe;

      public static final int dp87 = 0x7f0700ff;

      public static final int dp9 = 0x7f070101;

      public static final int dp95 = 0x7f070103;

      public static final int topBarHeight = 0x7f0704a0;

      public static final int topIconPadding = 0x7f0704a1;

      /**
       * Private constructor so the holder class of constants is never instantiated.
       */
      private dimen() {}
    }

    /**
     * Drawable resource IDs for this module, all with type byte 0x08.
     */
    public static final class drawable {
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
      private drawable() {}
    }

    /**
     * View ID constants used to look up views in the module's layouts, all with type byte 0x09.
     */
    public static final class id {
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
      private id() {}
    }

    /**
     * Integer resource IDs; each constant is a key, and the integer it names is read from resources at
     * runtime.
     */
    public static final class integer {
      public static final int artLinePadding = 0x7f0a0003;

      public static final int defaultSpecialSize = 0x7f0a000d;

      public static final int mediaTabTextSize = 0x7f0a003c;

      public static final int myTabFontDefault = 0x7f0a0056;

      public static final int myTabFontSelect = 0x7f0a0057;

      /**
       * Private constructor so the holder class of constants is never instantiated.
       */
      private integer() {}
    }

    /**
     * Layout resource IDs passed to inflation calls, all with type byte 0x0c.
     */
    public static final class layout {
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
      private layout() {}
    }

    /**
     * Mipmap image resource IDs, all with type byte 0x0e.
     */
    public static final class mipmap {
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
      private mipmap() {}
    }

    /**
     * String resource IDs; the text itself is resolved from resources at runtime.
     */
    public static final class string {
      public static final int app_scheme = 0x7f110020;

      public static final int search = 0x7f1100cb;

      private string() {}
    }

    /**
     * Style and theme resource IDs, all with type byte 0x12.
     */
    public static final class style {
      public static final int ArticleTabTextStyle = 0x7f120015;

      public static final int BottomSheetDialogStyle = 0x7f120136;

      public static final int FullScreenTheme = 0x7f120147;

      private style() {}
    }

    /**
     * Attribute arrays for custom views, with index constants that give each attribute's position in
     * its array.
     */
    public static final class styleable {
      /**
       * Each index must equal the attribute's position in the array below; ArcView_bgColor is 1
       * because bgColor is the second entry.
       */
      public static final int ArcView_arcHeight = 0x00000000;
      public static final int ArcView_bgColor = 0x00000001;
      /**
       * Element order must stay in step with the index constants above, since typed-array lookups go
       * by position.
       */
      public static final int[] ArcView = new int[]{attr.arcHeight,attr.bgColor};

      /**
       * The name is kept as spelled because it must match the declare-styleable name used in XML.
       */
      public static final int ScrollFloatinigView_scrollEnable = 0x00000000;
      public static final int[] ScrollFloatinigView = new int[]{attr.scrollEnable};

      /**
       * ArcImageView reuses the arcHeight attribute, at index 0 of its own one-entry array.
       */
      public static final int ArcImageView_arcHeight = 0x00000000;
      public static final int[] ArcImageView = new int[]{attr.arcHeight};

      private styleable() {}
    }
}
