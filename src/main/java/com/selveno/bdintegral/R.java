package com.selveno.bdintegral;

public final class R {
    private R() {
    }

    /**
     * Holds resource ids only. The private constructor stops instantiation.
     */
    public static final class anim {
      public static final int anim_in = 2130771982;

      public static final int anim_out = 2130771983;

      private anim() {
      }
    }

    /**
     * Resource id holder that cannot be instantiated.
     */
    public static final class color {
      /**
       * Assigned in the static block, so it is not a compile-time constant and is read at run time.
       */
      public static final int plusColor;

      public static final int score_text = 2131100670;

      public static final int signBg = 2131100678;

      private color() {
      }

      static {
        plusColor = 2131100648;
      }
    }

    /**
     * Dimension resource ids. The names are resource names, not values to compute with.
     */
    public static final class dimen {
      public static final int dp100 = 2131165341;

      public static final int dp120 = 2131165349;

      public static final int dp150 = 2131165357;

      public static final int dp19 = 2131165365;

      public static final int dp29 = 2131165383;

      public static final int dp32 = 2131165389;

      public static final int dp34 = 2131165393;

      public static final int dp35 = 2131165394;

      public static final int dp42 = 2131165400;

      public static final int dp43 = 2131165401;

      public static final int dp49 = 2131165407;

      public static final int dp63 = 2131165423;

      public static final int dp64 = 2131165424;

      public static final int dp7 = 2131165427;

      public static final int dp74 = 2131165430;

      public static final int dp80 = 2131165436;

      public static final int dp9 = 2131165441;

      public static final int dp98 = 2131165444;

      /**
       * An id, not a size. Resolve it through Resources to get pixels.
       */
      public static final int font_size_32sp = 2131165466;

      private dimen() {
      }
    }

    /**
     * Drawable resource ids. Each is an opaque int to pass to resource lookups.
     */
    public static final class drawable {
      public static final int banner_grident_bg = 2131230868;

      public static final int broad_bg = 2131230906;

      public static final int btn_bg_theme_default = 2131230918;

      public static final int ex_confirm_btn = 2131230988;

      public static final int gray_pack_bg = 2131231022;

      public static final int input_shadow_bg = 2131231087;

      public static final int invite_bg = 2131231088;

      public static final int invite_shadow_bg = 2131231089;

      public static final int mission_complete_bg = 2131231132;

      public static final int mission_go_btn_bg = 2131231133;

      public static final int mission_score_bg = 2131231134;

      public static final int mission_sign_btn_bg = 2131231135;

      public static final int mission_sign_btn_selector = 2131231136;

      public static final int mission_signed_btn_bg = 2131231137;

      public static final int score_ex_border = 2131231227;

      public static final int score_ex_btn = 2131231228;

      /**
       * Set in the static block below. Unlike the initialized fields, it is not inlined into callers
       * at compile time.
       */
      public static final int selector_banner_point;

      public static final int shape_banner_point_bg_disable = 2131231240;

      public static final int shape_banner_point_bg_enable = 2131231241;

      public static final int xcore_ex_pop_bg = 2131231349;

      private drawable() {
      }

      static {
        selector_banner_point = 2131231236;
      }
    }

    /**
     * View id holder. Fields initialized inline are compile-time constants. Those set in the static
     * block are not, so they cannot serve as switch case labels.
     */
    public static final class id {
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

      private id() {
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

    /**
     * Layout resource ids. Most are assigned at class initialization, not inlined.
     */
    public static final class layout {
      public static final int activity_integral_record;

      public static final int activity_invite;

      public static final int activity_invite_record;

      public static final int activity_mission;

      public static final int broad_pop_view;

      public static final int integral_element_banner;

      public static final int integral_record_item;

      public static final int mission_complete_toast;

      public static final int mission_item_layout;

      /**
       * The only inlined constant in this class. The others come from the static block.
       */
      public static final int mission_pop_view = 2131493322;

      public static final int record_item;

      public static final int score_exchange_pop_view;

      public static final int view_red_pack;

      private layout() {
      }

      static {
        activity_integral_record = 2131492938;
        activity_invite = 2131492939;
        activity_invite_record = 2131492940;
        activity_mission = 2131492960;
        broad_pop_view = 2131493039;
        integral_element_banner = 2131493254;
        integral_record_item = 2131493255;
        mission_complete_toast = 2131493320;
        mission_item_layout = 2131493321;
        record_item = 2131493401;
        score_exchange_pop_view = 2131493411;
        view_red_pack = 2131493516;
      }
    }

    /**
     * Mipmap resource ids. The private constructor prevents instances.
     */
    public static final class mipmap {
      public static final int guanbi = 2131624091;

      public static final int liwu = 2131624135;

      public static final int mission_broadcast = 2131624148;

      public static final int mission_head_bg = 2131624149;

      public static final int mission_middle_bg = 2131624150;

      public static final int mission_top_bg = 2131624151;

      /**
       * Assigned in the static block below, so this is a run-time value rather than a compile-time
       * constant.
       */
      public static final int pic_loading;

      public static final int qiandao_nor = 2131624223;

      public static final int qiandao_sel;

      public static final int renwu = 2131624236;

      public static final int scan = 2131624253;

      public static final int signed_bg;

      public static final int wabcheng_jiangli = 2131624503;

      public static final int yaoqing = 2131624516;

      public static final int you = 2131624517;

      private mipmap() {
      }

      static {
        pic_loading = 2131624183;
        qiandao_sel = 2131624224;
        signed_bg = 2131624300;
      }
    }
}
