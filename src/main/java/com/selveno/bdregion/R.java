package com.selveno.bdregion;

public final class R {
    private R() {
    }

    /**
     * Generated resource IDs for colors in this package; the values are assigned at build time and
     * must not be edited by hand.
     */
    public static final class color {
      public static final int anchor_tab_color = 2131099676;

      public static final int follow_text_color = 2131099764;

      public static final int message_action_color = 2131100581;

      public static final int message_title_color = 2131100582;

      public static final int regionTabSelect = 2131100664;

      public static final int search_tab_text = 2131100673;

      public static final int tagBlue = 2131100687;

      private color() {
      }
    }

    /**
     * Generated dimension resource IDs; names must match the resource files exactly.
     */
    public static final class dimen {
      public static final int commenButtonPadding = 2131165274;

      public static final int commenButtonSize = 2131165275;

      public static final int commenTitleEnd = 2131165276;

      public static final int commenTitleStart = 2131165277;

      public static final int fansCountHeight = 2131165447;

      public static final int horizontalLarge = 2131165477;

      private dimen() {
      }
    }

    /**
     * Generated drawable resource IDs. Names that look alike, such as follow_btn_border and
     * folow_btn_border, are separate resources, so each one must be referenced by its exact name.
     */
    public static final class drawable {
      public static final int anchor_main_follow_btn = 2131230844;

      public static final int anchor_main_follow_sel = 2131230845;

      public static final int anchor_main_follow_un = 2131230846;

      public static final int bg_gray = 2131230883;

      public static final int bottom_shadow_bg_r3 = 2131230900;

      public static final int bottom_shadow_bg_r4 = 2131230901;

      public static final int cirlce_region_tab = 2131230945;

      public static final int follow_btn_border = 2131230999;

      public static final int folow_btn_border = 2131231002;

      public static final int gf2_r4_bg = 2131231008;

      public static final int go_color_r16 = 2131231013;

      public static final int grayf6_r8 = 2131231025;

      public static final int grayf8_r12 = 2131231026;

      public static final int grayf8_r25_bg = 2131231027;

      public static final int ic_fas_fa_check_circle = 2131231055;

      public static final int local_rand = 2131231097;

      public static final int pickview_select_item_orange = 2131231204;

      public static final int region_follow_close = 2131231218;

      public static final int region_tab_indicator = 2131231219;

      public static final int search_element_bg = 2131231232;

      public static final int search_trash_can = 2131231235;

      public static final int top_shadow_bg_r3 = 2131231287;

      public static final int trans_60_r6 = 2131231293;

      public static final int white_border = 2131231332;

      public static final int white_circle = 2131231334;

      public static final int white_r6 = 2131231339;

      public static final int white_top_r12 = 2131231344;

      public static final int zd_tag_bg = 2131231350;

      private drawable() {
      }
    }

    /**
     * Generated view IDs used with findViewById. Near-duplicate names such as bottom_container and
     * bottom_contianer are distinct IDs, so a lookup only succeeds with the exact spelling used in the
     * layout.
     */
    public static final class id {
      public static final int appbar = 2131296409;

      public static final int back = 2131296457;

      public static final int back_btn = 2131296458;

      public static final int back_down = 2131296459;

      public static final int bottom_container = 2131296489;

      public static final int bottom_contianer = 2131296490;

      public static final int circle_list = 2131296612;

      public static final int circle_title = 2131296616;

      public static final int clear_all = 2131296621;

      public static final int clear_history = 2131296622;

      public static final int clear_search = 2131296625;

      public static final int commend_search = 2131296650;

      public static final int confirm = 2131296669;

      public static final int count_msg = 2131296693;

      public static final int count_text = 2131296694;

      public static final int cover = 2131296696;

      public static final int cover_back_top = 2131296697;

      public static final int current = 2131296707;

      public static final int date_picker = 2131296717;

      public static final int del = 2131296729;

      public static final int describe = 2131296735;

      public static final int distance = 2131296765;

      public static final int distinct_name = 2131296766;

      public static final int divisionPicker = 2131296773;

      public static final int edit_preview = 2131296799;

      public static final int enter_live = 2131296824;

      public static final int fans = 2131296842;

      public static final int fans_count = 2131296844;

      public static final int fans_list = 2131296845;

      public static final int flipper_view_top = 2131296880;

      public static final int follow = 2131296890;

      public static final int follow_btn = 2131296891;

      public static final int follow_count = 2131296892;

      public static final int followed_list = 2131296896;

      public static final int frame = 2131296906;

      public static final int go_shop = 2131296929;

      public static final int go_shop_describe = 2131296930;

      public static final int go_shop_text = 2131296931;

      public static final int go_social = 2131296932;

      public static final int headpic = 2131296951;

      public static final int history_search = 2131296962;

      public static final int line = 2131297098;

      public static final int load_more = 2131297145;

      public static final int loading = 2131297146;

      public static final int location = 2131297150;

      public static final int members = 2131297195;

      public static final int more = 2131297219;

      public static final int name = 2131297264;

      public static final int no_data = 2131297315;

      public static final int no_follow = 2131297316;

      public static final int page_container = 2131297376;

      public static final int page_out = 2131297377;

      public static final int photo = 2131297410;

      public static final int pic = 2131297411;

      public static final int play_num = 2131297436;

      public static final int prelives = 2131297455;

      public static final int preview = 2131297457;

      public static final int preview_container = 2131297458;

      public static final int preview_describe = 2131297459;

      public static final int preview_time = 2131297460;

      public static final int refresh = 2131297541;

      public static final int region_follow = 2131297546;

      public static final int region_follow_count = 2131297547;

      public static final int region_follow_horizontal = 2131297548;

      public static final int region_follow_list = 2131297549;

      public static final int region_follow_vertical = 2131297550;

