package com.selveno.bdelements;

public final class R {

    public static final class anim {
        public static final int anim_in = 2130771982;

        public static final int anim_out = 2130771983;

        private anim() {
        }
    }

    public static final class attr {

        public static final int font12 = 2130969237;

        public static final int font13 = 2130969238;

        public static final int font14 = 2130969239;

        public static final int font15 = 2130969240;

        public static final int font16 = 2130969241;

        public static final int font17 = 2130969242;

        public static final int font18 = 2130969243;

        public static final int font19 = 2130969244;

        private attr() {
        }
    }

    public static final class color {
        public static final int articleText = 2131099680;

        public static final int fa_tab_name_color = 2131099762;

        public static final int fun_service_btn = 2131099767;

        public static final int fun_service_tab_text = 2131099768;

        public static final int gongneng = 2131099770;

        public static final int hotVoiceItem = 2131099803;

        public static final int line = 2131099804;

        public static final int voice_cancel_btn_text = 2131100721;

        private color() {
        }
    }

    public static final class dimen {
        public static final int dp100 = 2131165341;

        public static final int dp110 = 2131165344;

        public static final int dp115 = 2131165347;

        public static final int dp120 = 2131165349;

        public static final int dp14 = 2131165353;

        public static final int dp143 = 2131165354;

        public static final int dp165 = 2131165360;

        public static final int dp17 = 2131165361;

        public static final int dp2 = 2131165367;

        public static final int dp22 = 2131165372;

        public static final int dp267 = 2131165380;

        public static final int dp28 = 2131165382;

        public static final int dp3 = 2131165385;

        public static final int dp32 = 2131165389;

        public static final int dp325 = 2131165390;

        public static final int dp57 = 2131165416;

        public static final int dp64 = 2131165424;

        public static final int dp65 = 2131165425;

        public static final int dp70 = 2131165428;

        public static final int dp76 = 2131165432;

        public static final int dp7_5 = 2131165434;

        public static final int dp80 = 2131165436;

        public static final int dp83 = 2131165437;

        public static final int dp90 = 2131165442;

        public static final int font_size_26sp = 2131165465;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int banner_bottom_bg = 2131230867;

        public static final int banner_grident_bg = 2131230868;

        public static final int bg_gray = 2131230883;

        public static final int btn_bg_theme = 2131230917;

        public static final int btn_theme_border = 2131230927;

        public static final int button_text_color = 2131230929;

        public static final int card_banner_bottom_shadow_bg = 2131230935;

        public static final int channel_tag_bg_white = 2131230942;

        public static final int circle_tab_r50 = 2131230944;

        public static final int digital_item_h_bg = 2131230975;

        public static final int double_button_border = 2131230980;

        public static final int element_anchor_bg = 2131230981;

        public static final int element_anchor_bg_cover = 2131230982;

        public static final int element_anchor_dialog_bg = 2131230983;

        public static final int element_reveal_bg = 2131230984;

        public static final int element_reveal_blue_btn = 2131230985;

        public static final int element_reveal_red_btn = 2131230986;

        public static final int element_right_arrow = 2131230987;

        public static final int fiction_hot_voice_bg = 2131230993;

        public static final int fiction_search_bg = 2131230994;

        public static final int fiction_search_gongneng_bg = 2131230995;

        public static final int fiction_search_text_background = 2131230996;

        public static final int fiction_search_text_bg = 2131230997;

        public static final int fun_service_btn = 2131231003;

        public static final int fun_service_tab1_btn = 2131231004;

        public static final int fun_service_tab_btn = 2131231005;

        public static final int fun_service_tab_selector = 2131231006;

        public static final int gray_f6_r4 = 2131231021;

        public static final int hot_voice_read_bg = 2131231030;

        public static final int hot_voice_read_text_bg = 2131231031;

        public static final int ic_action_close_dark = 2131231033;

        public static final int ic_action_close_gray = 2131231034;

        public static final int ic_baseline_delete_24 = 2131231041;

        public static final int ic_baseline_get_app_24 = 2131231042;

