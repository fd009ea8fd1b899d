package com.selveno.bdcircle;

public final class R {
    private R() {
    }

    /**
     * Drawable resource IDs for this module; each value is an int resource identifier in the 0x7f
     * package range and must match the generated resource table of the built app.
     */
    public static final class drawable {
      public static final int appreciate_btn_selector = 2131230848;

      public static final int asdk_actionsheet_dialog_background = 2131230850;

      public static final int asdk_color_red_btn_bg = 2131230851;

      public static final int asdk_color_unclickable_bg = 2131230852;

      public static final int asdk_ic_add_image = 2131230853;

      public static final int asdk_ic_down_black = 2131230854;

      public static final int asdk_ic_up_black = 2131230855;

      public static final int asdk_img_beautiful_scenery = 2131230856;

      public static final int asdk_progress_bg = 2131230857;

      public static final int asdk_shape_gray_bg = 2131230858;

      public static final int asdk_shape_red_bg = 2131230859;

      public static final int asdk_shape_top_bg = 2131230860;

      public static final int asdk_text_cursor = 2131230861;

      /**
       * IDs here are not contiguous, since the values come from the merged resource table of the whole
       * app and other modules' drawables sit in between.
       */
      public static final int bg_gray = 2131230883;

      public static final int bg_light_gray_radius_12 = 2131230886;

      public static final int collect_btn_selector = 2131230948;

      public static final int follow_btn_selector = 2131231000;

      public static final int point_bg_disable = 2131231206;

      public static final int point_bg_enable = 2131231207;

      public static final int selector_point = 2131231238;

      public static final int video_appreciate_selector = 2131231322;

      public static final int video_collect_selector = 2131231324;

      public static final int white_top_r8 = 2131231347;

      /**
       * Private constructor: the class only holds constants and is never instantiated.
       */
      private drawable() {}
    }

    /**
     * View ID constants used with findViewById for this module's layouts; the values are resource
     * identifiers that must stay in step with the compiled resources of the app they ship in, so they
     * are not to be edited by hand.
     */
    public static final class id {
      public static final int address = 2131296373;

      public static final int back = 2131296457;

      public static final int bannerView = 2131296461;

      public static final int btCollect = 2131296512;

      public static final int btComment = 2131296513;

      public static final int btDelete = 2131296515;

      public static final int btFocus = 2131296516;

      public static final int btLikeLayout = 2131296517;

      public static final int btShare = 2131296518;

      public static final int bt_more = 2131296519;

      public static final int btnCancel = 2131296521;

      public static final int btnPickBySelect = 2131296522;

      public static final int btnPickByTake = 2131296523;

      public static final int btnWriteLongWord = 2131296524;

      public static final int btn_delete = 2131296525;

      public static final int btn_report = 2131296526;

      public static final int children_list = 2131296606;

      public static final int children_more = 2131296607;

      public static final int circle_back = 2131296609;

      public static final int circle_cover = 2131296611;

      public static final int circle_list = 2131296612;

      public static final int circle_list_frame = 2131296613;

      public static final int circle_pub = 2131296614;

      public static final int circle_refresh = 2131296615;

      public static final int circle_title = 2131296616;

      public static final int com = 2131296643;

      public static final int com_img = 2131296644;

      public static final int com_txt = 2131296645;

      public static final int commentLayout = 2131296655;

      public static final int content = 2131296675;

      public static final int ct_img = 2131296702;

      public static final int ct_t1 = 2131296703;

      public static final int ct_t2 = 2131296704;

      public static final int del = 2131296729;

      public static final int del_img = 2131296730;

      public static final int del_txt = 2131296731;

      public static final int dialog_bottomsheet_iv_close = 2131296745;

      public static final int dialog_bottomsheet_rl_title = 2131296746;

      public static final int dialog_bottomsheet_rv_lists = 2131296747;

      public static final int dialog_comment_refresh = 2131296750;

      public static final int doLikePeoplesLayout = 2131296775;

      public static final int elements = 2131296813;

      public static final int expend_btn = 2131296834;

      public static final int guanzhu = 2131296943;

      public static final int head_img = 2131296948;

      public static final int image_pager = 2131297010;

      public static final int image_view_pager = 2131297024;

