package com.evsalor.basecomponent;

public final class R {
    private R() {}

    public static final class attr {
        public static int barColor = 2130968686;
        public static int barLengthP = 2130968688;
        public static int barWidth = 2130968689;
        public static int borderColor = 2130968709;
        public static int circleColor = 2130968817;
        public static int civ_border_color = 2130968827;
        public static int civ_border_overlay = 2130968828;
        public static int civ_border_width = 2130968829;
        public static int civ_circle_background_color = 2130968830;
        public static int civ_fill_color = 2130968831;
        public static int contourColor = 2130968958;
        public static int contourSize = 2130968959;
        public static int delayMillis = 2130969009;
        public static int fingerColor = 2130969127;
        public static int fingerSize = 2130969128;
        public static int numberProgressBarStyle = 2130969550;
        public static int progress_current = 2130969625;
        public static int progress_max = 2130969626;
        public static int progress_reached_bar_height = 2130969627;
        public static int progress_reached_color = 2130969628;
        public static int progress_text_color = 2130969629;
        public static int progress_text_offset = 2130969630;
        public static int progress_text_size = 2130969631;
        public static int progress_text_visibility = 2130969632;
        public static int progress_unreached_bar_height = 2130969633;
        public static int progress_unreached_color = 2130969634;
        public static int pw_radius = 2130969635;
        public static int radius = 2130969643;
        public static int rimColor = 2130969667;
        public static int rimWidth = 2130969668;
        public static int ripple_auto_running = 2130969670;
        public static int ripple_center_icon = 2130969671;
        public static int ripple_color = 2130969672;
        public static int ripple_count = 2130969673;
        public static int ripple_inner_spacing = 2130969674;
        public static int ripple_spacing = 2130969675;
        public static int roundHeight = 2130969678;
        public static int roundWidth = 2130969680;
        public static int spinSpeed = 2130969761;
        public static int text = 2130969849;
        public static int textColor = 2130969893;
        public static int textSize = 2130969911;

        private attr() {
        }
    }

    public static final class color {
        public static int background = 2131099679;
        public static int black = 2131099684;
        public static int box = 2131099692;
        public static int box_fill = 2131099693;
        public static int box_select = 2131099694;
        public static int box_select_fill = 2131099695;
        public static int btn_disabled = 2131099709;
        public static int btn_pressed = 2131099710;
        public static int colorAccent = 2131099719;
        public static int colorPrimary = 2131099720;
        public static int colorPrimaryDark = 2131099721;
        public static int color_anomaly = 2131099722;
        public static int divider = 2131099799;
        public static int dottedline_bg = 2131099800;
        public static int draw_transparent_bar = 2131099801;
        public static int draw_view_bg = 2131099802;
        public static int full_transparent = 2131099818;
        public static int gray = 2131099820;
        public static int grayslate = 2131099821;
        public static int guide_pages_hint = 2131099825;
        public static int guide_pages_text = 2131099826;
        public static int half_transparent = 2131099827;
        public static int half_transparent_bar = 2131099828;
        public static int half_transparent_grey = 2131099829;
        public static int hint = 2131099834;
        public static int net_blue = 2131100510;
        public static int net_green = 2131100511;
        public static int net_orange = 2131100512;
        public static int primary = 2131100535;
        public static int primary_dark = 2131100537;
        public static int primary_text = 2131100544;
        public static int prompt_text = 2131100549;
        public static int red = 2131100551;
        public static int secondary_text = 2131100554;
        public static int status_bar_dark = 2131100561;
        public static int transparent = 2131100573;
        public static int white = 2131100577;
        public static int white_text = 2131100578;

        private color() {
        }
    }

