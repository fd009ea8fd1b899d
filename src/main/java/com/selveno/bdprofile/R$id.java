package com.selveno.bdprofile;

/**
 * View ids looked up with findViewById. An id must match the android:id in the inflated layout, or
 * the lookup returns null and later calls on the view fail.
 */
public final class R$id {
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
  private R$id() {}
}