        public static final int ic_baseline_mic_none_24 = 2131231043;

        public static final int ic_md_cancel = 2131231060;

        public static final int ic_md_keyboard_arrow_right = 2131231062;

        public static final int livelihood_art_type_bg = 2131231094;

        public static final int livelihood_art_type_blue_bg = 2131231095;

        public static final int more_item_shadow_bg = 2131231138;

        public static final int my_channel_item_bg = 2131231176;

        public static final int point_bg_disable = 2131231206;

        public static final int point_bg_enable = 2131231207;

        public static final int rounded_video_background = 2131231226;

        public static final int search_element2_bg = 2131231230;

        public static final int search_element2_btn = 2131231231;

        public static final int search_element_bg = 2131231232;

        public static final int search_his_bg = 2131231233;

        public static final int search_top_background = 2131231234;

        public static final int selector_banner_point = 2131231236;

        public static final int selector_banner_point2 = 2131231237;

        public static final int selector_point = 2131231238;

        public static final int shape_banner_point_bg_disable = 2131231240;

        public static final int shape_banner_point_bg_enable = 2131231241;

        public static final int talking_others_bg = 2131231269;

        public static final int talking_self_bg = 2131231270;

        public static final int video_bg_shadow = 2131231323;

        public static final int vioce_dialog = 2131231326;

        public static final int voice_btn_bg = 2131231327;

        public static final int voice_cancel_btn_bg = 2131231328;

        public static final int white_top_r20 = 2131231345;

        private drawable() {
        }
    }

    public static final class id {
        public static final int approve = 2131296410;

        public static final int arrow = 2131296418;

        public static final int artlist = 2131296431;

        public static final int auto_scroll_view = 2131296452;

        public static final int back = 2131296457;

        public static final int back_btn = 2131296458;

        public static final int banner_container = 2131296463;

        public static final int banner_root_view = 2131296464;

        public static final int banner_title = 2131296465;

        public static final int banner_title_background = 2131296466;

        public static final int banner_title_container = 2131296467;

        public static final int banner_view_pager = 2131296468;

        public static final int bottom_container = 2131296489;

        public static final int button_list = 2131296530;

        public static final int button_title = 2131296531;

        public static final int button_title_image = 2131296532;

        public static final int button_title_text = 2131296533;

        public static final int bvp_layout_indicator = 2131296534;

        public static final int bvp_main = 2131296535;

        public static final int caption = 2131296552;

        public static final int caption_view = 2131296553;

        public static final int children = 2131296605;

        public static final int city = 2131296617;

        public static final int clear_history = 2131296622;

        public static final int close_btn = 2131296634;

        public static final int container1 = 2131296673;

        public static final int container2 = 2131296674;

        public static final int content = 2131296675;

        public static final int content_title = 2131296685;

        public static final int convert_text = 2131296689;

        public static final int cover = 2131296696;

        public static final int date = 2131296713;

        public static final int describe = 2131296735;

        public static final int describe1 = 2131296736;

        public static final int describe2 = 2131296737;

        public static final int detail_back = 2131296744;

        public static final int dialog_buttons = 2131296749;

        public static final int dialog_text = 2131296751;

        public static final int digital_hlist = 2131296753;

        public static final int double_button_icon = 2131296777;

        public static final int double_button_pic = 2131296778;

        public static final int double_button_title = 2131296779;

        public static final int edit_btn = 2131296798;

        public static final int error_msg = 2131296826;

        public static final int fa_home = 2131296835;

        public static final int fa_pager = 2131296836;

        public static final int fa_tab = 2131296837;

        public static final int fa_tab_line = 2131296838;

        public static final int fa_tab_name = 2131296839;

        public static final int fa_top_back = 2131296840;

        public static final int fiction_anchor = 2131296859;

        public static final int fiction_person = 2131296860;

        public static final int font_slide_bar = 2131296898;

        public static final int fp_home = 2131296901;

        public static final int fp_person_top = 2131296902;

