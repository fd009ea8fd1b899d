package com.selveno.bdlive;

public final class R {
    private R() {
    }

    /**
     * Holds only static int constants, so it is used as a holder of resource IDs and never as an
     * object type.
     */
    public static final class attr {
        /**
         * The same value appears as the only entry of R$styleable.LiveViewTitle, so the two must stay
         * equal.
         */
        public static final int lvt_text = 2130969536;
        /**
         * The private constructor prevents creating instances of this constant holder.
         */
        private attr() {}
    }

    /**
     * Color resource IDs. They are passed to resource lookups as ints, so the values must match the
     * resources packaged with the app.
     */
    public static final class color {
        public static final int activity_live_type_text = 2131099675;
        public static final int articleText = 2131099680;
        public static final int audio_title = 2131099681;
        public static final int bg_anchor = 2131099686;
        public static final int bg_chart = 2131099687;
        public static final int live_line = 2131099808;
        public static final int name_anchor = 2131100638;
        public static final int program_name_text_color = 2131100662;
        public static final int report_text = 2131100665;
        public static final int text_anchor = 2131100688;
        public static final int text_h_anchor = 2131100689;
        /**
         * The private constructor keeps this class from being instantiated.
         */
        private color() {}
    }

    /**
     * Dimension resource IDs. The names carry a size, but the pixel value comes from the resource
     * lookup at run time, not from these ints.
     */
    public static final class dimen {
        /**
         * The values increase in the same order as the names sort, so adding an entry means the IDs
         * are generated again rather than edited by hand.
         */
        public static final int dp100 = 2131165341;
        public static final int dp106 = 2131165342;
        public static final int dp11 = 2131165343;
        public static final int dp115 = 2131165347;
        public static final int dp13 = 2131165351;
        public static final int dp14 = 2131165353;
        public static final int dp145 = 2131165355;
        public static final int dp150 = 2131165357;
        public static final int dp18 = 2131165363;
        public static final int dp180 = 2131165364;
        public static final int dp2 = 2131165367;
        public static final int dp200 = 2131165369;
        public static final int dp220 = 2131165373;
        public static final int dp23 = 2131165375;
        public static final int dp28 = 2131165382;
        public static final int dp32 = 2131165389;
        public static final int dp34 = 2131165393;
        public static final int dp49 = 2131165407;
        public static final int dp54 = 2131165411;
        public static final int dp56 = 2131165415;
        public static final int dp57 = 2131165416;
        public static final int dp60 = 2131165420;
        public static final int dp63 = 2131165423;
        public static final int dp64 = 2131165424;
        public static final int dp65 = 2131165425;
        public static final int dp7 = 2131165427;
        public static final int dp70 = 2131165428;
        public static final int dp74 = 2131165430;
        public static final int dp76 = 2131165432;
        public static final int dp80 = 2131165436;
        public static final int dp88 = 2131165440;
        public static final int dp9 = 2131165441;
        /**
         * The private constructor keeps this class from being instantiated.
         */
        private dimen() {}
    }

