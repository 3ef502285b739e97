package com.pelnotix.libmediacomponent;

public final class R {
    private R() {
    }

    public static final class attr {
        public static int always_hide_bar = 2130968630;
        public static int auto_hide_bar = 2130968655;
        public static int bar_height = 2130968691;
        public static int camera_name_color = 2130968758;
        public static int camera_name_size = 2130968759;
        public static int checked_img = 2130968796;
        public static int circular_color = 2130968821;
        public static int control_icon_size = 2130968962;
        public static int controller_layout_id = 2130968963;
        public static int defaule_preview_icon = 2130969002;
        public static int delete_icon = 2130969010;
        public static int delete_img = 2130969011;
        public static int device_offline_icon = 2130969015;
        public static int device_online_icon = 2130969016;
        public static int divider_color = 2130969029;
        public static int divider_higiht = 2130969030;
        public static int download_img = 2130969031;
        public static int edit_bar_background = 2130969056;
        public static int edit_bar_cancel_all_icon = 2130969057;
        public static int edit_bar_delete_icon = 2130969058;
        public static int edit_bar_download_icon = 2130969059;
        public static int edit_bar_height = 2130969060;
        public static int edit_bar_select_all_icon = 2130969061;
        public static int enable_checked = 2130969068;
        public static int enable_delete = 2130969069;
        public static int enable_download = 2130969070;
        public static int file_icon = 2130969125;
        public static int fullscreen_imv = 2130969180;
        public static int grid_span_count = 2130969184;
        public static int icon_padding = 2130969218;
        public static int icon_size = 2130969219;
        public static int image_radius = 2130969230;
        public static int item_background = 2130969274;
        public static int item_height = 2130969275;
        public static int item_icon = 2130969276;
        public static int item_layout = 2130969277;
        public static int item_padding_left_right = 2130969278;
        public static int item_padding_top_bottom = 2130969279;
        public static int layout_type = 2130969369;
        public static int message_icon = 2130969478;
        public static int perview_player_layout_id = 2130969586;
        public static int play_icon = 2130969592;
        public static int preview_back_icon = 2130969606;
        public static int preview_buttombar_background = 2130969607;
        public static int preview_buttombar_height = 2130969608;
        public static int preview_buttombar_visibility = 2130969609;
        public static int preview_fullScreen_img_btn_visibility = 2130969610;
        public static int preview_fullscreen_enter_icon = 2130969611;
        public static int preview_fullscreen_exit_icon = 2130969612;
        public static int preview_render_type = 2130969613;
        public static int preview_show_size_btn = 2130969614;
        public static int preview_surface_type = 2130969615;
        public static int preview_time_color = 2130969616;
        public static int preview_time_size = 2130969617;
        public static int preview_title = 2130969618;
        public static int preview_title_color = 2130969619;
        public static int preview_topbar_background = 2130969620;
        public static int preview_topbar_height = 2130969621;
        public static int preview_topbar_visibility = 2130969622;
        public static int refresh_mode = 2130969653;
        public static int right_switch_color = 2130969662;
        public static int right_text_background = 2130969663;
        public static int right_text_color = 2130969664;
        public static int right_text_content = 2130969665;
        public static int right_text_size = 2130969666;
        public static int setting_icon = 2130969703;
        public static int share_icon = 2130969715;
        public static int show_arrow_right = 2130969727;
        public static int show_divider_bottom = 2130969729;
        public static int show_divider_top = 2130969730;
        public static int show_group = 2130969732;
        public static int show_icon = 2130969733;
        public static int show_right_switch = 2130969737;
        public static int show_right_text = 2130969738;
        public static int text_content = 2130969913;
        public static int title_color = 2130969960;
        public static int title_size = 2130969961;
        public static int trigger_type_pir_img = 2130969997;
        public static int trigger_type_ring_img = 2130969998;
        public static int unchecked_img = 2130970008;
        public static int video_always_hide_bar = 2130970020;
        public static int video_always_hide_top_bar = 2130970021;
        public static int video_auto_hide_bar = 2130970022;
        public static int video_back_icon = 2130970023;
        public static int video_buttombar_background = 2130970024;
        public static int video_buttombar_height = 2130970025;
        public static int video_buttombar_visibility = 2130970026;
        public static int video_circe_play_icon = 2130970027;
        public static int video_controller_layout_id = 2130970028;
        public static int video_delete_btn_visibility = 2130970029;
        public static int video_delete_icon = 2130970030;
        public static int video_download_btn_visibility = 2130970031;
        public static int video_download_icon = 2130970032;
        public static int video_fullScreen_img_btn_visibility = 2130970033;
        public static int video_fullscreen_enter_icon = 2130970034;
        public static int video_fullscreen_exit_icon = 2130970035;
        public static int video_pause_icon = 2130970036;
        public static int video_play_icon = 2130970037;
        public static int video_render_type = 2130970038;
        public static int video_seekbar_drawable = 2130970039;
        public static int video_surface_type = 2130970040;
        public static int video_time_color = 2130970041;
        public static int video_title = 2130970042;
        public static int video_title_color = 2130970043;
        public static int video_topbar_background = 2130970044;
        public static int video_topbar_height = 2130970045;
        public static int video_topbar_visibility = 2130970046;