        public static final int fp_top_back = 2131296903;

        public static final int fragment_container = 2131296904;

        public static final int frame = 2131296906;

        public static final int fun_list_refresh = 2131296914;

        public static final int fun_pager = 2131296915;

        public static final int fun_photo = 2131296916;

        public static final int fun_photo_list = 2131296917;

        public static final int fun_tab = 2131296918;

        public static final int fun_video = 2131296919;

        public static final int fun_video_list = 2131296920;

        public static final int gallery_content = 2131296922;

        public static final int gallery_content1 = 2131296923;

        public static final int gong_neng = 2131296934;

        public static final int half_line_menu_element_title = 2131296944;

        public static final int headpic1 = 2131296952;

        public static final int headpic2 = 2131296953;

        public static final int headpic3 = 2131296954;

        public static final int history_search = 2131296962;

        public static final int hot_bg = 2131296969;

        public static final int hot_icon = 2131296977;

        public static final int hot_index = 2131296978;

        public static final int hot_search = 2131296979;

        public static final int hot_search_text = 2131296980;

        public static final int hot_text_list = 2131296981;

        public static final int hot_title = 2131296982;

        public static final int hot_voice_read = 2131296983;

        public static final int hot_voice_read_back = 2131296984;

        public static final int hot_voice_read_content = 2131296985;

        public static final int hot_voice_read_text_bg = 2131296986;

        public static final int hot_voice_read_title = 2131296987;

        public static final int hot_voice_text = 2131296988;

        public static final int icon = 2131296990;

        public static final int icon1 = 2131296991;

        public static final int icon2 = 2131296992;

        public static final int icon_list = 2131296994;

        public static final int icon_menu_card_back = 2131296995;

        public static final int icon_menu_card_container = 2131296996;

        public static final int icon_menu_card_list = 2131296997;

        public static final int icon_menu_card_title = 2131296998;

        public static final int icon_pager = 2131296999;

        public static final int image = 2131297003;

        public static final int image_detail = 2131297009;

        public static final int line = 2131297098;

        public static final int link_square = 2131297109;

        public static final int link_square_cover = 2131297110;

        public static final int link_square_source = 2131297111;

        public static final int link_square_title = 2131297112;

        public static final int list = 2131297113;

        public static final int livelihood_list = 2131297138;

        public static final int livelihood_refresh = 2131297139;

        public static final int ll_banner_point = 2131297143;

        public static final int loading = 2131297146;

        public static final int mLlRoot = 2131297163;

        public static final int mSuperViewPager = 2131297164;

        public static final int mViewPager = 2131297165;

        public static final int mine = 2131297200;

        public static final int more_channel = 2131297222;

        public static final int more_channel_grid = 2131297223;

        public static final int my_channel = 2131297253;

        public static final int my_channel_grid = 2131297254;

        public static final int nen_art_author = 2131297281;

        public static final int nen_art_cover = 2131297282;

        public static final int nen_art_date = 2131297283;

        public static final int nen_art_describe = 2131297284;

        public static final int nen_art_status = 2131297285;

        public static final int nen_art_title = 2131297286;

        public static final int nen_art_type = 2131297287;

        public static final int net_err = 2131297288;

        public static final int net_err_view = 2131297289;

        public static final int no_info = 2131297317;

        public static final int not_allow_view = 2131297331;

        public static final int num = 2131297335;

        public static final int page_container = 2131297376;

        public static final int page_out = 2131297377;

        public static final int page_title = 2131297379;

        public static final int pic = 2131297411;

        public static final int pic_bottom_left = 2131297417;

        public static final int pic_bottom_right = 2131297418;

        public static final int pic_left = 2131297421;

        public static final int pic_right = 2131297422;

        public static final int pic_scroll_list = 2131297423;

        public static final int pic_top_left = 2131297424;

        public static final int pic_top_right = 2131297425;

        public static final int play_btn = 2131297433;

        public static final int player = 2131297441;

        public static final int player_float_view = 2131297443;

        public static final int pre_point = 2131297454;

