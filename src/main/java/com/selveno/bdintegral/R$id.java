package com.selveno.bdintegral;

/**
 * View id holder. Fields initialized inline are compile-time constants. Those set in the static
 * block are not, so they cannot serve as switch case labels.
 */
public final class R$id {
  public static final int all_scores;

  public static final int back_btn;

  public static final int banner_container;

  /**
   * A compile-time constant, so callers get the value inlined when compiled.
   */
  public static final int banner_root_view = 2131296464;

  public static final int bottom_shadow;

  public static final int close;

  public static final int confirm;

  public static final int content;

  public static final int curr_scores;

  public static final int day;

  public static final int exchange_all;

  public static final int exchange_value;

  public static final int flipper;

  public static final int flipper_container;

  public static final int integral;

  public static final int invite_btn;

  public static final int invite_code;

  public static final int invite_code_container;

  public static final int invite_code_text;

  public static final int invite_count;

  public static final int invite_count_text = 2131297056;

  public static final int invite_integral;

  public static final int invite_integral_text = 2131297059;

  public static final int invite_record;

  public static final int invited_btn;

  public static final int invited_code;

  public static final int list;

  public static final int ll_banner_point;

  public static final int mission_action;

  public static final int mission_change = 2131297204;

  public static final int mission_describe;

  public static final int mission_integral;

  public static final int mission_list;

  public static final int mission_name = 2131297211;

  public static final int mission_title;

  public static final int name;

  public static final int pack_container;

  public static final int page_container;

  public static final int page_out;

  public static final int permission_text = 2131297402;

  public static final int qr_code;

  public static final int rate = 2131297518;

  public static final int ratio;

  public static final int ratio_pre = 2131297520;

  public static final int records;

  public static final int scan;

  public static final int score_container;

  public static final int score_ex;

  public static final int score_record;

  public static final int sign_back;

  public static final int sign_btn;

  public static final int sign_day_num;

  public static final int sign_icon;

  public static final int sign_title_end = 2131297725;

  public static final int sign_title_start = 2131297726;

  public static final int swipe_refresh_layout;

  public static final int switch_qr;

  public static final int time;

  public static final int title;

  public static final int to_shop;

  public static final int today_score;

  public static final int tv_banner_content;

  public static final int usable;

  public static final int vp_banner;

  private R$id() {
  }

  static {
    all_scores = 2131296395;
    back_btn = 2131296458;
    banner_container = 2131296463;
    bottom_shadow = 2131296494;
    close = 2131296632;
    confirm = 2131296669;
    content = 2131296675;
    curr_scores = 2131296705;
    day = 2131296722;
    exchange_all = 2131296829;
    exchange_value = 2131296830;
    flipper = 2131296878;
    flipper_container = 2131296879;
    integral = 2131297047;
    invite_btn = 2131297051;
    invite_code = 2131297052;
    invite_code_container = 2131297053;
    invite_code_text = 2131297054;
    invite_count = 2131297055;
    invite_integral = 2131297058;
    invite_record = 2131297060;
    invited_btn = 2131297061;
    invited_code = 2131297062;
    list = 2131297113;
    ll_banner_point = 2131297143;
    mission_action = 2131297202;
    mission_describe = 2131297205;
    mission_integral = 2131297209;
    mission_list = 2131297210;
    mission_title = 2131297212;
    name = 2131297264;
    pack_container = 2131297373;
    page_container = 2131297376;
    page_out = 2131297377;
    qr_code = 2131297516;
    ratio = 2131297519;
    records = 2131297536;
    scan = 2131297626;
    score_container = 2131297628;
    score_ex = 2131297629;
    score_record = 2131297630;
    sign_back = 2131297720;
    sign_btn = 2131297721;
    sign_day_num = 2131297722;
    sign_icon = 2131297723;
    swipe_refresh_layout = 2131297809;
    switch_qr = 2131297810;
    time = 2131297864;
    title = 2131297877;
    to_shop = 2131297894;
    today_score = 2131297896;
    tv_banner_content = 2131297940;
    usable = 2131297987;
    vp_banner = 2131298047;
  }
}