        private attr() {
        }
    }

    public static final class color {
        public static int media_black = 2131100446;
        public static int media_gray = 2131100447;
        public static int media_half_transparent_grey = 2131100448;
        public static int media_lightgray = 2131100449;
        public static int media_primary = 2131100450;
        public static int media_red = 2131100451;
        public static int media_transparent = 2131100452;
        public static int media_white = 2131100453;
        public static int meida_item_divider = 2131100454;
        public static int primary_light = 2131100541;
        public static int secondary_text = 2131100554;

        private color() {
        }
    }

    public static final class dimen {
        public static int bottom_bar_height = 2131165268;
        public static int media_space_12 = 2131165828;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int file_audio = 2131231061;
        public static int file_grid_item_selector = 2131231062;
        public static int ic_panorama_flag = 2131231158;
        public static int media_home_btn_play = 2131231236;
        public static int media_select = 2131231237;
        public static int media_shape_bg_circle = 2131231238;
        public static int media_shape_bg_round = 2131231239;
        public static int media_unselect = 2131231240;
        public static int media_video_btn_delect = 2131231241;
        public static int media_video_btn_download = 2131231242;
        public static int media_video_btn_download_press = 2131231243;
        public static int media_video_btn_full_screen = 2131231244;
        public static int media_video_btn_full_screen_eixt = 2131231245;
        public static int media_video_btn_full_screen_exit = 2131231246;
        public static int media_video_btn_more = 2131231247;
        public static int media_video_btn_pause = 2131231248;
        public static int media_video_btn_play = 2131231249;
        public static int meida_add_setting = 2131231250;
        public static int meida_btn_delect = 2131231251;
        public static int meida_btn_delect_pre = 2131231252;
        public static int meida_camera_roll_btn_photo_1 = 2131231253;
        public static int meida_camera_roll_btn_photo_loading = 2131231254;
        public static int meida_camera_roll_btn_photo_pre_1 = 2131231255;
        public static int meida_camera_roll_btn_video_1 = 2131231256;
        public static int meida_camera_roll_btn_video_loading = 2131231257;
        public static int meida_camera_roll_btn_video_pre_1 = 2131231258;
        public static int meida_check_box_blank_grey = 2131231259;
        public static int meida_check_box_blue = 2131231260;
        public static int meida_check_box_blue_400_24dp = 2131231261;
        public static int meida_check_box_outline_blank_blue_400_24dp = 2131231262;
        public static int meida_delete_white_24dp = 2131231263;
        public static int meida_file_download_white_24dp = 2131231264;
        public static int meida_home_btn_camera_roll_1 = 2131231265;
        public static int meida_home_btn_camera_roll_pre_1 = 2131231266;
        public static int meida_home_btn_delect_1 = 2131231267;
        public static int meida_home_btn_delect_pre_1 = 2131231268;
        public static int meida_home_btn_message_center = 2131231269;
        public static int meida_home_btn_message_center_pre = 2131231270;
        public static int meida_home_btn_play = 2131231271;
        public static int meida_home_btn_share_1 = 2131231272;
        public static int meida_home_btn_share_disabled_1 = 2131231273;
        public static int meida_home_btn_share_pre_1 = 2131231274;
        public static int meida_home_btn_wifi = 2131231275;
        public static int meida_home_btn_wifi_disable = 2131231276;
        public static int meida_home_btn_wifi_pre = 2131231277;
        public static int meida_item_right_arrow = 2131231278;
        public static int meida_offline = 2131231279;
        public static int meida_online = 2131231280;
        public static int meida_po_seekbar = 2131231281;
        public static int meida_select_all_white_24dp = 2131231282;
        public static int meida_selecter_share_btn = 2131231283;
        public static int meida_selector_album_btn = 2131231284;
        public static int meida_selector_bg_circle_primary = 2131231285;
        public static int meida_selector_delete_btn = 2131231286;
        public static int meida_selector_download_btn = 2131231287;
        public static int meida_selector_home_btn_message = 2131231288;
        public static int meida_selector_home_btn_primary = 2131231289;
        public static int meida_selector_home_delete_btn = 2131231290;
        public static int meida_selector_primary = 2131231291;
        public static int meida_selector_white2lightred = 2131231292;
        public static int meida_selector_wifi_btn = 2131231293;
        public static int meida_shape_bg_round_white = 2131231294;
        public static int meida_shape_bg_white_red_circle = 2131231295;
        public static int meida_video_btn_download = 2131231296;
        public static int meida_video_btn_download_press = 2131231297;
        public static int meida_video_item_btn = 2131231298;
        public static int message_center_btn_action_detection = 2131231299;
        public static int message_center_btn_ring = 2131231300;
        public static int progressbar_refresh = 2131231380;