        public static final int program_display_cover = 2131297478;

        public static final int program_display_icon = 2131297479;

        public static final int program_display_intro = 2131297480;

        public static final int program_display_name = 2131297481;

        public static final int program_display_title = 2131297482;

        public static final int re_play = 2131297521;

        public static final int re_search = 2131297522;

        public static final int re_voice = 2131297523;

        public static final int read_num = 2131297526;

        public static final int refresh = 2131297541;

        public static final int reveal = 2131297590;

        public static final int reveal_material_num = 2131297591;

        public static final int reveal_media_container = 2131297592;

        public static final int reveal_media_icon = 2131297593;

        public static final int reveal_media_name = 2131297594;

        public static final int reveal_media_title = 2131297595;

        public static final int reveal_medias = 2131297596;

        public static final int scroll_pic = 2131297644;

        public static final int scroll_view = 2131297645;

        public static final int search = 2131297647;

        public static final int search_box = 2131297650;

        public static final int search_btn = 2131297651;

        public static final int search_btn_text = 2131297652;

        public static final int search_clear = 2131297654;

        public static final int search_keyword = 2131297661;

        public static final int search_keyword_pic = 2131297662;

        public static final int search_list = 2131297663;

        public static final int search_list_lv = 2131297664;

        public static final int search_text = 2131297669;

        public static final int search_text_current = 2131297670;

        public static final int search_text_lay = 2131297671;

        public static final int search_voice_btn = 2131297672;

        public static final int share_btn = 2131297694;

        public static final int size_set_container = 2131297735;

        public static final int source = 2131297751;

        public static final int spread = 2131297770;

        public static final int subtitle = 2131297806;

        public static final int synth_home = 2131297811;

        public static final int synth_pager = 2131297812;

        public static final int synth_person_top = 2131297813;

        public static final int synth_tab = 2131297814;

        public static final int synth_top_back = 2131297815;

        public static final int tag = 2131297824;

        public static final int take_photo = 2131297838;

        public static final int temp = 2131297839;

        public static final int text = 2131297841;

        public static final int text1 = 2131297842;

        public static final int text2 = 2131297843;

        public static final int text3 = 2131297844;

        public static final int text_list = 2131297854;

        public static final int text_title = 2131297855;

        public static final int tip_text = 2131297876;

        public static final int title = 2131297877;

        public static final int title1 = 2131297878;

        public static final int title2 = 2131297879;

        public static final int top_person = 2131297907;

        public static final int tv_banner_content = 2131297940;

        public static final int video_container = 2131298019;

        public static final int video_cover = 2131298020;

        public static final int video_frame = 2131298021;

        public static final int video_sign = 2131298026;

        public static final int view_pager = 2131298034;

        public static final int voice_btn = 2131298043;

        public static final int voice_btn_bg = 2131298044;

        public static final int voice_cancel_btn = 2131298045;

        public static final int vp_banner = 2131298047;

        public static final int weather = 2131298049;

        public static final int web = 2131298051;

        public static final int words = 2131298061;

        private id() {
        }
    }

    public static final class integer {
        public static final int commonHorizontal = 2131361802;

        public static final int iconViewLineHeight = 2131361811;

        public static final int iconViewLineHeightNoText = 2131361812;

        public static final int searchHistoryText = 2131361883;

        private integer() {
        }
    }

    public static final class layout {
        public static final int activity_channel_edit = 2131492910;

        public static final int activity_fiction_anchor = 2131492922;

        public static final int activity_fiction_play = 2131492923;

        public static final int activity_fiction_search = 2131492925;

        public static final int activity_font_setting = 2131492928;

        public static final int activity_fun_service_detail = 2131492931;

        public static final int activity_hot_voice_read = 2131492932;

        public static final int activity_image_view = 2131492934;

        public static final int activity_link = 2131492942;

        public static final int activity_link_full = 2131492943;

        public static final int activity_livelihood = 2131492952;

        public static final int activity_my_face_changing_task = 2131492961;

        public static final int activity_new_link_full = 2131492964;

