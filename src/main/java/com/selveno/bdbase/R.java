package com.selveno.bdbase;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int bottomFictionIcon = 2130968723;
        public static final int bottomMainIcon = 2130968725;
        public static final int bottomMediaIcon = 2130968726;
        public static final int bottomServiceIcon = 2130968728;
        public static final int bottomTabTextSelect = 2130968732;
        public static final int bottomTabTextUnSelect = 2130968733;
        public static final int bottomUserIcon = 2130968734;
        public static final int bottomVideoIcon = 2130968735;
        public static final int element_more_text = 2130969101;
        public static final int element_show_more = 2130969102;
        public static final int element_show_more_arrow = 2130969103;
        public static final int element_show_pre = 2130969104;
        public static final int element_title_bold = 2130969105;
        public static final int element_title_pre = 2130969106;
        public static final int element_title_text = 2130969107;
        public static final int mainHeadBg = 2130969537;
        public static final int mainLogoTop = 2130969538;
        public static final int mainScanIcon = 2130969539;
        public static final int mainSearchBackColor = 2130969540;
        public static final int mainSearchIcon = 2130969541;
        public static final int mainSearchTextColor = 2130969542;
        public static final int mainSignIcon = 2130969543;
        public static final int mySignBgColor = 2130969699;
        public static final int myTopBg = 2130969700;
        public static final int pageNavBgColor = 2130969745;
        public static final int pageNavDefaultColor = 2130969746;
        public static final int pageNavSelectColor = 2130969747;
        public static final int page_share_show = 2130969750;
        public static final int page_title_text = 2130969751;
        public static final int topBackground = 2130970321;
        public static final int topIndicatorColor = 2130970322;
        public static final int topTextColor = 2130970324;
        public static final int updateBtnEnd = 2130970364;
        public static final int updateBtnStart = 2130970365;
        public static final int videoTopSearchBig = 2130970377;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int element_right_arrow = 2131230987;
        public static final int progressbar_theme = 2131231212;
        public static final int progressbar_thme_shape = 2131231213;
        public static final int share_bottom_bg = 2131231242;
        public static final int title_pre_icon = 2131231277;
        public static final int up_ver_bg = 2131231312;
        public static final int up_ver_btn_bg = 2131231313;
        public static final int update_trans_bg = 2131231314;
        public static final int update_version_bg = 2131231315;
        public static final int update_version_bg_white = 2131231316;
        public static final int white_cirlce = 2131231335;
        public static final int white_r4 = 2131231338;
    }

    public static final class id {
        private id() {
        }

        public static final int and = 2131296403;
        public static final int cancel = 2131296545;
        public static final int close = 2131296632;
        public static final int content_layout = 2131296682;
        public static final int describe = 2131296735;
        public static final int divider_space = 2131296772;
        public static final int element_more = 2131296808;
        public static final int element_more_arrow = 2131296809;
        public static final int element_title = 2131296810;
        public static final int element_title_image = 2131296811;
        public static final int element_title_pre = 2131296812;
        public static final int icon = 2131296990;
        public static final int line_container = 2131297103;
        public static final int no = 2131297311;
        public static final int page_title_back_btn = 2131297380;
        public static final int page_title_share_btn = 2131297381;
        public static final int page_title_text = 2131297382;
        public static final int percent = 2131297399;
        public static final int pre_line = 2131297453;
        public static final int privacy_policy = 2131297464;
        public static final int progress = 2131297504;
        public static final int progress_container = 2131297506;
        public static final int recyclerview = 2131297540;
        public static final int refuse = 2131297544;
        public static final int refuse_message = 2131297545;
        public static final int title = 2131297877;
        public static final int user_agreement = 2131297992;
        public static final int version_name = 2131298014;
        public static final int yes = 2131298072;
    }

    public static final class layout {
        private layout() {
        }

        public static final int dialog_agreement = 2131493088;
        public static final int dialog_new_version = 2131493091;
        public static final int dialog_refuse_agreement = 2131493092;
        public static final int element_common_title = 2131493111;
        public static final int element_divider_line = 2131493116;
        public static final int element_top_blank = 2131493146;
        public static final int fragment_blank = 2131493167;
        public static final int page_comment_title = 2131493382;
        public static final int share_pop_item = 2131493419;
        public static final int share_pop_view = 2131493420;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static final int pic_loading = 2131624183;
        public static final int share_icon_collect_nor = 2131624269;
        public static final int share_icon_collect_sel = 2131624270;
        public static final int share_icon_copy = 2131624271;
        public static final int share_icon_pengyouquan = 2131624273;
        public static final int share_icon_refresh = 2131624274;
        public static final int share_icon_wechat = 2131624275;
        public static final int update_close = 2131624480;
        public static final int update_top = 2131624481;
        public static final int weather_cloud_icon = 2131624505;
        public static final int weather_fine_icon = 2131624506;
        public static final int weather_frog_icon = 2131624507;
        public static final int weather_haze_icon = 2131624508;
        public static final int weather_overcast_icon = 2131624509;
        public static final int weather_rain_icon = 2131624510;
        public static final int weather_sleet_icon = 2131624511;
        public static final int weather_snow_icon = 2131624512;
        public static final int weather_wind_iocn = 2131624513;
    }

    public static final class style {
        private style() {
        }

        public static final int MyProgressBar = 2131886435;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int ElementCommonTitle_element_more_text = 0;
        public static final int ElementCommonTitle_element_show_more = 1;
        public static final int ElementCommonTitle_element_show_more_arrow = 2;
        public static final int ElementCommonTitle_element_show_pre = 3;
        public static final int ElementCommonTitle_element_title_bold = 4;
        public static final int ElementCommonTitle_element_title_pre = 5;
        public static final int ElementCommonTitle_element_title_text = 6;
        public static final int[] ElementCommonTitle = {
                R.attr.element_more_text, R.attr.element_show_more, R.attr.element_show_more_arrow, R.attr.element_show_pre, R.attr.element_title_bold,
                R.attr.element_title_pre, R.attr.element_title_text
        };
        public static final int PageCommonTitle_page_share_show = 0;
        public static final int PageCommonTitle_page_title_text = 1;
        public static final int[] PageCommonTitle = {
                R.attr.page_share_show, R.attr.page_title_text
        };
        public static final int themeAttr_activityLiveBlue = 0;
        public static final int themeAttr_artMaxLine = 1;
        public static final int themeAttr_artTitleLineSpacingMultiplier = 2;
        public static final int themeAttr_bottomFictionIcon = 3;
        public static final int themeAttr_bottomMainIcon = 4;
        public static final int themeAttr_bottomMediaIcon = 5;
        public static final int themeAttr_bottomServiceIcon = 6;
        public static final int themeAttr_bottomTabTextSelect = 7;
        public static final int themeAttr_bottomTabTextUnSelect = 8;
        public static final int themeAttr_bottomUserIcon = 9;
        public static final int themeAttr_bottomVideoIcon = 10;
        public static final int themeAttr_broadcastTextColor = 11;
        public static final int themeAttr_elementMoreSize = 12;
        public static final int themeAttr_elementTitleColor = 13;
        public static final int themeAttr_elementTitleSize = 14;
        public static final int themeAttr_festivalRed = 15;
        public static final int themeAttr_goColor = 16;
        public static final int themeAttr_industryElementBg = 17;
        public static final int themeAttr_livelihoodBlue = 18;
        public static final int themeAttr_livelihoodRed = 19;
        public static final int themeAttr_livelihoodStatus = 20;
        public static final int themeAttr_mainHeadBg = 21;
        public static final int themeAttr_mainLogoTop = 22;
        public static final int themeAttr_mainScanIcon = 23;
        public static final int themeAttr_mainSearchBackColor = 24;
        public static final int themeAttr_mainSearchIcon = 25;
        public static final int themeAttr_mainSearchTextColor = 26;
        public static final int themeAttr_mainSignIcon = 27;
        public static final int themeAttr_mySignBgColor = 28;
        public static final int themeAttr_myTopBg = 29;
        public static final int themeAttr_pageNavBgColor = 30;
        public static final int themeAttr_pageNavDefaultColor = 31;
        public static final int themeAttr_pageNavSelectColor = 32;
        public static final int themeAttr_pageTitleColor = 33;
        public static final int themeAttr_pageTitleSize = 34;
        public static final int themeAttr_shortPlayBtnEnd = 35;
        public static final int themeAttr_shortPlayBtnStart = 36;
        public static final int themeAttr_smallPicHeight = 37;
        public static final int themeAttr_smallPicWidth = 38;
        public static final int themeAttr_subColor = 39;
        public static final int themeAttr_subSize = 40;
        public static final int themeAttr_themeColor = 41;
        public static final int themeAttr_themeDark = 42;
        public static final int themeAttr_themeLight = 43;
        public static final int themeAttr_themeMiddle = 44;
        public static final int themeAttr_threePicRatio = 45;
        public static final int themeAttr_titleColor = 46;
        public static final int themeAttr_titleSize = 47;
        public static final int themeAttr_topBackground = 48;
        public static final int themeAttr_topIndicatorColor = 49;
        public static final int themeAttr_topTextColor = 50;
        public static final int themeAttr_updateBtnEnd = 51;
        public static final int themeAttr_updateBtnStart = 52;
        public static final int themeAttr_videoTopSearchBig = 53;
        public static final int[] themeAttr = {
                2130968621, 2130968647, 2130968648, R.attr.bottomFictionIcon, R.attr.bottomMainIcon,
                R.attr.bottomMediaIcon, R.attr.bottomServiceIcon, R.attr.bottomTabTextSelect, R.attr.bottomTabTextUnSelect, R.attr.bottomUserIcon,
                R.attr.bottomVideoIcon, 2130968748, 2130969098, 2130969099, 2130969100,
                2130969192, 2130969270, 2130969355, 2130969509, 2130969510, 2130969511,
                R.attr.mainHeadBg, R.attr.mainLogoTop, R.attr.mainScanIcon, R.attr.mainSearchBackColor, R.attr.mainSearchIcon, R.attr.mainSearchTextColor,
                R.attr.mainSignIcon, R.attr.mySignBgColor, R.attr.myTopBg, R.attr.pageNavBgColor, R.attr.pageNavDefaultColor, R.attr.pageNavSelectColor,
                2130969748, 2130969749, 2130969923, 2130969924, 2130969949, 2130969950,
                2130970101, 2130970103, 2130970260, 2130970261, 2130970262, 2130970263, 2130970265,
                2130970297, 2130970307, R.attr.topBackground, R.attr.topIndicatorColor, R.attr.topTextColor, R.attr.updateBtnEnd, R.attr.updateBtnStart,
                R.attr.videoTopSearchBig
        };
    }
}
