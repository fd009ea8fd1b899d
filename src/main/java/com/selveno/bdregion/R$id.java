package com.selveno.bdregion;

/**
 * Generated view IDs used with findViewById. Near-duplicate names such as bottom_container and
 * bottom_contianer are distinct IDs, so a lookup only succeeds with the exact spelling used in the
 * layout.
 */
public final class R$id {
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

  private R$id() {
  }
}