        private drawable() {
        }
    }

    public static final class id {
        public static int APP_RENDER = 2131361793;
        public static int BOTH = 2131361795;
        public static int DISABLED = 2131361799;
        public static int EXTERNAL_RENDER = 2131361800;
        public static int GRID = 2131361803;
        public static int LIST = 2131361804;
        public static int PULL_FROM_END = 2131361807;
        public static int PULL_FROM_START = 2131361808;
        public static int QUICK_LIST = 2131361809;
        public static int SDK_RENDER = 2131361810;
        public static int SURFACE_VIEW = 2131361815;
        public static int TEXTURE_VIEW = 2131361817;
        public static int action_delete = 2131361868;
        public static int action_download = 2131361872;
        public static int action_select = 2131361884;
        public static int album_btn = 2131361894;
        public static int album_layout = 2131361895;
        public static int camera_pv_image = 2131361963;
        public static int common_item_view = 2131362002;
        public static int content = 2131362009;
        public static int content_icon = 2131362012;
        public static int controller_placeholder = 2131362016;
        public static int delete_btn = 2131362039;
        public static int delete_layout = 2131362041;
        public static int device_status = 2131362052;
        public static int divider_bottom = 2131362063;
        public static int divider_top = 2131362064;
        public static int download_imv = 2131362071;
        public static int downloaded_txv = 2131362074;
        public static int edit_layout = 2131362090;
        public static int file_duration_tv = 2131362163;
        public static int file_name = 2131362165;
        public static int file_time_tv = 2131362166;
        public static int file_type_imv = 2131362167;
        public static int header = 2131362204;
        public static int hwversion_new = 2131362212;
        public static int info_layout = 2131362231;
        public static int info_selected_num = 2131362232;
        public static int ip_txv = 2131362237;
        public static int item_layout = 2131362241;
        public static int last_preview_time = 2131362250;
        public static int left_icon = 2131362258;
        public static int list_view = 2131362267;
        public static int ll_end = 2131362269;
        public static int media_audio_icon = 2131362340;
        public static int media_bottom_layout = 2131362341;
        public static int media_camera_preview_loading = 2131362342;
        public static int media_camera_pv_image = 2131362343;
        public static int media_connect_loading_bar = 2131362344;
        public static int media_connect_loading_layout = 2131362345;
        public static int media_connect_loading_txt = 2131362346;
        public static int media_file_size_tv = 2131362348;
        public static int media_fullscreen_imgbtn = 2131362349;
        public static int media_last_preview_time = 2131362350;
        public static int media_pb_seekBar = 2131362351;
        public static int media_pb_spinner = 2131362352;
        public static int media_pb_time_duration = 2131362353;
        public static int media_pb_time_lapsed = 2131362354;
        public static int media_play_bottom_layout = 2131362355;
        public static int media_play_imgbtn = 2131362356;
        public static int media_play_imgv = 2131362357;
        public static int media_scale_txt = 2131362358;
        public static int media_stop_btn = 2131362359;
        public static int media_thumbnail = 2131362360;
        public static int media_thumbnail_layout = 2131362361;
        public static int media_top_bar_back = 2131362362;
        public static int media_top_bar_delete = 2131362363;
        public static int media_top_bar_download = 2131362364;
        public static int media_top_bar_layout = 2131362365;
        public static int media_top_bar_more = 2131362366;
        public static int media_top_bar_title = 2131362367;
        public static int media_txv_container = 2131362368;
        public static int message_btn = 2131362374;
        public static int message_layout = 2131362375;
        public static int message_new = 2131362376;
        public static int name_txv = 2131362425;
        public static int panorama_flag = 2131362481;
        public static int pb_loading = 2131362496;
        public static int photo_wall_grid_edit = 2131362505;
        public static int photo_wall_header = 2131362506;
        public static int photo_wall_list_edit = 2131362507;
        public static int play_btn = 2131362517;
        public static int preview_client_count_txv = 2131362524;
        public static int preview_container = 2131362525;
        public static int preview_controller = 2131362526;
        public static int preview_fullscreen_switch = 2131362527;
        public static int preview_render_view = 2131362529;
        public static int preview_size_txv = 2131362530;
        public static int preview_video_bitrate_txv = 2131362531;
        public static int preview_view = 2131362532;
        public static int right_icon_imv = 2131362563;
        public static int right_switch = 2131362565;
        public static int right_text_txv = 2131362566;
        public static int root_layout = 2131362567;
        public static int setting_imv = 2131362601;
        public static int setting_layout = 2131362602;
        public static int setting_listView = 2131362603;
        public static int share_imv = 2131362606;
        public static int share_layout = 2131362607;
        public static int swipe_refresh_layout = 2131362671;
        public static int title_content_txv = 2131362719;
        public static int tv_loading = 2131362739;
        public static int tv_space = 2131362741;
        public static int video_type_flag = 2131362769;
        public static int wifi_imv = 2131362787;
        public static int wifi_layout = 2131362788;

