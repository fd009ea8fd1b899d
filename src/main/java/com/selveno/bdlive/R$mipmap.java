package com.selveno.bdlive;

/**
 * Mipmap image resource IDs. They are kept apart from R$drawable, but both are plain ints, so the
 * right class must be chosen by hand.
 */
public final class R$mipmap {
    public static final int activity_live_fullscreen = 2131623936;
    public static final int activity_live_preview_item_icon = 2131623937;
    public static final int activity_live_type_preview_arrow = 2131623938;
    public static final int activity_live_type_selected = 2131623939;
    public static final int activity_live_type_unselected = 2131623940;
    /**
     * The volumn_off and volumn_on entries form a pair for two states. Code that switches state
     * should use both entries of the pair.
     */
    public static final int activity_live_volumn_off = 2131623941;
    public static final int activity_live_volumn_on = 2131623942;
    public static final int audio_next_btn_black = 2131623968;
    public static final int audio_pause_btn_black = 2131623970;
    public static final int audio_play_btn_black = 2131623972;
    public static final int audio_read_icon = 2131623973;
    public static final int broadcast2_btn_pause = 2131623993;
    public static final int broadcast2_btn_play = 2131623994;
    public static final int broadcast2_playing_icon = 2131623995;
    public static final int broadcast_icon = 2131623996;
    public static final int channel_scroll_icon_bg = 2131624007;
    public static final int h_emjio = 2131624092;
    public static final int h_live_num_click = 2131624093;
    public static final int iconly_light_circle = 2131624114;
    public static final int left_video_icon = 2131624125;
    public static final int live_pause_button = 2131624127;
    public static final int live_play_btn = 2131624128;
    public static final int live_play_page_back = 2131624129;
    public static final int live_title_pre_line = 2131624130;
    public static final int live_tv_bottom_left = 2131624131;
    public static final int live_tv_bottom_right = 2131624132;
    public static final int live_tv_top_left = 2131624133;
    public static final int live_tv_top_right = 2131624134;
    public static final int mianze = 2131624146;
    public static final int nav_btn_close_white = 2131624161;
    public static final int nav_more_share = 2131624167;
    public static final int news_icon = 2131624172;
    public static final int pic_loading = 2131624183;
    public static final int program_scroll_inner_nor = 2131624219;
    public static final int program_scroll_inner_sel = 2131624220;
    public static final int program_scroll_nor = 2131624221;
    public static final int program_scroll_sel = 2131624222;
    public static final int report_image = 2131624238;
    public static final int sex_nan = 2131624266;
    public static final int sex_nv = 2131624267;
    public static final int tv_icon = 2131624343;
    public static final int tv_tag_playing = 2131624344;
    public static final int tv_tag_review = 2131624345;
    /**
     * The spelling "viedio" is part of the resource name and must match exactly.
     */
    public static final int viedio_icon_time_nor = 2131624498;
    /**
     * The private constructor keeps this class from being instantiated.
     */
    private R$mipmap() {}
}
