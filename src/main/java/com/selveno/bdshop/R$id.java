package com.selveno.bdshop;

/**
 * View ids for the shop screens. Several generic names such as add, back, list, text and title are
 * shared by more than one layout, so a lookup finds whichever view with that id sits in the layout
 * being searched.
 */
public final class R$id {
    public static final int add = 2131296372;
    public static final int address = 2131296373;
    public static final int all_goods = 2131296394;
    public static final int back = 2131296457;
    public static final int card_back = 2131296554;
    public static final int card_front = 2131296555;
    public static final int cert_photo = 2131296566;
    public static final int check = 2131296601;
    public static final int cover = 2131296696;
    public static final int current = 2131296707;
    public static final int edit_text_input = 2131296804;
    public static final int edit_text_title = 2131296805;
    public static final int go_before = 2131296927;
    public static final int goods_select = 2131296935;
    public static final int list = 2131297113;
    public static final int logo_photo = 2131297157;
    public static final int message = 2131297197;
    public static final int name = 2131297264;
    public static final int no_shop_retry = 2131297326;
    public static final int num = 2131297335;
    public static final int order = 2131297362;
    public static final int person_card_num = 2131297403;
    public static final int person_name = 2131297404;
    public static final int person_phone_num = 2131297405;
    public static final int photo = 2131297410;
    public static final int price = 2131297461;
    public static final int price_pre = 2131297462;
    public static final int price_symbol = 2131297463;
    public static final int refresh = 2131297541;
    public static final int sale_count = 2131297619;
    public static final int sale_down = 2131297620;
    public static final int search = 2131297647;
    public static final int shop_contact = 2131297701;
    public static final int shop_intro = 2131297703;
    public static final int shop_name = 2131297704;
    public static final int shop_type = 2131297705;
    public static final int sub_btn = 2131297800;
    public static final int tab = 2131297816;
    public static final int text = 2131297841;
    public static final int title = 2131297877;
    public static final int to_top = 2131297895;

    private R$id() {
    }
}