        private id() {
        }
    }

    public static final class layout {
        public static int common_item_layout = 2131558469;
        public static int common_setting_layout = 2131558470;
        public static int file_list_layout = 2131558519;
        public static int item_local_wall_grid_header = 2131558540;
        public static int listview_item = 2131558549;
        public static int listview_item_header = 2131558550;
        public static int media_audio_player_view_layout = 2131558573;
        public static int media_camera_item = 2131558574;
        public static int media_file_list_item = 2131558575;
        public static int media_file_recycler_list_layout = 2131558576;
        public static int media_item_pb_recyclerview_grid = 2131558577;
        public static int media_layout_refresh_footer = 2131558578;
        public static int media_render_view_layout = 2131558579;
        public static int meida_camera_list_layout = 2131558580;
        public static int preview_control_view = 2131558645;
        public static int preview_player_view = 2131558646;
        public static int setting_listview_item = 2131558654;
        public static int video_control_view = 2131558660;
        public static int video_player_view = 2131558661;

        private layout() {
        }
    }

    public static final class string {
        public static int media_dialog_cancel = 2131951982;
        public static int media_dialog_connecting = 2131951983;
        public static int media_dialog_sure = 2131951984;
        public static int media_failed = 2131951985;
        public static int media_selected_num = 2131951986;
        public static int media_text_downloaded = 2131951987;
        public static int media_text_operation_failed = 2131951988;
        public static int media_text_previewing_by_other = 2131951989;
        public static int media_text_stream_launch_failed = 2131951990;
        public static int meida_text_album = 2131951991;
        public static int meida_text_processing = 2131951992;
        public static int meida_text_resolution_hd = 2131951993;
        public static int meida_text_resolution_smooth = 2131951994;
        public static int meida_text_share = 2131951995;