    /**
     * Drawable resource IDs. Each one is a plain int, so passing an ID from another class such as
     * R$mipmap or R$color compiles without error and fails only at run time.
     */
    public static final class drawable {
        public static final int activity_live_type_player_bottom = 2131230839;
        public static final int activity_live_type_selector = 2131230840;
        public static final int activity_live_volumn_selector = 2131230841;
        public static final int bg_anchor_list = 2131230881;
        public static final int bg_chart_list = 2131230882;
        public static final int bg_gray = 2131230883;
        public static final int bg_horizontal_chart_content = 2131230884;
        public static final int bg_horizontal_chart_list = 2131230885;
        public static final int bg_live_review = 2131230887;
        public static final int bg_live_tag = 2131230888;
        public static final int bg_live_tag_ing = 2131230889;
        public static final int bg_live_tag_over = 2131230890;
        public static final int bg_num_content = 2131230891;
        /**
         * The broadcast2 entries form one group with v4_program_select; renaming one means changing
         * every layout or call that refers to it.
         */
        public static final int broadcast2_card_bg = 2131230907;
        public static final int broadcast2_card_btn = 2131230908;
        public static final int broadcast2_item_select = 2131230909;
        public static final int btn_bg_blue = 2131230910;
        public static final int btn_bg_gray = 2131230912;
        public static final int btn_bg_orange = 2131230914;
        public static final int btn_bg_red = 2131230915;
        public static final int channel_square_item_bg = 2131230938;
        public static final int divider_line = 2131230978;
        public static final int gray_f6_r4 = 2131231021;
        public static final int live_chart_send_btn = 2131231091;
        public static final int live_grident_bg = 2131231092;
        public static final int live_play_bg = 2131231093;
        public static final int more_item_shadow_bg = 2131231138;
        public static final int no_program_item_bg = 2131231181;
        public static final int no_program_item_bg_nor = 2131231182;
        public static final int no_program_item_bg_sel = 2131231183;
        public static final int no_program_play_btn = 2131231184;
        public static final int others_message_bg = 2131231200;
        public static final int program_scroll_inner_selector = 2131231210;
        public static final int program_scroll_selector = 2131231211;
        public static final int self_message_bg = 2131231239;
        public static final int tab_indicator = 2131231268;
        public static final int title_pre_red = 2131231278;
        public static final int trans_20_r4 = 2131231290;
        public static final int trans_50_r2 = 2131231292;
        public static final int v4_program_select = 2131231321;
        public static final int white_r6 = 2131231339;
        /**
         * The private constructor keeps this class from being instantiated.
         */
        private drawable() {}
    }

