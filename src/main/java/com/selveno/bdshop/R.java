package com.selveno.bdshop;

public final class R {
    private R() {
    }

    /**
     * Colour resource ids for the shop module, assigned at build time.
     */
    public static final class color {
        public static final int goods_tab_text = 2131099771;
        public static final int live_ground = 2131099807;

        private color() {
        }
    }

    /**
     * Drawable resource ids for the shop module. Values are assigned at build time, so code should
     * refer to these names rather than copying the numbers, which can change whenever resources are
     * added or removed.
     */
    public static final class drawable {
        public static final int bottom_preview_bg = 2131230896;
        public static final int bucket_num_bg = 2131230928;
        public static final int card_back_r6 = 2131230934;
        public static final int foloow_btn_bg = 2131231001;
        public static final int go_color_checkbox = 2131231010;
        public static final int go_color_checked = 2131231011;
        public static final int go_color_normal = 2131231012;
        public static final int go_r3_bg = 2131231014;
        public static final int go_unclickable_r3 = 2131231015;
        public static final int goods_price_arrow = 2131231016;
        public static final int grayd_r4_bg = 2131231024;
        public static final int ic_md_keyboard_arrow_down = 2131231061;
        public static final int ic_md_keyboard_arrow_up = 2131231063;
        public static final int loc_search_bg = 2131231096;
        public static final int nor_r3_bg = 2131231185;
        public static final int social_create_checkbox = 2131231258;
        public static final int social_create_checked = 2131231259;
        public static final int social_create_normal = 2131231260;
        public static final int sub_bg_r8 = 2131231265;
        public static final int trans_bg_55_r8 = 2131231296;

        private drawable() {
        }
    }

    /**
     * View ids for the shop screens. Several generic names such as add, back, list, text and title are
     * shared by more than one layout, so a lookup finds whichever view with that id sits in the layout
     * being searched.
     */
    public static final class id {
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

        private id() {
        }
    }

    /**
     * Layout resource ids for the shop module. Each constant names one inflatable layout file; the
     * numbers carry no meaning of their own.
     */
    public static final class layout {
        public static final int activity_live_goods_select = 2131492945;
        public static final int activity_select_goods = 2131492976;
        public static final int activity_shop_apply = 2131492977;
        public static final int edit_view_text = 2131493106;
        public static final int edit_view_text2 = 2131493107;
        public static final int fragment_no_shop = 2131493213;
        public static final int goods_list_item = 2131493241;
        public static final int goods_tab_with_order = 2131493242;
        public static final int item_goods_multi_select = 2131493267;
        public static final int item_goods_set = 2131493268;
        public static final int live_shop_select_list_item = 2131493294;
        public static final int shop_apply_success_toast = 2131493421;
        public static final int shop_applying_toast = 2131493422;

        private layout() {
        }
    }

    /**
     * Mipmap resource ids for shop icons and placeholder images. Like the other resource classes, the
     * values come from the build and should only be referenced by name.
     */
    public static final class mipmap {
        public static final int bucket_new = 2131623997;
        public static final int card_back = 2131624002;
        public static final int card_front = 2131624003;
        public static final int ck_goods_checked = 2131624014;
        public static final int ck_goods_uncheked = 2131624015;
        public static final int goods_to_top = 2131624089;
        public static final int goods_to_up = 2131624090;
        public static final int right_icon_white_big = 2131624239;
        public static final int search_gray_small = 2131624258;
        public static final int shop_house_icon = 2131624277;
        public static final int shop_icon = 2131624278;
        public static final int shop_icon_bottom = 2131624279;
        public static final int up_place_1_1 = 2131624478;
        public static final int up_place_3_2 = 2131624479;

        private mipmap() {
        }
    }

    /**
     * Style resource ids for shop checkboxes and dialogs, assigned at build time.
     */
    public static final class style {
        public static final int CustomCheckboxTheme = 2131886397;
        public static final int CustomCheckboxThemeRed = 2131886398;
        public static final int MyDialogStyle = 2131886434;

        private style() {
        }
    }
}