      public static final int imgCollection = 2131297025;

      public static final int imgDelete = 2131297026;

      public static final int imgHead = 2131297027;

      public static final int imgLike = 2131297028;

      public static final int imgPicture = 2131297030;

      public static final int imgPlay = 2131297031;

      public static final int is_add = 2131297064;

      public static final int is_img = 2131297065;

      public static final int is_video = 2131297067;

      public static final int iv_header = 2131297072;

      public static final int iv_more = 2131297074;

      public static final int like = 2131297095;

      public static final int like_img = 2131297096;

      public static final int like_txt = 2131297097;

      public static final int ll_group = 2131297144;

      public static final int loading = 2131297146;

      /**
       * Plain names such as name, content, back and progress are shared with other modules in the
       * merged table; the single value here serves every layout that declares the same ID.
       */
      public static final int name = 2131297264;

      public static final int name_container = 2131297265;

      public static final int out = 2131297367;

      public static final int page_out = 2131297377;

      public static final int pic_bottom_left = 2131297417;

      public static final int pic_bottom_right = 2131297418;

      public static final int pic_left = 2131297421;

      public static final int pic_right = 2131297422;

      public static final int pic_top_left = 2131297424;

      public static final int pic_top_right = 2131297425;

      public static final int player = 2131297441;

      public static final int points = 2131297449;

      public static final int progress = 2131297504;

      public static final int report_btn = 2131297581;

      public static final int rl_comment = 2131297604;

      public static final int rl_group = 2131297605;

      /**
       * rootLayout and root_layout are two separate IDs with separate values; a lookup must use the
       * exact name declared in the layout.
       */
      public static final int rootLayout = 2131297608;

      public static final int root_layout = 2131297609;

      public static final int s_edit = 2131297616;

      public static final int s_edit_title = 2131297617;

      public static final int s_line = 2131297618;

      public static final int scroll = 2131297635;

      public static final int select_list = 2131297678;

      public static final int send_grid = 2131297684;

      public static final int send_grid_view = 2131297685;

      public static final int share = 2131297693;

      public static final int star = 2131297786;

      public static final int star_img = 2131297787;

      public static final int star_txt = 2131297788;

      public static final int swipe_refresh_layout = 2131297809;

      public static final int tab = 2131297816;

      public static final int themePictureLayout = 2131297862;

      public static final int title_arrow = 2131297884;

      public static final int title_back = 2131297885;

      public static final int title_cbody = 2131297887;

      public static final int title_content = 2131297889;

      public static final int title_rtxt = 2131297891;

      public static final int title_view = 2131297893;

      public static final int top_select = 2131297910;

      public static final int tvAddress = 2131297928;

      public static final int tvCollectNum = 2131297930;

      public static final int tvCommentNum = 2131297931;

      public static final int tvContent = 2131297933;

      public static final int tvDate = 2131297934;

      public static final int tvName = 2131297935;

      public static final int tvPraiseNum = 2131297936;

      public static final int tvTitle = 2131297939;

      public static final int tv_comment_people = 2131297941;

      public static final int tv_content = 2131297942;

      public static final int tv_more = 2131297946;

      public static final int tv_replay_time = 2131297949;

      public static final int tv_reply = 2131297950;

      public static final int tv_send_time = 2131297952;

      public static final int tv_time = 2131297955;

      public static final int tv_user_address = 2131297956;

      public static final int tv_user_name = 2131297957;

      /**
       * view_pager, image_pager and image_view_pager are three distinct IDs and are not
       * interchangeable.
       */
      public static final int view_pager = 2131298034;

      /**
       * Private constructor: only static constants, no instances.
       */
      private id() {}
    }

    /**
     * Layout resource IDs for this module, passed to inflation or setContentView; values come from the
     * app's merged resource table, so gaps between them belong to other modules.
     */
    public static final class layout {
      public static final int activity_circle_list = 2131492911;

      public static final int activity_circle_video = 2131492914;

      public static final int activity_image_watch = 2131492935;

      public static final int activity_video_watch = 2131492995;

      public static final int asdk_activity_local_circle_details_layout = 2131493011;

      public static final int asdk_activity_send_layout = 2131493012;