    /**
     * View ID constants for lookups in inflated layouts. A lookup only finds a view whose layout
     * declares the matching ID, and it finds nothing when the ID is absent.
     */
    public static final class id {
        /**
         * The IDs are unique across this class, so two views in one layout can be told apart even when
         * their names look alike.
         */
        public static final int above_views = 2131296283;
        public static final int activity_live_player_fullscreen = 2131296343;
        public static final int activity_live_player_volumn = 2131296344;
        public static final int activity_live_preview_arrow = 2131296345;
        public static final int activity_live_preview_container = 2131296346;
        public static final int activity_live_preview_item_time = 2131296347;
        public static final int activity_live_preview_item_title = 2131296348;
        public static final int activity_live_preview_list = 2131296349;
        public static final int activity_live_review_item_cover = 2131296350;
        public static final int activity_live_review_item_tag = 2131296351;
        public static final int activity_live_review_item_time = 2131296352;
        public static final int activity_live_review_item_title = 2131296353;
        public static final int activity_live_review_list = 2131296354;
        public static final int activity_live_review_scroll = 2131296355;
        public static final int activity_live_review_title = 2131296356;
        /**
         * The three type entries are separate IDs that differ by one. Code must not assume this
         * spacing and compute one from another.
         */
        public static final int activity_live_type1 = 2131296357;
        public static final int activity_live_type2 = 2131296358;
        public static final int activity_live_type3 = 2131296359;
        public static final int activity_live_type_player = 2131296360;
        public static final int activity_live_type_player_alert = 2131296361;
        public static final int activity_live_type_player_alert_btn = 2131296362;
        public static final int activity_live_type_player_alert_text = 2131296363;
        public static final int activity_live_type_player_center_play = 2131296364;
        public static final int activity_live_type_player_center_play_layout = 2131296365;
        public static final int activity_live_type_player_cover = 2131296366;
        public static final int activity_live_type_player_loading = 2131296367;
        public static final int activity_live_type_player_panel = 2131296368;
        public static final int activity_live_type_player_tag = 2131296369;
        public static final int activity_live_type_player_title = 2131296370;
        public static final int activity_live_type_refresh = 2131296371;
        public static final int anchor_list = 2131296401;
        public static final int article_list = 2131296429;
        public static final int article_more = 2131296430;
        public static final int back = 2131296457;
        public static final int back_btn = 2131296458;
        public static final int below_views = 2131296477;
        public static final int bottom_art_list = 2131296487;
        public static final int bottom_arts = 2131296488;
        public static final int bottom_seek_progress = 2131296493;
        public static final int broadcast_card_btn = 2131296502;
        public static final int broadcast_card_cover = 2131296503;
        public static final int broadcast_card_desc = 2131296504;
        public static final int broadcast_card_icon = 2131296505;
        public static final int broadcast_card_name = 2131296506;
        public static final int broadcast_card_select = 2131296507;
        public static final int broadcast_cover = 2131296508;
        public static final int broadcast_list = 2131296509;
        public static final int broadcast_program = 2131296510;
        public static final int broadcast_tag = 2131296511;
        /**
         * The names mix styles (btConfirm, tvAlert, iv_music_play), so search by the exact name when
         * tracing where an ID is used.
         */
        public static final int btConfirm = 2131296514;
        public static final int btn = 2131296520;
        public static final int center_play = 2131296564;
        public static final int channel_icon = 2131296575;
        public static final int channel_name = 2131296579;
        public static final int channel_scroll = 2131296582;
        public static final int channel_scroll_list = 2131296583;
        public static final int channel_title = 2131296591;
        public static final int channels = 2131296594;
        public static final int chart = 2131296595;
        public static final int chart_content = 2131296596;
        public static final int chart_list = 2131296597;
        public static final int chart_live_send = 2131296598;
        public static final int chart_message = 2131296599;
        public static final int chart_send = 2131296600;
        public static final int cl_music_player = 2131296619;
        public static final int click_num = 2131296627;
        public static final int clock = 2131296630;
        /**
         * container and container1 are different IDs. Swapping them gives no compile error but finds a
         * different view, or none.
         */
        public static final int container = 2131296672;
        public static final int container1 = 2131296673;
        public static final int controlPlane = 2131296688;
        public static final int cover = 2131296696;
        public static final int cover_container = 2131296698;
        public static final int cover_pager = 2131296699;
        public static final int current = 2131296707;
        public static final int date = 2131296713;
        public static final int date_table = 2131296721;
        public static final int disclaimer = 2131296763;
        public static final int divider = 2131296767;
        /**
         * emjio and emoji are two distinct IDs; the spelling is part of the name.
         */
        public static final int emjio = 2131296815;
        public static final int emoji = 2131296816;
        public static final int emoji_board = 2131296817;
        public static final int et_input_message = 2131296828;
        public static final int fa_tab_name = 2131296839;
        public static final int fragment_container = 2131296904;
        public static final int full_player = 2131296910;
        public static final int grid = 2131296938;
        public static final int image = 2131297003;
        public static final int image_view = 2131297018;
        public static final int imgHead = 2131297027;
        public static final int ivVolume = 2131297071;
        public static final int iv_music_close = 2131297075;
        public static final int iv_music_icon = 2131297076;
        public static final int iv_music_last_song = 2131297077;
        public static final int iv_music_next_song = 2131297078;
        public static final int iv_music_play = 2131297079;
        public static final int layout_bottom = 2131297086;
        public static final int line = 2131297098;
        public static final int list = 2131297113;
        public static final int live_bottom = 2131297125;
        public static final int live_cover = 2131297126;
        public static final int live_line = 2131297127;
        public static final int live_new_article_cover = 2131297128;
        public static final int live_new_article_long = 2131297129;
        public static final int live_new_article_title = 2131297130;
        public static final int live_new_cover_container = 2131297131;
        public static final int live_play_back = 2131297132;
        public static final int live_play_page_title = 2131297133;
        public static final int live_player = 2131297134;
        public static final int live_square = 2131297135;
        public static final int live_top = 2131297136;
        public static final int live_view_title_text = 2131297137;
        public static final int llAlert = 2131297140;
        public static final int loading = 2131297146;
        public static final int logo = 2131297156;
        public static final int mdescribe = 2131297193;
        public static final int more_article = 2131297220;
        public static final int name = 2131297264;
        public static final int net_err = 2131297288;
        public static final int news_title = 2131297308;
        public static final int no_program_describe = 2131297318;
        public static final int no_program_logo = 2131297319;
        public static final int no_program_name = 2131297320;
        public static final int no_program_play_btn = 2131297321;
        public static final int no_program_play_icon = 2131297322;
        public static final int out = 2131297367;
        public static final int page_back = 2131297375;
        public static final int page_out = 2131297377;
        public static final int permission_first_view = 2131297401;
        public static final int play_btn = 2131297433;
        public static final int play_view = 2131297440;
        public static final int player = 2131297441;
        public static final int player_container = 2131297442;
        public static final int player_image = 2131297444;
        public static final int player_layout = 2131297445;
        public static final int player_tab = 2131297446;
        public static final int player_time = 2131297447;
        public static final int playing_lod = 2131297448;
        public static final int program_container = 2131297477;
        public static final int program_double_list = 2131297483;
        public static final int program_double_list_logo = 2131297484;
        public static final int program_double_list_name = 2131297485;
        public static final int program_double_list_playing = 2131297486;
        public static final int program_double_title = 2131297487;
        public static final int program_icon = 2131297488;
        public static final int program_name = 2131297497;
        public static final int program_scroll = 2131297498;
        public static final int program_scroll_list = 2131297499;
        public static final int program_scroll_play_icon = 2131297500;
        public static final int program_scroll_title = 2131297501;
        public static final int program_single_list = 2131297502;
        public static final int program_single_title = 2131297503;
        public static final int readnum = 2131297532;
        public static final int recyclerview = 2131297540;
        public static final int refresh = 2131297541;
        public static final int report = 2131297580;
        public static final int report_layout = 2131297585;
        public static final int rl_inputdlg_view = 2131297606;
        public static final int rl_outside_view = 2131297607;
        public static final int scroll = 2131297635;
        public static final int scroll_view = 2131297645;
        public static final int select_line = 2131297677;
        public static final int send_emoji = 2131297683;
        public static final int send_text = 2131297686;
        public static final int share_btn = 2131297694;
        public static final int share_btn_top = 2131297695;
        public static final int single_domain_describe = 2131297731;
        public static final int single_domain_logo = 2131297732;
        public static final int single_domain_name = 2131297733;
        public static final int single_domain_play_btn = 2131297734;
        public static final int source = 2131297751;
        public static final int start_layout = 2131297794;
        public static final int swipe_refresh_layout = 2131297809;
        public static final int tag = 2131297824;
        public static final int text_title = 2131297855;
        public static final int time = 2131297864;
        public static final int title = 2131297877;
        public static final int total = 2131297913;
        public static final int tvAlert = 2131297929;
        public static final int tvConfirm = 2131297932;
        public static final int tv_list_logo = 2131297944;
        public static final int tv_list_playing = 2131297945;
        public static final int tv_player = 2131297947;
        public static final int tv_program = 2131297948;
        public static final int tv_test = 2131297954;
        public static final int user_content = 2131297996;
        public static final int user_head = 2131297999;
        public static final int user_name = 2131298002;
        public static final int user_sex = 2131298003;
        public static final int user_time = 2131298004;
        public static final int v4_program_item_container = 2131298008;
        public static final int v4_program_item_cover = 2131298009;
        public static final int v4_program_item_name = 2131298010;
        public static final int v4_program_item_select = 2131298011;
        public static final int video_cover = 2131298020;
        public static final int web = 2131298051;
        /**
         * The private constructor keeps this class from being instantiated.
         */
        public static final int week = 2131298054;
        private id() {}
    }

