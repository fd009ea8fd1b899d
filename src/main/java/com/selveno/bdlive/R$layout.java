package com.selveno.bdlive;

/**
 * Layout resource IDs used for inflation. Each inflated layout must contain the R$id views that
 * its caller looks up.
 */
public final class R$layout {
    public static final int activity_big_image = 2131492907;
    public static final int activity_full_player = 2131492930;
    public static final int activity_live = 2131492944;
    public static final int activity_live_link = 2131492946;
    public static final int activity_live_list = 2131492947;
    public static final int activity_live_pannel = 2131492948;
    public static final int activity_live_player = 2131492949;
    public static final int activity_live_preview_item = 2131492950;
    public static final int activity_live_review_item = 2131492951;
    public static final int activity_operation_live = 2131492966;
    public static final int activity_operation_live_horizontal = 2131492967;
    public static final int activity_top_live = 2131492985;
    public static final int article_audio = 2131493001;
    public static final int article_small_video_left = 2131493008;
    public static final int broadcast2_domain_item = 2131493040;
    public static final int channel_square_item_single = 2131493050;
    public static final int date_tab_item = 2131493070;
    public static final int double_line_program_list_item = 2131493103;
    public static final int element_double_line_program = 2131493117;
    /**
     * The spelling "signle" is part of the resource name and must match exactly.
     */
    public static final int element_signle_line_program = 2131493141;
    public static final int fragment_activity_live = 2131493158;
    public static final int fragment_activity_live_type = 2131493159;
    public static final int fragment_broadcast = 2131493168;
    public static final int fragment_broadcast2 = 2131493169;
    public static final int fragment_live = 2131493194;
    public static final int fragment_live2 = 2131493195;
    public static final int fragment_live3 = 2131493196;
    public static final int fragment_live4 = 2131493197;
    public static final int fragment_live_list = 2131493198;
    public static final int fragment_no_program = 2131493212;
    public static final int fragment_operation_anchor_list = 2131493214;
    public static final int fragment_operation_chart_list = 2131493215;
    public static final int fragment_operation_hchart_list = 2131493216;
    public static final int fragment_program_list = 2131493218;
    public static final int item_live_message_anchor = 2131493271;
    public static final int item_live_message_others = 2131493272;
    public static final int item_live_message_self = 2131493273;
    public static final int item_operation_horizontal = 2131493274;
    public static final int item_operation_horizontal1 = 2131493275;
    public static final int item_operation_message = 2131493276;
    public static final int live_list_item = 2131493290;
    public static final int live_new_article_item = 2131493291;
    public static final int live_notify_player_layout = 2131493292;
    public static final int live_view_title = 2131493295;
    public static final int no_program_item = 2131493362;
    public static final int operation_dialog_input_text_msg = 2131493380;
    public static final int operation_fa_tab = 2131493381;
    public static final int single_domain_hide = 2131493432;
    public static final int single_domain_item = 2131493433;
    public static final int single_line_program_list_item = 2131493434;
    public static final int tv_live_control_panel = 2131493449;
    public static final int tv_program_list_item = 2131493450;
    /**
     * The spelling "parogram" is part of the resource name and must match exactly.
     */
    public static final int v4_parogram_item = 2131493459;
    public static final int view_bottom_article = 2131493469;
    public static final int view_broadcast_program = 2131493471;
    public static final int view_channel_scroll = 2131493475;
    public static final int view_channel_scroll_item = 2131493476;
    public static final int view_channel_scroll_item2 = 2131493477;
    public static final int view_live_broadcast_cover = 2131493497;
    public static final int view_live_newss = 2131493499;
    public static final int view_live_square = 2131493500;
    public static final int view_live_tv = 2131493501;
    public static final int view_live_tv2 = 2131493502;
    public static final int view_program_scroll = 2131493513;
    public static final int view_program_scroll_item = 2131493514;
    public static final int view_tv_program = 2131493533;
    /**
     * The private constructor keeps this class from being instantiated.
     */
    private R$layout() {}
}