      public static final int asdk_dialog_bottomsheet = 2131493013;

      public static final int asdk_item_circle_top_select = 2131493014;

      public static final int asdk_item_comment = 2131493015;

      public static final int asdk_item_comment_child = 2131493016;

      public static final int asdk_item_comment_empty = 2131493017;

      public static final int asdk_item_comment_more = 2131493018;

      public static final int asdk_item_send_select = 2131493019;

      public static final int asdk_takephoto_dialog = 2131493020;

      public static final int banner_simple_image = 2131493022;

      /**
       * The four circle_pic_group layouts each have their own ID, and choosing among them is up to the
       * caller.
       */
      public static final int circle_pic_group_1_1 = 2131493052;

      public static final int circle_pic_group_1_2 = 2131493053;

      public static final int circle_pic_group_2_1 = 2131493054;

      public static final int circle_pic_group_2_2 = 2131493055;

      public static final int circle_player_view_bottom = 2131493056;

      public static final int circle_theme_item = 2131493058;

      public static final int circle_theme_pic_item = 2131493059;

      public static final int circle_video_play_item = 2131493060;

      /**
       * The name is spelled dailog here; it has to match the resource file name exactly or the
       * constant will not resolve.
       */
      public static final int dailog_send_top_select = 2131493069;

      public static final int fragment_circle_list = 2131493172;

      public static final int fragment_circle_main = 2131493173;

      public static final int view_circle_title = 2131493478;

      public static final int view_send_grid = 2131493529;

      /**
       * Private constructor: constants only.
       */
      private layout() {}
    }

    /**
     * Mipmap image resource IDs used by this module; the values come from the merged resource table of
     * the app.
     */
    public static final class mipmap {
      public static final int appreciate_btn_nor = 2131623951;

      public static final int appreciate_btn_sel = 2131623952;

      public static final int asdk_ic_close_black = 2131623958;

      public static final int asdk_ic_gray_message = 2131623959;

      public static final int asdk_ic_share = 2131623960;

      public static final int baoliao = 2131623975;

      /**
       * Paired names such as bai and hei, or nor and sel, are separate resources with separate IDs;
       * selector drawables or code pick between them by state.
       */
      public static final int camera_btn_bai = 2131624000;

      public static final int camera_btn_hei = 2131624001;

      public static final int collect_icon_nor = 2131624019;

      public static final int collect_icon_sel = 2131624020;

      public static final int comment_btn_1 = 2131624021;

      public static final int comment_btn_2 = 2131624022;

      public static final int comment_more = 2131624023;

      public static final int delete_btn = 2131624044;

      public static final int down_icon_nor = 2131624070;

      public static final int down_icon_sel = 2131624071;

      public static final int jubao = 2131624122;

      public static final int lahei = 2131624123;

      public static final int nav_btn_back_bai = 2131624156;

      public static final int nav_btn_back_hei = 2131624157;

      public static final int share_icon_bai = 2131624268;

      public static final int share_icon_hei = 2131624272;

      /**
       * The viedio spelling belongs to the resource file names, so these constants must keep it to
       * resolve.
       */
      public static final int viedio_appreciate_icon_nor = 2131624491;

      public static final int viedio_appreciate_icon_sel = 2131624492;

      public static final int viedio_collect_icon_nor = 2131624493;

      public static final int viedio_collect_icon_sel = 2131624494;

      public static final int viedio_comment_btn_bai = 2131624495;

      public static final int viedio_delete_btn = 2131624496;

      public static final int viedio_icon = 2131624497;

      /**
       * Private constructor: constants only.
       */
      private mipmap() {}
    }

    /**
     * Style resource IDs for dialogs, animations and text appearance in this module; the values are
     * set by the resource table.
     */
    public static final class style {
      public static final int ActionSheetDialogAnimation = 2131886083;

      public static final int ActionSheetDialogStyle = 2131886084;

      public static final int BottomShowAnimation = 2131886391;

      public static final int CircleTabTextAppearance = 2131886396;

      public static final int asdk_ProgressBar_Mini = 2131887363;

      public static final int commentReplyAnimDialog = 2131887367;

      /**
       * Private constructor: constants only.
       */
      private style() {}
    }
}