    /**
     * Integer resource IDs. The integer itself is read through the resource lookup; the constant here
     * is only its handle.
     */
    public static final class integer {
        public static final int commonMargin = 2131361803;
        public static final int programScrollMargin = 2131361882;
        /**
         * The private constructor keeps this class from being instantiated.
         */
        private integer() {}
    }

    /**
     * Layout resource IDs used for inflation. Each inflated layout must contain the R$id views that
     * its caller looks up.
     */
    public static final class layout {
        public static final int activity_big_image = 2131492907;
        public static final int activity_full_player = 2131492930;
        public static final int activity_live = 2131492944;
        public static final int activity_live_link = 2131492946;
        public static final int activity_live_list = 2131492947;
        public static final int activity_live_pannel = 2131492948;
        public static final int activity_live_player = 2131492949;
        public static final int activity_live_preview_item = 2131492950;
        public static final int activity_live_review_item = 2131492951;
        public static final int activity_operation_live = 2131492966;
        public static final int activity_operation_live_horizontal = 2131492967;
        public static final int activity_top_live = 2131492985;
        public static final int article_audio = 2131493001;
        public static final int article_small_video_left = 2131493008;
        public static final int broadcast2_domain_item = 2131493040;
        public static final int channel_square_item_single = 2131493050;
        public static final int date_tab_item = 2131493070;
        public static final int double_line_program_list_item = 2131493103;
        public static final int element_double_line_program = 2131493117;
        /**
         * The spelling "signle" is part of the resource name and must match exactly.
         */
        public static final int element_signle_line_program = 2131493141;
        public static final int fragment_activity_live = 2131493158;
        public static final int fragment_activity_live_type = 2131493159;
        public static final int fragment_broadcast = 2131493168;
        public static final int fragment_broadcast2 = 2131493169;
        public static final int fragment_live = 2131493194;
        public static final int fragment_live2 = 2131493195;
        public static final int fragment_live3 = 2131493196;
        public static final int fragment_live4 = 2131493197;
        public static final int fragment_live_list = 2131493198;
        public static final int fragment_no_program = 2131493212;
        public static final int fragment_operation_anchor_list = 2131493214;
        public static final int fragment_operation_chart_list = 2131493215;
        public static final int fragment_operation_hchart_list = 2131493216;
        public static final int fragment_program_list = 2131493218;
        public static final int item_live_message_anchor = 2131493271;
        public static final int item_live_message_others = 2131493272;
        public static final int item_live_message_self = 2131493273;
        public static final int item_operation_horizontal = 2131493274;
        public static final int item_operation_horizontal1 = 2131493275;
        public static final int item_operation_message = 2131493276;
        public static final int live_list_item = 2131493290;
        public static final int live_new_article_item = 2131493291;
        public static final int live_notify_player_layout = 2131493292;
        public static final int live_view_title = 2131493295;
        public static final int no_program_item = 2131493362;
        public static final int operation_dialog_input_text_msg = 2131493380;
        public static final int operation_fa_tab = 2131493381;
        public static final int single_domain_hide = 2131493432;
        public static final int single_domain_item = 2131493433;
        public static final int single_line_program_list_item = 2131493434;
        public static final int tv_live_control_panel = 2131493449;
        public static final int tv_program_list_item = 2131493450;
        /**
         * The spelling "parogram" is part of the resource name and must match exactly.
         */
        public static final int v4_parogram_item = 2131493459;
        public static final int view_bottom_article = 2131493469;
        public static final int view_broadcast_program = 2131493471;
        public static final int view_channel_scroll = 2131493475;
        public static final int view_channel_scroll_item = 2131493476;
        public static final int view_channel_scroll_item2 = 2131493477;
        public static final int view_live_broadcast_cover = 2131493497;
        public static final int view_live_newss = 2131493499;
        public static final int view_live_square = 2131493500;
        public static final int view_live_tv = 2131493501;
        public static final int view_live_tv2 = 2131493502;
        public static final int view_program_scroll = 2131493513;
        public static final int view_program_scroll_item = 2131493514;
        public static final int view_tv_program = 2131493533;
        /**
         * The private constructor keeps this class from being instantiated.
         */
        private layout() {}
    }

