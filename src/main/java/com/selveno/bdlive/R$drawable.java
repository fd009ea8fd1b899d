package com.selveno.bdlive;

/**
 * Drawable resource IDs. Each one is a plain int, so passing an ID from another class such as
 * R$mipmap or R$color compiles without error and fails only at run time.
 */
public final class R$drawable {
    public static final int activity_live_type_player_bottom = 2131230839;
    public static final int activity_live_type_selector = 2131230840;
    public static final int activity_live_volumn_selector = 2131230841;
    public static final int bg_anchor_list = 2131230881;
    public static final int bg_chart_list = 2131230882;
    public static final int bg_gray = 2131230883;
    public static final int bg_horizontal_chart_content = 2131230884;
    public static final int bg_horizontal_chart_list = 2131230885;
    public static final int bg_live_review = 2131230887;
    public static final int bg_live_tag = 2131230888;
    public static final int bg_live_tag_ing = 2131230889;
    public static final int bg_live_tag_over = 2131230890;
    public static final int bg_num_content = 2131230891;
    /**
     * The broadcast2 entries form one group with v4_program_select; renaming one means changing
     * every layout or call that refers to it.
     */
    public static final int broadcast2_card_bg = 2131230907;
    public static final int broadcast2_card_btn = 2131230908;
    public static final int broadcast2_item_select = 2131230909;
    public static final int btn_bg_blue = 2131230910;
    public static final int btn_bg_gray = 2131230912;
    public static final int btn_bg_orange = 2131230914;
    public static final int btn_bg_red = 2131230915;
    public static final int channel_square_item_bg = 2131230938;
    public static final int divider_line = 2131230978;
    public static final int gray_f6_r4 = 2131231021;
    public static final int live_chart_send_btn = 2131231091;
    public static final int live_grident_bg = 2131231092;
    public static final int live_play_bg = 2131231093;
    public static final int more_item_shadow_bg = 2131231138;
    public static final int no_program_item_bg = 2131231181;
    public static final int no_program_item_bg_nor = 2131231182;
    public static final int no_program_item_bg_sel = 2131231183;
    public static final int no_program_play_btn = 2131231184;
    public static final int others_message_bg = 2131231200;
    public static final int program_scroll_inner_selector = 2131231210;
    public static final int program_scroll_selector = 2131231211;
    public static final int self_message_bg = 2131231239;
    public static final int tab_indicator = 2131231268;
    public static final int title_pre_red = 2131231278;
    public static final int trans_20_r4 = 2131231290;
    public static final int trans_50_r2 = 2131231292;
    public static final int v4_program_select = 2131231321;
    public static final int white_r6 = 2131231339;
    /**
     * The private constructor keeps this class from being instantiated.
     */
    private R$drawable() {}
}