    public static final class dimen {
        public static int dottedline_dashGap_width = 2131165349;
        public static int dottedline_dashWidth = 2131165350;
        public static int dottedline_stroke_height = 2131165351;
        public static int dottedline_stroke_width = 2131165352;
        public static int first_title_size = 2131165392;
        public static int item_height = 2131165403;
        public static int least_title_size = 2131165408;
        public static int navigation_size = 2131166028;
        public static int second_title_size = 2131166059;
        public static int text_size_20 = 2131166101;
        public static int title_height = 2131166117;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int bg_dottedline = 2131230866;
        public static int bg_view_select = 2131230868;
        public static int bg_view_select2 = 2131230869;
        public static int circle = 2131230908;
        public static int default_btn = 2131230959;
        public static int default_btn_disabled = 2131230960;
        public static int default_btn_pre = 2131230961;
        public static int default_logo = 2131230962;
        public static int dialog_loading_img = 2131230972;
        public static int full_scree_top = 2131231068;
        public static int full_screen_video_btn_mute = 2131231069;
        public static int full_screen_video_btn_mute_1 = 2131231070;
        public static int full_screen_video_btn_mute_pre = 2131231071;
        public static int full_screen_video_btn_mute_pre_1 = 2131231072;
        public static int full_screen_video_btn_screenshot = 2131231073;
        public static int full_screen_video_btn_screenshot_pre = 2131231074;
        public static int full_screen_video_btn_speak = 2131231075;
        public static int full_screen_video_btn_speak_1 = 2131231076;
        public static int full_screen_video_btn_speak_pre = 2131231077;
        public static int full_screen_video_btn_speak_pre_1 = 2131231078;
        public static int ic_clear_black_24dp = 2131231114;
        public static int ic_mic_white_24dp = 2131231145;
        public static int ic_photo_camera_48dp = 2131231162;
        public static int img = 2131231197;
        public static int message_center_no_video = 2131231301;
        public static int mosaic = 2131231311;
        public static int mosaic2 = 2131231312;
        public static int nav_back_blank = 2131231353;
        public static int nav_btn_back = 2131231354;
        public static int nav_btn_cancel_black = 2131231355;
        public static int rader = 2131231381;
        public static int right_angle = 2131231383;
        public static int right_angle2 = 2131231384;
        public static int rotate_progressbar = 2131231389;
        public static int selector_btn_primary = 2131231394;
        public static int selector_mute_off_btn = 2131231395;
        public static int selector_mute_off_btn_full = 2131231396;
        public static int selector_mute_on_btn = 2131231397;
        public static int selector_mute_on_btn_full = 2131231398;
        public static int selector_transparent2gray = 2131231405;
        public static int selector_video_btn_screenshot = 2131231406;
        public static int selector_video_btn_screenshot_full = 2131231407;
        public static int selector_video_btn_speak_off = 2131231408;
        public static int selector_video_btn_speak_off_full = 2131231409;
        public static int selector_video_btn_speak_on = 2131231410;
        public static int selector_video_btn_speak_on_full = 2131231411;
        public static int shape_bg_round_blue = 2131231418;
        public static int shape_bg_round_red = 2131231419;
        public static int shape_corner = 2131231421;
        public static int shape_dialog_bg = 2131231422;
        public static int shape_edit_bg = 2131231423;
        public static int shape_hollow_rectangle = 2131231424;
        public static int stretch_0 = 2131231432;
        public static int stretch_135 = 2131231433;
        public static int stretch_45 = 2131231434;
        public static int stretch_90 = 2131231435;
        public static int stretch_bottom = 2131231436;
        public static int stretch_right = 2131231437;
        public static int video_btn_full_screen = 2131231452;
        public static int video_btn_mute = 2131231453;
        public static int video_btn_mute_1 = 2131231454;
        public static int video_btn_mute_pre = 2131231455;
        public static int video_btn_mute_pre_1 = 2131231456;
        public static int video_btn_screenshot = 2131231457;
        public static int video_btn_screenshot_pre = 2131231458;
        public static int video_btn_speak = 2131231459;
        public static int video_btn_speak_1 = 2131231460;
        public static int video_btn_speak_pre = 2131231461;
        public static int video_btn_speak_pre_1 = 2131231462;
        public static int video_fast_search_nomal = 2131231475;

        private drawable() {
        }
    }

    public static final class id {
        public static int calendarView = 2131361958;
        public static int calendar_spinner = 2131361959;
        public static int draw_view = 2131362083;
        public static int imageProgressView = 2131362221;
        public static int imv = 2131362227;
        public static int invisible = 2131362234;
        public static int message_text = 2131362377;
        public static int textView = 2131362697;
        public static int text_percentage = 2131362701;
        public static int tv_load_dialog = 2131362738;
        public static int visible = 2131362778;

        private id() {
        }
    }

    public static final class layout {
        public static int dialog_basic = 2131558501;
        public static int load_dialog = 2131558552;
        public static int my_toast = 2131558621;
        public static int percentage_dialog = 2131558638;
        public static int privacy_zones_view_layout = 2131558647;

        private layout() {
        }
    }

    public static final class raw {
        public static int camera_timer = 2131886081;
        public static int captureshutter = 2131886083;
        public static int sencha = 2131886088;

        private raw() {
        }
    }

    public static final class string {
        public static int app_name = 2131951667;
        public static int client_count = 2131951711;
        public static int gallery_cancel = 2131951894;
        public static int gallery_delete = 2131951897;
        public static int loading = 2131951942;
        public static int multil_client_connection_tips = 2131952098;
        public static int multil_client_talking_tips = 2131952099;
        public static int multil_client_upgrade_tips = 2131952100;
        public static int titie_cancel = 2131952346;
        public static int title_ok = 2131952372;
        public static int title_warning = 2131952383;
        public static int video_play_err = 2131952393;