    /**
     * Mipmap image resource IDs. They are kept apart from R$drawable, but both are plain ints, so the
     * right class must be chosen by hand.
     */
    public static final class mipmap {
        public static final int activity_live_fullscreen = 2131623936;
        public static final int activity_live_preview_item_icon = 2131623937;
        public static final int activity_live_type_preview_arrow = 2131623938;
        public static final int activity_live_type_selected = 2131623939;
        public static final int activity_live_type_unselected = 2131623940;
        /**
         * The volumn_off and volumn_on entries form a pair for two states. Code that switches state
         * should use both entries of the pair.
         */
        public static final int activity_live_volumn_off = 2131623941;
        public static final int activity_live_volumn_on = 2131623942;
        public static final int audio_next_btn_black = 2131623968;
        public static final int audio_pause_btn_black = 2131623970;
        public static final int audio_play_btn_black = 2131623972;
        public static final int audio_read_icon = 2131623973;
        public static final int broadcast2_btn_pause = 2131623993;
        public static final int broadcast2_btn_play = 2131623994;
        public static final int broadcast2_playing_icon = 2131623995;
        public static final int broadcast_icon = 2131623996;
        public static final int channel_scroll_icon_bg = 2131624007;
        public static final int h_emjio = 2131624092;
        public static final int h_live_num_click = 2131624093;
        public static final int iconly_light_circle = 2131624114;
        public static final int left_video_icon = 2131624125;
        public static final int live_pause_button = 2131624127;
        public static final int live_play_btn = 2131624128;
        public static final int live_play_page_back = 2131624129;
        public static final int live_title_pre_line = 2131624130;
        public static final int live_tv_bottom_left = 2131624131;
        public static final int live_tv_bottom_right = 2131624132;
        public static final int live_tv_top_left = 2131624133;
        public static final int live_tv_top_right = 2131624134;
        public static final int mianze = 2131624146;
        public static final int nav_btn_close_white = 2131624161;
        public static final int nav_more_share = 2131624167;
        public static final int news_icon = 2131624172;
        public static final int pic_loading = 2131624183;
        public static final int program_scroll_inner_nor = 2131624219;
        public static final int program_scroll_inner_sel = 2131624220;
        public static final int program_scroll_nor = 2131624221;
        public static final int program_scroll_sel = 2131624222;
        public static final int report_image = 2131624238;
        public static final int sex_nan = 2131624266;
        public static final int sex_nv = 2131624267;
        public static final int tv_icon = 2131624343;
        public static final int tv_tag_playing = 2131624344;
        public static final int tv_tag_review = 2131624345;
        /**
         * The spelling "viedio" is part of the resource name and must match exactly.
         */
        public static final int viedio_icon_time_nor = 2131624498;
        /**
         * The private constructor keeps this class from being instantiated.
         */
        private mipmap() {}
    }

    /**
     * Style resource IDs.
     */
    public static final class style {
        public static final int operation_text_msg_style = 2131887371;
        /**
         * The private constructor keeps this class from being instantiated.
         */
        private style() {}
    }

    public static final class styleable {
        /**
         * Attribute array for the LiveViewTitle view. Its only entry equals R$attr.lvt_text, and its
         * order decides the index constants below.
         */
        public static final int[] LiveViewTitle = {
            2130969536
        };
        /**
         * Index into LiveViewTitle for lvt_text. It is 0 because that attribute is the first and only
         * array entry; adding entries can shift it.
         */
        public static final int LiveViewTitle_lvt_text = 0;
        private styleable() {}
    }
}