        public static final int activity_page = 2131492968;

        public static final int activity_search = 2131492975;

        public static final int activity_synthesis_service = 2131492983;

        public static final int activity_video_view = 2131492994;

        public static final int banner_view_pager = 2131493023;

        public static final int caption_item = 2131493043;

        public static final int divider_line_no_margin = 2131493101;

        public static final int double_button_item = 2131493102;

        public static final int double_pic_button_item = 2131493104;

        public static final int element_banner = 2131493109;

        public static final int element_card_scroll_item = 2131493110;

        public static final int element_half_line_menu = 2131493118;

        public static final int element_icon_menu = 2131493121;

        public static final int element_icon_menu_item = 2131493122;

        public static final int element_icon_menu_pager = 2131493123;

        public static final int element_icon_scroll_item = 2131493124;

        public static final int element_line_menu = 2131493128;

        public static final int element_line_pic = 2131493129;

        public static final int element_link_square = 2131493130;

        public static final int element_program_display = 2131493136;

        public static final int element_reveal = 2131493137;

        public static final int element_search = 2131493139;

        public static final int element_search2 = 2131493140;

        public static final int element_subject_menu = 2131493145;

        public static final int element_weather = 2131493150;

        public static final int fa_tab = 2131493151;

        public static final int fiction_play_control = 2131493154;

        public static final int fiction_search_text_item = 2131493155;

        public static final int fragment_fiction_search = 2131493186;

        public static final int fragment_fun_photo = 2131493189;

        public static final int fragment_fun_service = 2131493190;

        public static final int fragment_fun_video = 2131493191;

        public static final int fragment_hot_voice = 2131493192;

        public static final int fragment_link = 2131493193;

        public static final int fragment_livelihood = 2131493199;

        public static final int fragment_seaarch_list = 2131493222;

        public static final int fragment_search_words = 2131493225;

        public static final int fragment_search_words2 = 2131493226;

        public static final int fun_photo_item = 2131493238;

        public static final int fun_service_tab = 2131493239;

        public static final int fun_video_item = 2131493240;

        public static final int hot_item = 2131493249;

        public static final int hot_voice_item = 2131493250;

        public static final int item_card_banner = 2131493256;

        public static final int item_city = 2131493259;

        public static final int item_digital_horizontal = 2131493261;

        public static final int item_digital_top_hlist = 2131493263;

        public static final int item_gallery_text = 2131493266;

        public static final int link_square_item = 2131493289;

        public static final int livelihood_art_item = 2131493296;

        public static final int more_channel_item = 2131493323;

        public static final int my_channel_item = 2131493356;

        public static final int pic_group_1_1 = 2131493386;

        public static final int pic_group_1_2 = 2131493387;

        public static final int pic_group_2_1 = 2131493388;

        public static final int pic_group_2_2 = 2131493389;

        public static final int pic_scroll_item = 2131493390;

        public static final int pop_search = 2131493397;

        public static final int reveal_medias_item = 2131493410;

        public static final int search_item = 2131493412;

        public static final int search_keyword_item = 2131493413;

        public static final int search_list_item = 2131493414;

        public static final int super_viewpager_layout = 2131493439;

        public static final int text_list_item = 2131493442;

        public static final int text_list_scroll_item = 2131493443;

        public static final int view_banner_card = 2131493468;

        public static final int view_card_scroll = 2131493473;

        public static final int view_digital_video = 2131493485;

        public static final int view_double_line_button = 2131493486;

        public static final int view_double_pic_button = 2131493487;

        public static final int view_fiction_anchor = 2131493488;

        public static final int view_gallery_text = 2131493492;

        public static final int view_hlist_digital = 2131493493;

        public static final int view_icon_menu_card = 2131493495;

        public static final int view_multi_line_text = 2131493504;

        public static final int view_pic_scroll = 2131493509;

        public static final int view_player_float = 2131493510;

        public static final int view_scroll_icon = 2131493523;

        public static final int view_text_list = 2131493532;

