package com.selveno.bdprofile;

public final class R {
    private R() {
    }

    /**
     * Resource ids for colors in this module; values are assigned by the resource build and must not
     * be hand-edited.
     */
    public static final class color {
      public static final int ff_tab_color=0x7f060073;

      private color() {}
    }

    /**
     * Dimension resource ids. Names give the intended dp size, but the actual value lives in the
     * dimension resources, not here.
     */
    public static final class dimen {
      public static final int dp1=0x7f07009b;

      public static final int dp11=0x7f07009f;

      public static final int dp125=0x7f0700a6;

      public static final int dp13=0x7f0700a7;

      public static final int dp17=0x7f0700b1;

      public static final int dp2=0x7f0700b7;

      public static final int dp21=0x7f0700bb;

      public static final int dp225=0x7f0700be;

      public static final int dp28=0x7f0700c6;

      public static final int dp300=0x7f0700cb;

      public static final int dp32=0x7f0700cd;

      public static final int dp330=0x7f0700cf;

      public static final int dp47=0x7f0700dc;

      public static final int dp49=0x7f0700df;

      public static final int dp52=0x7f0700e2;

      public static final int dp55=0x7f0700e4;

      public static final int dp550=0x7f0700e5;

      public static final int dp58=0x7f0700e9;

      public static final int dp60=0x7f0700ec;

      public static final int dp68=0x7f0700f2;

      public static final int dp75=0x7f0700f7;

      public static final int dp80=0x7f0700fc;

      /**
       * Private constructor: this class only holds constants and is never instantiated.
       */
      private dimen() {}
    }

    /**
     * Drawable resource ids used by this module's layouts and code. Each value is an index into the
     * packaged resources, so these constants only match the build they were generated with.
     */
    public static final class drawable {
      public static final int btn_bg_gray=0x7f0800c0;

      public static final int btn_bg_light_with_shadow=0x7f0800c1;

      public static final int btn_bg_theme=0x7f0800c5;

      public static final int ff_user_tab_indicator=0x7f080110;

      public static final int follow_btn_bg=0x7f080116;

      public static final int go_r3_bg=0x7f080126;

      public static final int gray9_close=0x7f080129;

      public static final int grayc_r3_bg=0x7f08012f;

      public static final int grayf8_r4_bg=0x7f080135;

      public static final int ic_antoutline_user_add=0x7f08013f;

      public static final int js_login_btn=0x7f080172;

      public static final int rounded_edittext_gray_login=0x7f0801f7;

      public static final int square_ge1_r3=0x7f08021e;

      public static final int square_gf2_r3=0x7f08021f;

      public static final int square_theme_r3=0x7f080220;

      public static final int user_edit_sub_bg=0x7f080255;

      public static final int user_edit_sub_in=0x7f080256;

      public static final int user_edit_sub_sel=0x7f080257;

      public static final int view_button_bg=0x7f08025d;

      /**
       * Private constructor keeps this a pure constant holder.
       */
      private drawable() {}
    }

    /**
     * View ids looked up with findViewById. An id must match the android:id in the inflated layout, or
     * the lookup returns null and later calls on the view fail.
     */
    public static final class id {
      public static final int agree=0x7f09007a;

      public static final int agree_container=0x7f09007c;

      public static final int arrow1=0x7f0900a3;

      public static final int arrow2=0x7f0900a4;

      public static final int arrow3=0x7f0900a5;

      public static final int arrow4=0x7f0900a6;

      public static final int arrow5=0x7f0900a7;

      public static final int auth_view=0x7f0900bc;

      public static final int back=0x7f0900c9;

      public static final int back_btn=0x7f0900ca;

      public static final int close_btn=0x7f09017a;

      public static final int code=0x7f09017c;

      public static final int code_login=0x7f09017d;

      public static final int count_text=0x7f0901b6;

      public static final int describe=0x7f0901df;

      public static final int edit_text=0x7f090221;

      public static final int fans_count=0x7f09024c;

      public static final int fans_list=0x7f09024d;

      public static final int fans_refresh=0x7f09024e;

      public static final int follow=0x7f09027a;

      public static final int follow_btn=0x7f09027b;

      public static final int follow_list=0x7f09027d;

      public static final int follow_refresh=0x7f09027e;

      public static final int follow_search=0x7f09027f;

      public static final int forget=0x7f090284;

      public static final int go_commend=0x7f0902a0;

      public static final int headpic=0x7f0902b7;

      public static final int headpic_edit=0x7f0902bb;

      public static final int image_code=0x7f0902f0;

      public static final int jg_login=0x7f090339;

      public static final int line=0x7f09034a;

      public static final int line2=0x7f09034c;

      public static final int line3=0x7f09034d;

      public static final int line4=0x7f09034e;

      public static final int list=0x7f090359;

      public static final int loading=0x7f09037a;

      public static final int login=0x7f09037f;

      public static final int login_btn=0x7f090380;

      public static final int login_htm=0x7f090382;

      public static final int login_htm_close=0x7f090383;

      public static final int main_container=0x7f09038e;

      public static final int more=0x7f0903c3;

      public static final int msg_btn=0x7f0903cc;

      public static final int name=0x7f0903f0;

      public static final int name_edit=0x7f0903f2;

      public static final int name_title=0x7f0903f4;

      public static final int order_login=0x7f090454;

      public static final int order_login_text=0x7f090455;

      public static final int page_out=0x7f090461;

      public static final int password=0x7f09046e;

