package com.selveno.bdcircle;

/**
 * View ID constants used with findViewById for this module's layouts; the values are resource
 * identifiers that must stay in step with the compiled resources of the app they ship in, so they
 * are not to be edited by hand.
 */
public final class R$id {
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
  private R$id() {}
}