        public static final int vioce_dialog = 2131493540;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int delete = 2131624043;

        public static final int downsave = 2131624072;

        public static final int element_anchor_bg = 2131624073;

        public static final int element_anchor_bg_cover = 2131624074;

        public static final int element_anchor_dialog_bg = 2131624075;

        public static final int element_anchor_person = 2131624076;

        public static final int element_anchor_text1 = 2131624077;

        public static final int element_anchor_text2 = 2131624078;

        public static final int element_anchor_text3 = 2131624079;

        public static final int element_anchor_text_bg = 2131624080;

        public static final int fa_home = 2131624082;

        public static final int fiction_search_background = 2131624086;

        public static final int fiction_video_cover = 2131624087;

        public static final int home_back = 2131624096;

        public static final int hot_1 = 2131624097;

        public static final int hot_10 = 2131624098;

        public static final int hot_2 = 2131624099;

        public static final int hot_3 = 2131624100;

        public static final int hot_4 = 2131624101;

        public static final int hot_5 = 2131624102;

        public static final int hot_6 = 2131624103;

        public static final int hot_7 = 2131624104;

        public static final int hot_8 = 2131624105;

        public static final int hot_9 = 2131624106;

        public static final int hot_title = 2131624109;

        public static final int hot_voice_bg = 2131624110;

        public static final int hot_voice_read_back = 2131624111;

        public static final int hot_voice_read_bg = 2131624112;

        public static final int hot_voice_tb = 2131624113;

        public static final int nav_back_white = 2131624155;

        public static final int nav_btn_edit_close = 2131624163;

        public static final int nav_btn_share_white = 2131624165;

        public static final int nav_icon_search_gray = 2131624166;

        public static final int nav_search_icon = 2131624168;

        public static final int nen_cover_default = 2131624169;

        public static final int not_logged_in_icon = 2131624174;

        public static final int player_btn_digital = 2131624185;

        public static final int program_display_arrow = 2131624215;

        public static final int re_play = 2131624232;

        public static final int re_voice = 2131624233;

        public static final int search_element2_icon = 2131624256;

        public static final int search_element_icon = 2131624257;

        public static final int search_his_clear = 2131624259;

        public static final int search_voice_icon = 2131624261;

        public static final int search_voice_log = 2131624262;

        public static final int synthesis_bg = 2131624301;

        public static final int text_list_spot = 2131624326;

        public static final int text_list_spot_black = 2131624327;

        public static final int top_pic = 2131624333;

        public static final int vioce_dialog_personnel = 2131624499;

        public static final int voice = 2131624500;

        public static final int voice_btn_mac = 2131624501;

        public static final int voice_play = 2131624502;

        private mipmap() {
        }
    }

    public static final class raw {
        public static final int hot_voice_person = 0x7f100000;
    }

    public static final class string {
        public static final int search = 2131820747;

        private string() {
        }
    }

    public static final class style {
        public static final int CustomTabLayout = 2131886399;

        public static final int Default_TextSize_Big = 2131886400;

        public static final int Default_TextSize_Middle = 2131886401;

        public static final int Default_TextSize_Small = 2131886402;

        public static final int Default_TextSize_Super = 2131886403;

        public static final int FullScreenTheme = 2131886407;

        public static final int MyTransparent = 2131886436;

        private style() {
        }
    }

    public static final class styleable {

        public static final int[] fontAttr = new int[]{2130969237, 2130969238, 2130969239, 2130969240, 2130969241,
                2130969242, 2130969243, 2130969244};

        public static final int fontAttr_font12 = 0x00000000;

        public static final int fontAttr_font13 = 0x00000001;

        public static final int fontAttr_font14 = 0x00000002;

        public static final int fontAttr_font15 = 0x00000003;

        public static final int fontAttr_font16 = 0x00000004;

        public static final int fontAttr_font17 = 0x00000005;

        public static final int fontAttr_font18 = 0x00000006;

        public static final int fontAttr_font19 = 0x00000007;

        private styleable() {
        }
    }
}