        private string() {
        }
    }

    public static final class style {
        public static int AppTheme = 2132017163;
        public static int AppTheme_NoActionBar = 2132017165;
        public static int CustomDialog = 2132017448;
        public static int base_common_dialog_style = 2132018343;
        public static int common_dialog_style = 2132018352;
        public static int customButtonPrimary = 2132018353;
        public static int customEditPrimary = 2132018356;
        public static int customEditPrimary2 = 2132018357;
        public static int customEditTextTheme = 2132018358;
        public static int customHollowTextviewPrimary = 2132018359;
        public static int errorTextview = 2132018364;
        public static int firstTextviewGray = 2132018365;
        public static int firstTextviewPrimary = 2132018366;
        public static int leastTextviewPrimary = 2132018367;
        public static int navigationTextviewPrimary = 2132018368;
        public static int secondTextviewGray = 2132018371;
        public static int secondTextviewPrimary = 2132018372;
        public static int setupEditPrimary = 2132018373;

        private style() {
        }
    }

    public static final class styleable {
        public static int CircleImageView_civ_border_color = 0;
        public static int CircleImageView_civ_border_overlay = 1;
        public static int CircleImageView_civ_border_width = 2;
        public static int CircleImageView_civ_circle_background_color = 3;
        public static int CircleImageView_civ_fill_color = 4;
        public static int MProgressWheel_barColor = 0;
        public static int MProgressWheel_barLengthP = 1;
        public static int MProgressWheel_barWidth = 2;
        public static int MProgressWheel_circleColor = 3;
        public static int MProgressWheel_contourColor = 4;
        public static int MProgressWheel_contourSize = 5;
        public static int MProgressWheel_delayMillis = 6;
        public static int MProgressWheel_pw_radius = 7;
        public static int MProgressWheel_rimColor = 8;
        public static int MProgressWheel_rimWidth = 9;
        public static int MProgressWheel_spinSpeed = 10;
        public static int MProgressWheel_text = 11;
        public static int MProgressWheel_textColor = 12;
        public static int MProgressWheel_textSize = 13;
        public static int NumberProgressBar_progress_current = 0;
        public static int NumberProgressBar_progress_max = 1;
        public static int NumberProgressBar_progress_reached_bar_height = 2;
        public static int NumberProgressBar_progress_reached_color = 3;
        public static int NumberProgressBar_progress_text_color = 4;
        public static int NumberProgressBar_progress_text_offset = 5;
        public static int NumberProgressBar_progress_text_size = 6;
        public static int NumberProgressBar_progress_text_visibility = 7;
        public static int NumberProgressBar_progress_unreached_bar_height = 8;
        public static int NumberProgressBar_progress_unreached_color = 9;
        public static int RoundAngleImageView_roundHeight = 0;
        public static int RoundAngleImageView_roundWidth = 1;
        public static int SteeringWheelView_borderColor = 0;
        public static int SteeringWheelView_fingerColor = 1;
        public static int SteeringWheelView_fingerSize = 2;
        public static int SteeringWheelView_radius = 3;
        public static int Themes_numberProgressBarStyle = 0;
        public static int WaterRippleView_ripple_auto_running = 0;
        public static int WaterRippleView_ripple_center_icon = 1;
        public static int WaterRippleView_ripple_color = 2;
        public static int WaterRippleView_ripple_count = 3;
        public static int WaterRippleView_ripple_inner_spacing = 4;
        public static int WaterRippleView_ripple_spacing = 5;
        public static int[] CircleImageView = {2130968827, 2130968828, 2130968829, 2130968830, 2130968831};
        public static int[] MProgressWheel = {2130968686, 2130968688, 2130968689, 2130968817, 2130968958, 2130968959, 2130969009, 2130969635, 2130969667, 2130969668, 2130969761, 2130969849, 2130969893, 2130969911};
        public static int[] NumberProgressBar = {2130969625, 2130969626, 2130969627, 2130969628, 2130969629, 2130969630, 2130969631, 2130969632, 2130969633, 2130969634};
        public static int[] RoundAngleImageView = {2130969678, 2130969680};
        public static int[] SteeringWheelView = {2130968709, 2130969127, 2130969128, 2130969643};
        public static int[] Themes = {2130969550};
        public static int[] WaterRippleView = {2130969670, 2130969671, 2130969672, 2130969673, 2130969674, 2130969675};

        private styleable() {
        }
    }
}