      public static final int phone=0x7f09047e;

      public static final int phone_edit=0x7f09047f;

      public static final int phone_text=0x7f090480;

      public static final int phone_title=0x7f090481;

      public static final int pic=0x7f090483;

      public static final int privacy_policy=0x7f0904b8;

      public static final int pwd=0x7f0904e8;

      public static final int pwd2=0x7f0904e9;

      public static final int pwd_edit=0x7f0904ea;

      public static final int pwd_login=0x7f0904eb;

      public static final int recyclerview=0x7f090504;

      public static final int refresh=0x7f090505;

      public static final int regist_btn=0x7f090521;

      public static final int register=0x7f090522;

      public static final int remove=0x7f090525;

      public static final int send_btn=0x7f090592;

      public static final int sex=0x7f09059a;

      public static final int sex_edit=0x7f09059b;

      public static final int sex_title=0x7f09059c;

      public static final int show_btn=0x7f0905b6;

      public static final int sign_title=0x7f0905bc;

      public static final int signature=0x7f0905c0;

      public static final int signature_edit=0x7f0905c1;

      public static final int sub_btn=0x7f090608;

      public static final int subscribe=0x7f09060c;

      public static final int tab=0x7f090618;

      public static final int tab_viewpager=0x7f09061e;

      public static final int text=0x7f090631;

      public static final int text_count=0x7f09063a;

      public static final int title=0x7f090655;

      public static final int title_container=0x7f090660;

      public static final int title_img=0x7f090662;

      public static final int top=0x7f09066a;

      public static final int user_agreement=0x7f0906c8;

      public static final int user_list=0x7f0906d0;

      public static final int username=0x7f0906d6;

      public static final int wauth_login=0x7f090700;

      public static final int web=0x7f090703;

      public static final int wechart_login=0x7f090704;

      public static final int wechart_login_text=0x7f090705;

      public static final int wx_login=0x7f090712;

      /**
       * Not instantiable; only the static ids are meant to be used.
       */
      private id() {}
    }

    /**
     * Layout resource ids passed to setContentView or an inflater. Names such as
     * acitvity_user_info_edit are spelled as in the resource files and must stay that way to resolve.
     */
    public static final class layout {
      public static final int acitvity_user_info_edit=0x7f0c001e;

      public static final int acitvity_user_sign_edit=0x7f0c0021;

      public static final int activity_account_and_save=0x7f0c0022;

      public static final int activity_commend_user=0x7f0c0034;

      public static final int activity_fans=0x7f0c0038;

      public static final int activity_ff_user=0x7f0c0039;

      public static final int activity_follows=0x7f0c003f;

      public static final int activity_forget_phone_check=0x7f0c0041;

      public static final int activity_login=0x7f0c0059;

      public static final int activity_login2=0x7f0c005a;

      public static final int activity_login_pwd=0x7f0c005b;

      public static final int activity_login_pwd2=0x7f0c005c;

      public static final int activity_regist=0x7f0c006c;

      public static final int activity_reset_password=0x7f0c006e;

      public static final int activity_user_password_edit=0x7f0c007b;

      public static final int activity_user_phone_bind=0x7f0c007c;

      public static final int activity_user_phone_edit=0x7f0c007d;

      public static final int activity_user_profile=0x7f0c007e;

      public static final int commend_user_item=0x7f0c00c6;

      public static final int element_user_commend_line_item=0x7f0c011b;

      public static final int element_user_commend_square_item=0x7f0c011c;

      public static final int element_user_commend_view=0x7f0c011d;

      public static final int fans_item=0x7f0c0120;

      public static final int ff_tab_item=0x7f0c0121;

      public static final int follow_item=0x7f0c0124;

      public static final int fragment_fans=0x7f0c0140;

      public static final int fragment_follows=0x7f0c0144;

      public static final int view_image_code=0x7f0c0278;

      public static final int view_login_auth=0x7f0c027f;

      /**
       * Constant holder only; never constructed.
       */
      private layout() {}
    }

    /**
     * Mipmap image ids for icons. Spellings like porfile_ match the resource file names.
     */
    public static final class mipmap {
      public static final int code_login_icon=0x7f0e0052;

      public static final int jg_login_icon=0x7f0e00b9;

      public static final int login_icon_wechat=0x7f0e00cb;

      public static final int mima_icon=0x7f0e00d3;

      public static final int nav_icon_search_gray=0x7f0e00e6;

      public static final int not_logged_in_icon=0x7f0e00ee;

      public static final int porfile_icon_arrow_right=0x7f0e00fa;

      public static final int porfile_icon_collect=0x7f0e00fb;

      public static final int porfile_icon_download=0x7f0e00fd;

      public static final int porfile_icon_history=0x7f0e00fe;

      public static final int porfile_icon_homepage=0x7f0e00ff;

      public static final int porfile_icon_mall=0x7f0e0100;

      public static final int porfile_icon_news=0x7f0e0101;

      public static final int porfile_icon_setting=0x7f0e0102;

      public static final int porfile_icon_subscribe=0x7f0e0103;

      public static final int porfile_iconhomepage=0x7f0e0104;

      public static final int shouji_icon=0x7f0e0165;

      public static final int user_element_bg=0x7f0e0224;

      public static final int wauth_login_icon=0x7f0e0238;

      public static final int wx_login_icon=0x7f0e0242;

      public static final int yanzhengma_icon=0x7f0e0243;

      /**
       * Private constructor: static ids only.
       */
      private mipmap() {}
    }
}