        private string() {
        }
    }

    public static final class styleable {
        public static int[] CameraListView = {2130968758, 2130968759, 2130968821, 2130968962, 2130969002, 2130969010,
                2130969015, 2130969016, 2130969125, 2130969478, 2130969592, 2130969616, 2130969617, 2130969703,
                2130969715};
        public static int CameraListView_camera_name_color = 0;
        public static int CameraListView_camera_name_size = 1;
        public static int CameraListView_circular_color = 2;
        public static int CameraListView_control_icon_size = 3;
        public static int CameraListView_defaule_preview_icon = 4;
        public static int CameraListView_delete_icon = 5;
        public static int CameraListView_device_offline_icon = 6;
        public static int CameraListView_device_online_icon = 7;
        public static int CameraListView_file_icon = 8;
        public static int CameraListView_message_icon = 9;
        public static int CameraListView_play_icon = 10;
        public static int CameraListView_preview_time_color = 11;
        public static int CameraListView_preview_time_size = 12;
        public static int CameraListView_setting_icon = 13;
        public static int CameraListView_share_icon = 14;
        public static int[] CommonItemLayout = {2130969029, 2130969030, 2130969218, 2130969219, 2130969278, 2130969279,
                2130969662, 2130969664, 2130969666, 2130969960, 2130969961};
        public static int CommonItemLayout_divider_color = 0;
        public static int CommonItemLayout_divider_higiht = 1;
        public static int CommonItemLayout_icon_padding = 2;
        public static int CommonItemLayout_icon_size = 3;
        public static int CommonItemLayout_item_padding_left_right = 4;
        public static int CommonItemLayout_item_padding_top_bottom = 5;
        public static int CommonItemLayout_right_switch_color = 6;
        public static int CommonItemLayout_right_text_color = 7;
        public static int CommonItemLayout_right_text_size = 8;
        public static int CommonItemLayout_title_color = 9;
        public static int CommonItemLayout_title_size = 10;
        public static int[] CommonItemView = {2130969276, 2130969663, 2130969665, 2130969727, 2130969729, 2130969730,
                2130969732, 2130969733, 2130969737, 2130969738, 2130969913};
        public static int CommonItemView_item_icon = 0;
        public static int CommonItemView_right_text_background = 1;
        public static int CommonItemView_right_text_content = 2;
        public static int CommonItemView_show_arrow_right = 3;
        public static int CommonItemView_show_divider_bottom = 4;
        public static int CommonItemView_show_divider_top = 5;
        public static int CommonItemView_show_group = 6;
        public static int CommonItemView_show_icon = 7;
        public static int CommonItemView_show_right_switch = 8;
        public static int CommonItemView_show_right_text = 9;
        public static int CommonItemView_text_content = 10;
        public static int[] FileListView = {2130968796, 2130969011, 2130969031, 2130969056, 2130969057, 2130969058,
                2130969059, 2130969060, 2130969061, 2130969068, 2130969069, 2130969070, 2130969184, 2130969230,
                2130969274, 2130969275, 2130969277, 2130969369, 2130969653, 2130969997, 2130969998, 2130970008};
        public static int FileListView_checked_img = 0;
        public static int FileListView_delete_img = 1;
        public static int FileListView_download_img = 2;
        public static int FileListView_edit_bar_background = 3;
        public static int FileListView_edit_bar_cancel_all_icon = 4;
        public static int FileListView_edit_bar_delete_icon = 5;
        public static int FileListView_edit_bar_download_icon = 6;
        public static int FileListView_edit_bar_height = 7;
        public static int FileListView_edit_bar_select_all_icon = 8;
        public static int FileListView_enable_checked = 9;
        public static int FileListView_enable_delete = 10;
        public static int FileListView_enable_download = 11;
        public static int FileListView_grid_span_count = 12;
        public static int FileListView_image_radius = 13;
        public static int FileListView_item_background = 14;
        public static int FileListView_item_height = 15;
        public static int FileListView_item_layout = 16;
        public static int FileListView_layout_type = 17;
        public static int FileListView_refresh_mode = 18;
        public static int FileListView_trigger_type_pir_img = 19;
        public static int FileListView_trigger_type_ring_img = 20;
        public static int FileListView_unchecked_img = 21;
        public static int[] PreviewControlView = {2130968691, 2130969180};
        public static int PreviewControlView_bar_height = 0;
        public static int PreviewControlView_fullscreen_imv = 1;
        public static int[] PreviewPlayerView = {2130968630, 2130968655, 2130968963, 2130969586, 2130969606, 2130969607,
                2130969608, 2130969609, 2130969610, 2130969611, 2130969612, 2130969613, 2130969614, 2130969615,
                2130969618, 2130969619, 2130969620, 2130969621, 2130969622};
        public static int PreviewPlayerView_always_hide_bar = 0;
        public static int PreviewPlayerView_auto_hide_bar = 1;
        public static int PreviewPlayerView_controller_layout_id = 2;
        public static int PreviewPlayerView_perview_player_layout_id = 3;
        public static int PreviewPlayerView_preview_back_icon = 4;
        public static int PreviewPlayerView_preview_buttombar_background = 5;
        public static int PreviewPlayerView_preview_buttombar_height = 6;
        public static int PreviewPlayerView_preview_buttombar_visibility = 7;
        public static int PreviewPlayerView_preview_fullScreen_img_btn_visibility = 8;
        public static int PreviewPlayerView_preview_fullscreen_enter_icon = 9;
        public static int PreviewPlayerView_preview_fullscreen_exit_icon = 10;
        public static int PreviewPlayerView_preview_render_type = 11;
        public static int PreviewPlayerView_preview_show_size_btn = 12;
        public static int PreviewPlayerView_preview_surface_type = 13;
        public static int PreviewPlayerView_preview_title = 14;
        public static int PreviewPlayerView_preview_title_color = 15;
        public static int PreviewPlayerView_preview_topbar_background = 16;
        public static int PreviewPlayerView_preview_topbar_height = 17;
        public static int PreviewPlayerView_preview_topbar_visibility = 18;
        public static int[] VideoPlayerView = {2130970020, 2130970021, 2130970022, 2130970023, 2130970024, 2130970025,
                2130970026, 2130970027, 2130970028, 2130970029, 2130970030, 2130970031, 2130970032, 2130970033,
                2130970034, 2130970035, 2130970036, 2130970037, 2130970038, 2130970039, 2130970040, 2130970041,
                2130970042, 2130970043, 2130970044, 2130970045, 2130970046};
        public static int VideoPlayerView_video_always_hide_bar = 0;
        public static int VideoPlayerView_video_always_hide_top_bar = 1;
        public static int VideoPlayerView_video_auto_hide_bar = 2;
        public static int VideoPlayerView_video_back_icon = 3;
        public static int VideoPlayerView_video_buttombar_background = 4;
        public static int VideoPlayerView_video_buttombar_height = 5;
        public static int VideoPlayerView_video_buttombar_visibility = 6;
        public static int VideoPlayerView_video_circe_play_icon = 7;
        public static int VideoPlayerView_video_controller_layout_id = 8;
        public static int VideoPlayerView_video_delete_btn_visibility = 9;
        public static int VideoPlayerView_video_delete_icon = 10;
        public static int VideoPlayerView_video_download_btn_visibility = 11;
        public static int VideoPlayerView_video_download_icon = 12;
        public static int VideoPlayerView_video_fullScreen_img_btn_visibility = 13;
        public static int VideoPlayerView_video_fullscreen_enter_icon = 14;
        public static int VideoPlayerView_video_fullscreen_exit_icon = 15;
        public static int VideoPlayerView_video_pause_icon = 16;
        public static int VideoPlayerView_video_play_icon = 17;
        public static int VideoPlayerView_video_render_type = 18;
        public static int VideoPlayerView_video_seekbar_drawable = 19;
        public static int VideoPlayerView_video_surface_type = 20;
        public static int VideoPlayerView_video_time_color = 21;
        public static int VideoPlayerView_video_title = 22;
        public static int VideoPlayerView_video_title_color = 23;
        public static int VideoPlayerView_video_topbar_background = 24;
        public static int VideoPlayerView_video_topbar_height = 25;
        public static int VideoPlayerView_video_topbar_visibility = 26;

        private styleable() {
        }
    }
}