      public static final int region_follow_view = 2131297551;

      public static final int region_hori_desc = 2131297552;

      public static final int region_hori_follow = 2131297553;

      public static final int region_hori_name = 2131297554;

      public static final int region_hori_photo = 2131297555;

      public static final int region_item_desc = 2131297556;

      public static final int region_item_follow = 2131297557;

      public static final int region_item_logo = 2131297558;

      public static final int region_item_name = 2131297559;

      public static final int region_list = 2131297560;

      public static final int region_name = 2131297561;

      public static final int region_photo = 2131297562;

      public static final int region_vert_desc = 2131297563;

      public static final int region_vert_follow = 2131297564;

      public static final int region_vert_follow_list = 2131297565;

      public static final int region_vert_name = 2131297566;

      public static final int region_vert_photo = 2131297567;

      public static final int region_vert_remove = 2131297568;

      public static final int scrollView = 2131297638;

      public static final int search = 2131297647;

      public static final int search_list = 2131297663;

      public static final int search_text = 2131297669;

      public static final int searching_icon = 2131297673;

      public static final int searching_view = 2131297674;

      public static final int share = 2131297693;

      public static final int shop_icon = 2131297702;

      public static final int social_icon = 2131297747;

      public static final int social_top = 2131297748;

      public static final int social_top_text = 2131297749;

      public static final int sub_btn = 2131297800;

      public static final int tab = 2131297816;

      public static final int tab_viewpager = 2131297822;

      public static final int tablayout = 2131297823;

      public static final int text = 2131297841;

      public static final int title = 2131297877;

      public static final int top = 2131297898;

      public static final int top_image = 2131297906;

      public static final int user_commend_vertical = 2131297993;

      public static final int user_container = 2131297995;

      public static final int user_follow_list = 2131297998;

      public static final int user_list = 2131298000;

      public static final int user_more = 2131298001;

      public static final int user_vert_follow_list = 2131298005;

      public static final int username = 2131298006;

      public static final int username_down = 2131298007;

      public static final int view_pager = 2131298034;

      public static final int word = 2131298059;

      public static final int words_list = 2131298062;

      private id() {
      }
    }

    /**
     * Generated integer resource IDs; these are resource references, not the integer values
     * themselves.
     */
    public static final class integer {
      public static final int memberArrowMargin = 2131361853;

      public static final int memberArrowSize = 2131361854;

      public static final int memberMargin = 2131361855;

      public static final int memberSize = 2131361856;

      private integer() {
      }
    }

    /**
     * Generated layout resource IDs for inflating screens and list items. Names such as
     * fragment_region_commemd are spelled as in the resource files and must be referenced exactly.
     */
    public static final class layout {
      public static final int activity_anchor_main_page = 2131492900;

      public static final int activity_circle_region_all = 2131492912;

      public static final int activity_circle_search = 2131492913;

      public static final int activity_imageview = 2131492936;

      public static final int activity_region_fans = 2131492970;

      public static final int activity_region_main_page = 2131492971;

      public static final int anchor_tab_item = 2131492998;

      public static final int circle_search_item = 2131493057;

      public static final int commend_search_item = 2131493061;

      public static final int element_line_pic = 2131493129;

      public static final int followed_toast = 2131493157;

      public static final int fragment_circle_search_history = 2131493174;

      public static final int fragment_circle_search_list = 2131493175;

      public static final int fragment_follow = 2131493187;

      public static final int fragment_region_commemd = 2131493220;

      public static final int fragment_region_list = 2131493221;

      public static final int fragment_search_result = 2131493223;

      public static final int fragment_search_single = 2131493224;

      public static final int item_searching = 2131493282;

      public static final int live_search_item = 2131493293;

      public static final int region_fans_item = 2131493402;

      public static final int region_follow_horizontal_item = 2131493403;

      public static final int region_follow_vertical_item = 2131493404;

      public static final int region_follow_view_item = 2131493405;

      public static final int region_followed_prelive_item = 2131493406;

      public static final int region_list_item = 2131493407;

      public static final int region_tab_item = 2131493408;

      public static final int user_follow_horizontal_item = 2131493456;

      public static final int user_search_item = 2131493458;

      public static final int view_no_follow = 2131493507;

      public static final int view_preview_edit_bottom = 2131493511;

      public static final int view_region_follow_horizontal = 2131493517;

      public static final int view_region_follow_vertical = 2131493518;

      public static final int view_region_followed = 2131493519;

      public static final int view_region_picker_bottom = 2131493520;

      public static final int view_search_history = 2131493526;

      public static final int view_search_no_data = 2131493527;

      public static final int view_searching = 2131493528;

      public static final int view_user_commend_vertical = 2131493534;

      public static final int view_user_follow_horizontal = 2131493535;

      private layout() {
      }
    }

    /**
     * Generated mipmap resource IDs; names such as follw_right_pic follow the resource file names, not
     * corrected spellings.
     */
    public static final class mipmap {
      public static final int anchor_fans_arrow = 2131623946;

      public static final int anchor_main_more = 2131623949;

      public static final int anchor_main_share = 2131623950;

      public static final int circle_play_num_icon = 2131624009;

      public static final int common_cover_default = 2131624024;

      public static final int follw_right_pic = 2131624088;

      public static final int local_rand_nor = 2131624137;

      public static final int local_rand_sel = 2131624138;

      public static final int nav_btn_edit_close = 2131624163;

      public static final int pause_btn = 2131624179;

      public static final int search_nodata = 2131624260;

      private mipmap() {
      }
    }

    /**
     * Generated style resource ID; the private constructor below keeps this holder class from being
     * instantiated.
     */
    public static final class style {
      public static final int anchorTabStyle = 2131887362;

      private style() {
      }
    }
}
