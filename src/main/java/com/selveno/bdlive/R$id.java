package com.selveno.bdlive;

/**
 * View ID constants for lookups in inflated layouts. A lookup only finds a view whose layout
 * declares the matching ID, and it finds nothing when the ID is absent.
 */
public final class R$id {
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
    private R$id() {}
}
