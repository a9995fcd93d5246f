/*
 * Maps each string name to a fixed int identifier through public static final int fields, with no
 * logic, no state and no methods to call. The names run in case-sensitive ASCII order and the
 * values rise with them, starting at 2131886080 for Apps and ending at 2131887135 for yesterday,
 * across 1053 constants. Each field has a literal initializer, which makes it a constant variable
 * in Java, so referencing code embeds the number itself at compile time and only sees a changed
 * value once it is recompiled. No two fields share a value, so callers can use them as distinct
 * switch case labels and as map keys.
 */
package com.ixvidex.virus.security;

/**
 * Declared final, so no subclass can add or shadow identifiers. With the private constructor
 * below, the type works as a namespace of static constants reached as R$string.name, not as an
 * object type.
 */
public final class R$string {

    /**
     * Private and empty, so code outside this class cannot create an instance. Every member is
     * static, so an instance would hold no data anyway.
     */
    private R$string() {}

    /**
     * Capitalized names sort before all lowercase ones in ASCII, because 'A' is 0x41 and 'a' is
     * 0x61. That is why Apps and Recommended come first and take the two lowest values, 2131886080
     * and 2131886081. In hex 2131886080 is 0x7F120000, so the low 16 bits of every later value
     * equal its distance from Apps.
     */
    public static final int Apps = 2131886080;
    /**
     * One above Apps. 'R' (0x52) still sorts below 'a' (0x61), so Recommended comes before
     * abc_action_bar_home_description even though a case-insensitive sort would put it near the
     * end.
     */
    public static final int Recommended = 2131886081;

    /**
     * The 27 abc_ names form one unbroken run from 2131886082 to 2131886108, since 2131886108 -
     * 2131886082 + 1 = 27. The shared prefix keeps them next to each other in sorted order, and
     * their values are adjacent as a result.
     */
    public static final int abc_action_bar_home_description = 2131886082;

    /**
     * Worked check of the base-plus-position pattern. This is the fourth field, at zero-based
     * position 3, and 2131886080 + 3 = 2131886083. The same sum gives the value of every entry up
     * to and including tt_request_pb_error.
     */
    public static final int abc_action_bar_up_description = 2131886083;

    public static final int abc_action_menu_overflow_description = 2131886084;

    public static final int abc_action_mode_done = 2131886085;

    /**
     * After the shared text 'abc_activity', this name continues with '_' (0x5F) and the next name
     * continues with 'c' (0x63). The underscore is lower, so this entry takes 2131886086, one
     * below abc_activitychooserview_choose_application.
     */
    public static final int abc_activity_chooser_view_see_all = 2131886086;

    public static final int abc_activitychooserview_choose_application = 2131886087;

    /**
     * 'f' sorts before 'n', so abc_capital_off (2131886088) precedes abc_capital_on (2131886089).
     * The order of the pair reflects spelling only, so code must pick each one by its name and
     * never by its position.
     */
    public static final int abc_capital_off = 2131886088;

    public static final int abc_capital_on = 2131886089;

    /**
     * Nine abc_menu_*_shortcut_label fields run alt, ctrl, delete, enter, function, meta, shift,
     * space and sym, from 2131886090 to 2131886098. The check is 2131886098 - 2131886090 + 1 = 9.
     */
    public static final int abc_menu_alt_shortcut_label = 2131886090;

    public static final int abc_menu_ctrl_shortcut_label = 2131886091;

    public static final int abc_menu_delete_shortcut_label = 2131886092;

    public static final int abc_menu_enter_shortcut_label = 2131886093;

    public static final int abc_menu_function_shortcut_label = 2131886094;

    public static final int abc_menu_meta_shortcut_label = 2131886095;

    public static final int abc_menu_shift_shortcut_label = 2131886096;

    public static final int abc_menu_space_shortcut_label = 2131886097;

    public static final int abc_menu_sym_shortcut_label = 2131886098;

    /**
     * Not part of the abc_menu_ run, because 'p' sorts after 'm'. It takes the next value,
     * 2131886099, directly after abc_menu_sym_shortcut_label.
     */
    public static final int abc_prepend_shortcut_label = 2131886099;

    public static final int abc_search_hint = 2131886100;

    public static final int abc_searchview_description_clear = 2131886101;

    public static final int abc_searchview_description_query = 2131886102;

    public static final int abc_searchview_description_search = 2131886103;

    public static final int abc_searchview_description_submit = 2131886104;

    public static final int abc_searchview_description_voice = 2131886105;

    public static final int abc_shareactionprovider_share_with = 2131886106;

    public static final int abc_shareactionprovider_share_with_application = 2131886107;

    public static final int abc_toolbar_collapse_description = 2131886108;

    /**
     * First name after the abc_ block. The second letter 'c' follows 'b', so accept takes
     * 2131886109, one above abc_toolbar_collapse_description at 2131886108.
     */
    public static final int accept = 2131886109;

    /**
     * A name that is a prefix of another name sorts first. So ad is 2131886110 and ad_attribution
     * is 2131886111. The same rule places every bare name ahead of its _desc or suffixed forms
     * throughout the list.
     */
    public static final int ad = 2131886110;

    public static final int ad_attribution = 2131886111;

    /**
     * The three add_widget_for_ fields, for app_mgr, clean and virus, hold 2131886112 to
     * 2131886114. The add_widget_step_ fields follow them because 'f' sorts before 's'.
     */
    public static final int add_widget_for_app_mgr = 2131886112;

    public static final int add_widget_for_clean = 2131886113;

    public static final int add_widget_for_virus = 2131886114;

    public static final int add_widget_step_1 = 2131886115;

    /**
     * The step fields interleave as 1, 1_desc, 2, 2_desc, holding 2131886115 to 2131886118. Each
     * _desc name extends the name just before it, and a prefix always sorts first.
     */
    public static final int add_widget_step_1_desc = 2131886116;

    public static final int add_widget_step_2 = 2131886117;

    public static final int add_widget_step_2_desc = 2131886118;

    /**
     * 'add_widget_' has '_' (0x5F) where 'add_widgets' has 's' (0x73). So this field comes after
     * every add_widget_ entry and takes 2131886119.
     */
    public static final int add_widgets_manually = 2131886119;

    public static final int advanced = 2131886120;

    public static final int agreement_desc = 2131886121;

    /**
     * The al_exo_ block holds 54 fields, from 2131886122 to 2131886175, since 2131886175 -
     * 2131886122 + 1 = 54. Every value in the block is unique within the class, as the single
     * rising sequence guarantees.
     */
    public static final int al_exo_controls_cc_disabled_description = 2131886122;

    public static final int al_exo_controls_cc_enabled_description = 2131886123;

    public static final int al_exo_controls_custom_playback_speed = 2131886124;

    public static final int al_exo_controls_fastforward_description = 2131886125;

    public static final int al_exo_controls_fullscreen_enter_description = 2131886126;

    public static final int al_exo_controls_fullscreen_exit_description = 2131886127;

    public static final int al_exo_controls_hide = 2131886128;

    public static final int al_exo_controls_next_description = 2131886129;

    public static final int al_exo_controls_overflow_hide_description = 2131886130;

    public static final int al_exo_controls_overflow_show_description = 2131886131;

    public static final int al_exo_controls_pause_description = 2131886132;

    public static final int al_exo_controls_play_description = 2131886133;

    public static final int al_exo_controls_playback_speed = 2131886134;

    /**
     * playback_speed_normal extends al_exo_controls_playback_speed, so it follows it directly:
     * 2131886134 and then 2131886135.
     */
    public static final int al_exo_controls_playback_speed_normal = 2131886135;

    public static final int al_exo_controls_previous_description = 2131886136;

    public static final int al_exo_controls_repeat_all_description = 2131886137;

    public static final int al_exo_controls_repeat_off_description = 2131886138;

    public static final int al_exo_controls_repeat_one_description = 2131886139;

    public static final int al_exo_controls_rewind_description = 2131886140;

    public static final int al_exo_controls_seek_bar_description = 2131886141;

    public static final int al_exo_controls_settings_description = 2131886142;

    public static final int al_exo_controls_show = 2131886143;

    public static final int al_exo_controls_shuffle_off_description = 2131886144;

    public static final int al_exo_controls_shuffle_on_description = 2131886145;

    public static final int al_exo_controls_stop_description = 2131886146;

    public static final int al_exo_controls_time_placeholder = 2131886147;

    public static final int al_exo_controls_vr_description = 2131886148;

    public static final int al_exo_download_completed = 2131886149;

    public static final int al_exo_download_description = 2131886150;

    public static final int al_exo_download_downloading = 2131886151;

    public static final int al_exo_download_failed = 2131886152;

    public static final int al_exo_download_notification_channel_name = 2131886153;

    public static final int al_exo_download_paused = 2131886154;

    public static final int al_exo_download_paused_for_network = 2131886155;

    public static final int al_exo_download_paused_for_wifi = 2131886156;

    public static final int al_exo_download_removing = 2131886157;

    /**
     * al_exo_item_list comes after the whole al_exo_download_ run because 'i' sorts after 'd'. Its
     * value, 2131886158, is one above al_exo_download_removing.
     */
    public static final int al_exo_item_list = 2131886158;

    public static final int al_exo_track_bitrate = 2131886159;

    public static final int al_exo_track_mono = 2131886160;

    public static final int al_exo_track_resolution = 2131886161;

    public static final int al_exo_track_role_alternate = 2131886162;

    public static final int al_exo_track_role_closed_captions = 2131886163;

    public static final int al_exo_track_role_commentary = 2131886164;

    public static final int al_exo_track_role_supplementary = 2131886165;

    public static final int al_exo_track_selection_auto = 2131886166;

    public static final int al_exo_track_selection_none = 2131886167;

    public static final int al_exo_track_selection_title_audio = 2131886168;

    public static final int al_exo_track_selection_title_text = 2131886169;

    public static final int al_exo_track_selection_title_video = 2131886170;

    /**
     * Stereo, the bare surround name, and then the two surround_N_point_1 names run 2131886171 to
     * 2131886174. The bare name precedes its longer forms, and '5' (0x35) sorts before '7' (0x37).
     */
    public static final int al_exo_track_stereo = 2131886171;

    public static final int al_exo_track_surround = 2131886172;

    public static final int al_exo_track_surround_5_point_1 = 2131886173;

    public static final int al_exo_track_surround_7_point_1 = 2131886174;

    public static final int al_exo_track_unknown = 2131886175;

    /**
     * all, all_data, all_file_dialog_photo_compress_desc and all_notifications_cleaned all come
     * before allow_all_file_permission. At the fourth character, 'all_' has '_' where 'allo' has
     * 'o', and '_' is lower. The five fields run 2131886176 to 2131886180.
     */
    public static final int all = 2131886176;

    public static final int all_data = 2131886177;

    public static final int all_file_dialog_photo_compress_desc = 2131886178;

    public static final int all_notifications_cleaned = 2131886179;

    public static final int allow_all_file_permission = 2131886180;

    public static final int allow_permission = 2131886181;

    /**
     * Like every field here, androidx_startup holds only an int, 2131886182. The class itself
     * contains no text for any name.
     */
    public static final int androidx_startup = 2131886182;

    public static final int app_install = 2131886183;

    public static final int app_last_usage = 2131886184;

    public static final int app_launches = 2131886185;

    public static final int app_launches_bold = 2131886186;

    public static final int app_lock = 2131886187;

    public static final int app_lock_function_desc = 2131886188;

    public static final int app_lock_is_closed = 2131886189;

    public static final int app_lock_is_on = 2131886190;

    public static final int app_lock_protect_desc = 2131886191;

    public static final int app_manager = 2131886192;

    public static final int app_name = 2131886193;

    public static final int app_size = 2131886194;

    public static final int app_usage = 2131886195;

    /**
     * The name is kept as spelled. It sorts after app_usage at 2131886195 because it extends that
     * name, so it takes 2131886196.
     */
    public static final int app_usage_time_titel = 2131886196;

    /**
     * 'app_' has '_' (0x5F) where 'appb' has 'b' (0x62). So appbar_scrolling_view_behavior comes
     * after every app_ name and takes 2131886197.
     */
    public static final int appbar_scrolling_view_behavior = 2131886197;

    /**
     * The 12 applovin_ fields hold 2131886198 to 2131886209. 'b' sorts before 'l', so appbar
     * precedes this group.
     */
    public static final int applovin_agree_message = 2131886198;

    public static final int applovin_alt_privacy_policy_text = 2131886199;

    public static final int applovin_continue_button_text = 2131886200;

    public static final int applovin_creative_debugger_disabled_text = 2131886201;

    public static final int applovin_creative_debugger_no_ads_text = 2131886202;

    /**
     * Holds the identifier 2131886203, as plain an int as its neighbours. The field does not
     * contain an id string itself, only the number callers pass along.
     */
    public static final int applovin_id = 2131886203;

    public static final int applovin_list_item_image_description = 2131886204;

    public static final int applovin_pp_and_tos_title = 2131886205;

    public static final int applovin_pp_title = 2131886206;

    public static final int applovin_privacy_policy_text = 2131886207;

    public static final int applovin_terms_of_service_text = 2131886208;

    public static final int applovin_terms_of_use_text = 2131886209;

    public static final int audio = 2131886210;

    public static final int average_current = 2131886211;

    public static final int average_temp = 2131886212;

    public static final int battery_capacity = 2131886213;

    public static final int battery_health = 2131886214;

    /**
     * battery_info (2131886215) precedes battery_information (2131886216) because the first name
     * is a prefix of the second. Both sit after battery_health and before battery_temp.
     */
    public static final int battery_info = 2131886215;

    public static final int battery_information = 2131886216;

    public static final int battery_temp = 2131886217;

    public static final int battery_type = 2131886218;

    public static final int best = 2131886219;

    /**
     * At the ninth character, 'big_file_' has '_' where 'big_files' has 's', so this field
     * (2131886220) comes before big_files_clean_nothing_desc (2131886221).
     */
    public static final int big_file_clean_permission_needed = 2131886220;

    public static final int big_files_clean_nothing_desc = 2131886221;

    /**
     * 'big_files_clean_' has '_' (0x5F) where 'big_files_cleane' has 'e' (0x65). So
     * clean_nothing_desc precedes cleaned, and cleaned takes 2131886222.
     */
    public static final int big_files_cleaned = 2131886222;

    /**
     * bottom_sheet_behavior (2131886223) comes before bottomsheet_action_expand_halfway
     * (2131886224) because '_' sorts below 's' at the seventh character.
     */
    public static final int bottom_sheet_behavior = 2131886223;

    public static final int bottomsheet_action_expand_halfway = 2131886224;

    public static final int brand = 2131886225;

    public static final int breakdown = 2131886226;

    public static final int btn_clean = 2131886227;

    public static final int btn_not_select = 2131886228;

    /**
     * campaign_appName, campaign_iconUrl and campaign_imageUrl run 2131886229 to 2131886231. In
     * 'ico' versus 'ima', 'c' sorts below 'm', and the mixed-case letters later in each name do
     * not affect this order.
     */
    public static final int campaign_appName = 2131886229;

    public static final int campaign_iconUrl = 2131886230;

    public static final int campaign_imageUrl = 2131886231;

    /**
     * can_be_compressed (2131886232) precedes cancel (2131886233) because '_' (0x5F) sorts below
     * 'c' (0x63) at the fourth character.
     */
    public static final int can_be_compressed = 2131886232;

    public static final int cancel = 2131886233;

    public static final int cancel_pwd = 2131886234;

    public static final int cancel_select_all = 2131886235;

    /**
     * The name is kept as spelled. 'l' sorts before 'n', so it takes 2131886236, just ahead of
     * centigrade.
     */
    public static final int celluar_data = 2131886236;

    public static final int centigrade = 2131886237;

    public static final int character_counter_content_description = 2131886238;

    public static final int character_counter_overflowed_content_description = 2131886239;

    public static final int character_counter_pattern = 2131886240;

    public static final int charging_speed = 2131886241;

    public static final int charging_type = 2131886242;

    public static final int check = 2131886243;

    public static final int check_app_junk = 2131886244;

    public static final int check_clean_desc = 2131886245;

    /**
     * check_clean_desc_n extends check_clean_desc, so it follows it directly at 2131886246.
     * chip_text comes next because 'i' sorts after 'e'.
     */
    public static final int check_clean_desc_n = 2131886246;

    public static final int chip_text = 2131886247;

    public static final int choose_a_type = 2131886248;

    public static final int clean = 2131886249;

    public static final int clean_all = 2131886250;

    public static final int clean_big_files = 2131886251;

    public static final int clean_big_files_desc = 2131886252;

    public static final int clean_junk = 2131886253;

    public static final int clean_now = 2131886254;

    public static final int clean_professional = 2131886255;

    public static final int clean_professional_desc = 2131886256;

    /**
     * clean_sdk_file_brower_* (2131886257 and 2131886258) and clean_whatsapp sort before every
     * clear_ name. At the fifth character 'clean' has 'n' and 'clear' has 'r'.
     */
    public static final int clean_sdk_file_brower_dialog_select_type = 2131886257;

    public static final int clean_sdk_file_brower_notopen_tips = 2131886258;

    public static final int clean_whatsapp = 2131886259;

    /**
     * The 14 clear_sdk_ fields run from bigfile_other to trash_uninstalled, 2131886260 to
     * 2131886273. trash_title_suffix lands between trash_system and trash_uninstalled because 'sy'
     * < 'ti' < 'un'.
     */
    public static final int clear_sdk_bigfile_other = 2131886260;

    public static final int clear_sdk_cache_title_suffix = 2131886261;

    public static final int clear_sdk_date_sort_in_month = 2131886262;

    public static final int clear_sdk_date_sort_in_week = 2131886263;

    public static final int clear_sdk_date_sort_out_month = 2131886264;

    public static final int clear_sdk_founded = 2131886265;

    public static final int clear_sdk_trash_adplugin = 2131886266;

    public static final int clear_sdk_trash_apk = 2131886267;

    public static final int clear_sdk_trash_bigfile = 2131886268;

    public static final int clear_sdk_trash_data = 2131886269;

    public static final int clear_sdk_trash_memory = 2131886270;

    public static final int clear_sdk_trash_system = 2131886271;

    public static final int clear_sdk_trash_title_suffix = 2131886272;

    public static final int clear_sdk_trash_uninstalled = 2131886273;

    public static final int clear_text_end_icon_content_description = 2131886274;

    public static final int cold = 2131886275;

    /**
     * The 23 com_facebook_ fields hold 2131886276 to 2131886298. They precede common_cancel
     * because 'com_' has '_' where 'comm' has 'm'.
     */
    public static final int com_facebook_device_auth_instructions = 2131886276;

    public static final int com_facebook_image_download_unknown_error = 2131886277;

    public static final int com_facebook_internet_permission_error_message = 2131886278;

    public static final int com_facebook_internet_permission_error_title = 2131886279;

    public static final int com_facebook_like_button_liked = 2131886280;

    public static final int com_facebook_like_button_not_liked = 2131886281;

    public static final int com_facebook_loading = 2131886282;

    public static final int com_facebook_loginview_cancel_action = 2131886283;

    public static final int com_facebook_loginview_log_in_button = 2131886284;

    public static final int com_facebook_loginview_log_in_button_continue = 2131886285;

    public static final int com_facebook_loginview_log_in_button_long = 2131886286;

    public static final int com_facebook_loginview_log_out_action = 2131886287;

    public static final int com_facebook_loginview_log_out_button = 2131886288;

    public static final int com_facebook_loginview_logged_in_as = 2131886289;

    public static final int com_facebook_loginview_logged_in_using_facebook = 2131886290;

    public static final int com_facebook_send_button_text = 2131886291;

    public static final int com_facebook_share_button_text = 2131886292;

    public static final int com_facebook_smart_device_instructions = 2131886293;

    public static final int com_facebook_smart_device_instructions_or = 2131886294;

    public static final int com_facebook_smart_login_confirmation_cancel = 2131886295;

    public static final int com_facebook_smart_login_confirmation_continue_as = 2131886296;

    public static final int com_facebook_smart_login_confirmation_title = 2131886297;

    public static final int com_facebook_tooltip_default = 2131886298;

    public static final int common_cancel = 2131886299;

    public static final int common_close = 2131886300;

    public static final int common_confirm = 2131886301;

    /**
     * The 15 common_google_play_services_ fields hold 2131886302 to 2131886316. They fall between
     * common_confirm and common_notice because 'c' < 'g' < 'n'.
     */
    public static final int common_google_play_services_enable_button = 2131886302;

    public static final int common_google_play_services_enable_text = 2131886303;

    public static final int common_google_play_services_enable_title = 2131886304;

    public static final int common_google_play_services_install_button = 2131886305;

    public static final int common_google_play_services_install_text = 2131886306;

    public static final int common_google_play_services_install_title = 2131886307;

    public static final int common_google_play_services_notification_channel_name = 2131886308;

    public static final int common_google_play_services_notification_ticker = 2131886309;

    public static final int common_google_play_services_unknown_issue = 2131886310;

    public static final int common_google_play_services_unsupported_text = 2131886311;

    public static final int common_google_play_services_update_button = 2131886312;

    public static final int common_google_play_services_update_text = 2131886313;

    public static final int common_google_play_services_update_title = 2131886314;

    public static final int common_google_play_services_updating_text = 2131886315;

    public static final int common_google_play_services_wear_update_text = 2131886316;

    public static final int common_notice = 2131886317;

    public static final int common_open_on_phone = 2131886318;

    public static final int common_selected = 2131886319;

    public static final int common_signin_button_text = 2131886320;

    public static final int common_signin_button_text_long = 2131886321;

    public static final int common_unselected = 2131886322;

    /**
     * compress, compress_result_defeat, compressing and compression_ratio run 2131886323 to
     * 2131886326. '_' sorts below 'i', and 'compressin' sorts below 'compressio' because 'n' <
     * 'o'.
     */
    public static final int compress = 2131886323;

    public static final int compress_result_defeat = 2131886324;

    public static final int compressing = 2131886325;

    public static final int compression_ratio = 2131886326;

    public static final int continue_to_clean = 2131886327;

    public static final int continue_use = 2131886328;

    public static final int copy_toast_msg = 2131886329;

    public static final int cpu = 2131886330;

    public static final int create_shortcut = 2131886331;

    public static final int days = 2131886332;

    public static final int defaults = 2131886333;

    /**
     * delete, delete_original_image and delete_pics take 2131886334 to 2131886336. The bare name
     * comes first because it is a prefix of the other two.
     */
    public static final int delete = 2131886334;

    public static final int delete_original_image = 2131886335;

    public static final int delete_pics = 2131886336;

    public static final int desc_n_question_handle = 2131886337;

    public static final int desc_scanning = 2131886338;

    public static final int desc_usb_enable = 2131886339;

    public static final int desc_usb_risk_dialog_desc = 2131886340;

    public static final int device = 2131886341;

    public static final int device_info = 2131886342;

    public static final int dialog_exit_scan_desc = 2131886343;

    public static final int dialog_files_delete = 2131886344;

    public static final int document = 2131886345;

    /**
     * draw_a_new_unlock_pattern (2131886346) precedes draw_at_least_four_dots (2131886347) because
     * 'draw_a_' has '_' where 'draw_at' has 't'.
     */
    public static final int draw_a_new_unlock_pattern = 2131886346;

    public static final int draw_at_least_four_dots = 2131886347;

    public static final int draw_overlays_permission_desc = 2131886348;

    public static final int draw_the_pattern_again_to_confirm = 2131886349;

    public static final int dup_file_clean_permission_needed = 2131886350;

    public static final int dup_file_nothing_desc = 2131886351;

    /**
     * 'dup_file_' has '_' where 'dup_files' has 's', so dup_files_clean follows both dup_file_
     * fields and takes 2131886352.
     */
    public static final int dup_files_clean = 2131886352;

    /**
     * The dyAction_, dyEffect_ and dyStrategy_ groups follow in that order because 'A' < 'E' <
     * 'S'. Their 16 fields hold 2131886353 to 2131886369, and dyStrategy_ alone accounts for eight
     * of them.
     */
    public static final int dyAction_getClick = 2131886353;

    public static final int dyAction_getLogicClick = 2131886354;

    public static final int dyAction_getLongClick = 2131886355;

    public static final int dyAction_getMove = 2131886356;

    public static final int dyAction_getWobble = 2131886357;

    public static final int dyEffect_getCountDown = 2131886358;

    public static final int dyEffect_getVisible = 2131886359;

    public static final int dyEffect_getVisibleParam = 2131886360;

    public static final int dyEffect_getWobble = 2131886361;

    public static final int dyStrategy_feedback = 2131886362;

    public static final int dyStrategy_getActivity = 2131886363;

    public static final int dyStrategy_getClose = 2131886364;

    public static final int dyStrategy_getDeeplink = 2131886365;

    public static final int dyStrategy_getDownload = 2131886366;

    public static final int dyStrategy_notice = 2131886367;

    public static final int dyStrategy_permissionInfo = 2131886368;

    public static final int dyStrategy_privateAddress = 2131886369;

    public static final int electric_current = 2131886370;

    public static final int email_input_hint = 2131886371;

    public static final int email_input_ok = 2131886372;

    public static final int email_saved = 2131886373;

    public static final int empty_feedback = 2131886374;

    public static final int enable = 2131886375;

    public static final int enable_now = 2131886376;

    public static final int enter_a_new_number_pwd = 2131886377;

    public static final int enter_number_again_to_confirm = 2131886378;

    public static final int error_icon_content_description = 2131886379;

    public static final int estimated_full_charge = 2131886380;

    public static final int exit_content = 2131886381;

    public static final int exposed_dropdown_menu_content_description = 2131886382;

    public static final int fab_transformation_scrim_behavior = 2131886383;

    public static final int fab_transformation_sheet_behavior = 2131886384;

    /**
     * This field sits apart from the com_facebook_ block because its name starts with 'f'. It
     * takes 2131886385, far from 2131886276 to 2131886298.
     */
    public static final int facebook_app_id = 2131886385;

    public static final int failure = 2131886386;

    public static final int fallback_menu_item_copy_link = 2131886387;

    public static final int fallback_menu_item_open_in_browser = 2131886388;

    public static final int fallback_menu_item_share_link = 2131886389;

    /**
     * The ten feedback fields run 2131886390 to 2131886399, starting with the bare feedback and
     * ending with feedback_suc. feedback_send precedes feedback_sending because it is a prefix of
     * it.
     */
    public static final int feedback = 2131886390;

    public static final int feedback_dialog_title = 2131886391;

    public static final int feedback_exit_prompt_msg = 2131886392;

    public static final int feedback_fail = 2131886393;

    public static final int feedback_hint = 2131886394;

    public static final int feedback_lack_words = 2131886395;

    public static final int feedback_limit_words = 2131886396;

    public static final int feedback_send = 2131886397;

    public static final int feedback_sending = 2131886398;

    public static final int feedback_suc = 2131886399;

    public static final int fingerprint_auth_failure = 2131886400;

    public static final int fingerprint_auth_forbidden = 2131886401;

    public static final int fingerprint_auth_hint = 2131886402;

    public static final int foreground_background = 2131886403;

    public static final int forget_password = 2131886404;

    public static final int forget_password_title = 2131886405;

    /**
     * The 11 function_ fields run 2131886406 to 2131886416. function_app_launch_logs precedes
     * function_app_logs because 'la' sorts below 'lo'.
     */
    public static final int function_app_launch_logs = 2131886406;

    public static final int function_app_logs = 2131886407;

    public static final int function_app_manage = 2131886408;

    public static final int function_app_use_logs = 2131886409;

    public static final int function_battery_msg = 2131886410;

    public static final int function_device_msg = 2131886411;

    public static final int function_hours_of_screen_use = 2131886412;

    public static final int function_network_data = 2131886413;

    public static final int function_photo_clean = 2131886414;

    public static final int function_photo_compress = 2131886415;

    public static final int function_same_file_clean = 2131886416;

    /**
     * Mixed case inside a name does not break the ordering rule here. gcm_ sorts after function_
     * by its first letter, so the field takes 2131886417.
     */
    public static final int gcm_defaultSenderId = 2131886417;

    public static final int gif = 2131886418;

    public static final int go_setting = 2131886419;

    public static final int good = 2131886420;

    public static final int google_api_key = 2131886421;

    public static final int google_app_id = 2131886422;

    public static final int google_crash_reporting_api_key = 2131886423;

    public static final int google_storage_bucket = 2131886424;

    public static final int grant_cache_clean_text = 2131886425;

    public static final int grant_the_permission_to_improve_stability_suggestions = 2131886426;

    public static final int group_lock_screen_settings_title = 2131886427;

    public static final int group_pwd_title = 2131886428;

    public static final int guide_floating_window_desc = 2131886429;

    public static final int guide_usage_setting_desc = 2131886430;

    public static final int guide_usage_setting_desc_boost = 2131886431;

    public static final int hide_bottom_view_on_scroll_behavior = 2131886432;

    /**
     * The nine hint_ fields run 2131886433 to 2131886441. hint_photo_clear_delete precedes
     * hint_photo_delete_hint because 'c' sorts below 'd'.
     */
    public static final int hint_connect_stronger_wifi = 2131886433;

    public static final int hint_delete_hint = 2131886434;

    public static final int hint_open_wifi = 2131886435;

    public static final int hint_photo_clear_delete = 2131886436;

    public static final int hint_photo_delete_hint = 2131886437;

    public static final int hint_recovered_message = 2131886438;

    public static final int hint_setting_usb_enable = 2131886439;

    public static final int hint_usb_enable = 2131886440;

    public static final int hint_wifi_safe_scanning = 2131886441;

    public static final int icon_content_description = 2131886442;

    public static final int ignorebattery_btn = 2131886443;

    public static final int ignorebattery_lock_content = 2131886444;

    public static final int ignorebattery_notifi_content = 2131886445;

    public static final int ignorebattery_result_content = 2131886446;

    public static final int ignorebattery_result_title = 2131886447;

    public static final int image = 2131886448;

    public static final int image_clean_permission_needed = 2131886449;

    public static final int improve_stability = 2131886450;

    public static final int init_view_btn_text = 2131886451;

    public static final int init_view_desc = 2131886452;

    public static final int installation = 2131886453;

    public static final int installed = 2131886454;

    public static final int intruder_reminder = 2131886455;

    public static final int intruder_reminder_desc = 2131886456;

    public static final int intruder_selfie = 2131886457;

    public static final int intruder_selfie_desc = 2131886458;

    public static final int intruder_selfie_detail_desc = 2131886459;

    public static final int item_clean_total = 2131886460;

    public static final int item_hide_pattern_line = 2131886461;

    public static final int item_lock_mode = 2131886462;

    /**
     * item_lock_mode (2131886462) is a prefix of the next three names, so it comes first. Its
     * variants then sort by their next characters: after_ < at_ < exit_.
     */
    public static final int item_lock_mode_after_screen_off_three_minutes = 2131886463;

    public static final int item_lock_mode_at_screen_off = 2131886464;

    public static final int item_lock_mode_exit_app = 2131886465;

    public static final int item_new_app_prompt = 2131886466;

    public static final int item_new_app_prompt_desc = 2131886467;

    public static final int item_pwd_change = 2131886468;

    public static final int item_pwd_retrieve = 2131886469;

    public static final int item_pwd_type = 2131886470;

    public static final int item_pwd_type_number = 2131886471;

    public static final int item_pwd_type_pattern = 2131886472;

    public static final int item_select_tips = 2131886473;

    public static final int item_vibration_prompt = 2131886474;

    public static final int item_view_role_description = 2131886475;

    public static final int junk_is_cleand = 2131886476;

    public static final int junk_notifications = 2131886477;

    public static final int label = 2131886478;

    public static final int last_used = 2131886479;

    public static final int launches = 2131886480;

    /**
     * The name is kept as spelled. It sorts just before loading_ad because 'loadd' < 'loadi', and
     * takes 2131886481.
     */
    public static final int loadding = 2131886481;

    public static final int loading_ad = 2131886482;

    public static final int location_permission_desc = 2131886483;

    public static final int location_permission_title = 2131886484;

    public static final int location_permission_toast = 2131886485;

    public static final int locked_apps = 2131886486;

    public static final int log_tag = 2131886487;

    /**
     * The 15 m3_ fields run 2131886488 to 2131886502. '3' (0x33) sorts below 'S' (0x53) and 'a'
     * (0x61), so this block comes before both mSplashData_ and manager.
     */
    public static final int m3_ref_typeface_brand_medium = 2131886488;

    public static final int m3_ref_typeface_brand_regular = 2131886489;

    public static final int m3_ref_typeface_plain_medium = 2131886490;

    public static final int m3_ref_typeface_plain_regular = 2131886491;

    public static final int m3_sys_motion_easing_emphasized = 2131886492;

    public static final int m3_sys_motion_easing_emphasized_accelerate = 2131886493;

    public static final int m3_sys_motion_easing_emphasized_decelerate = 2131886494;

    public static final int m3_sys_motion_easing_emphasized_path_data = 2131886495;

    public static final int m3_sys_motion_easing_legacy = 2131886496;

    public static final int m3_sys_motion_easing_legacy_accelerate = 2131886497;

    public static final int m3_sys_motion_easing_legacy_decelerate = 2131886498;

    public static final int m3_sys_motion_easing_linear = 2131886499;

    public static final int m3_sys_motion_easing_standard = 2131886500;

    public static final int m3_sys_motion_easing_standard_accelerate = 2131886501;

    public static final int m3_sys_motion_easing_standard_decelerate = 2131886502;

    /**
     * The six mSplashData_ fields hold 2131886503 to 2131886508. They fall between m3_ and manager
     * because 'S' (0x53) is above '3' (0x33) and below 'a' (0x61).
     */
    public static final int mSplashData_setAdClickText = 2131886503;

    public static final int mSplashData_setAppInfo = 2131886504;

    public static final int mSplashData_setCountDownText = 2131886505;

    public static final int mSplashData_setLogoImage = 2131886506;

    public static final int mSplashData_setLogoText = 2131886507;

    public static final int mSplashData_setNoticeImage = 2131886508;

    public static final int manager = 2131886509;

    /**
     * The 20 material_ fields hold 2131886510 to 2131886529. They are followed by the 25 mbridge_
     * fields (2131886530 to 2131886554), since 'a' < 'b'.
     */
    public static final int material_clock_display_divider = 2131886510;

    public static final int material_clock_toggle_content_description = 2131886511;

    public static final int material_hour_selection = 2131886512;

    public static final int material_hour_suffix = 2131886513;

    public static final int material_minute_selection = 2131886514;

    public static final int material_minute_suffix = 2131886515;

    public static final int material_motion_easing_accelerated = 2131886516;

    public static final int material_motion_easing_decelerated = 2131886517;

    public static final int material_motion_easing_emphasized = 2131886518;

    public static final int material_motion_easing_linear = 2131886519;

    public static final int material_motion_easing_standard = 2131886520;

    public static final int material_slider_range_end = 2131886521;

    public static final int material_slider_range_start = 2131886522;

    public static final int material_timepicker_am = 2131886523;

    public static final int material_timepicker_clock_mode_description = 2131886524;

    public static final int material_timepicker_hour = 2131886525;

    public static final int material_timepicker_minute = 2131886526;

    public static final int material_timepicker_pm = 2131886527;

    public static final int material_timepicker_select_time = 2131886528;

    public static final int material_timepicker_text_input_mode_description = 2131886529;

    public static final int mbridge_cm_feedback_btn_text = 2131886530;

    public static final int mbridge_cm_feedback_dialog_close_close = 2131886531;

    public static final int mbridge_cm_feedback_dialog_close_submit = 2131886532;

    public static final int mbridge_cm_feedback_dialog_content_fraud = 2131886533;

    public static final int mbridge_cm_feedback_dialog_content_misleading = 2131886534;

    public static final int mbridge_cm_feedback_dialog_content_not_play = 2131886535;

    public static final int mbridge_cm_feedback_dialog_content_other = 2131886536;

    public static final int mbridge_cm_feedback_dialog_content_por_violence = 2131886537;

    public static final int mbridge_cm_feedback_dialog_content_sound_problems = 2131886538;

    public static final int mbridge_cm_feedback_dialog_privacy_des = 2131886539;

    public static final int mbridge_cm_feedback_dialog_submit_notice = 2131886540;

    public static final int mbridge_cm_feedback_dialog_title = 2131886541;

    public static final int mbridge_reward_appdesc = 2131886542;

    public static final int mbridge_reward_apptitle = 2131886543;

    public static final int mbridge_reward_clickable_cta_btntext = 2131886544;

    public static final int mbridge_reward_endcard_ad = 2131886545;

    public static final int mbridge_reward_endcard_vast_notice = 2131886546;

    public static final int mbridge_reward_heat_count_unit = 2131886547;

    public static final int mbridge_reward_install = 2131886548;

    public static final int mbridge_reward_video_view_reward_time_complete = 2131886549;

    public static final int mbridge_reward_video_view_reward_time_left = 2131886550;

    public static final int mbridge_reward_viewed_text_str = 2131886551;

    public static final int mbridge_splash_count_time_can_skip = 2131886552;

    public static final int mbridge_splash_count_time_can_skip_not = 2131886553;

    public static final int mbridge_splash_count_time_can_skip_s = 2131886554;

    public static final int menu_forget_pwd = 2131886555;

    public static final int menu_more = 2131886556;

    public static final int menu_setting = 2131886557;

    public static final int menu_theme = 2131886558;

    public static final int messenger_send_button_text = 2131886559;

    public static final int mobile = 2131886560;

    public static final int mobile_mb = 2131886561;

    public static final int model = 2131886562;

    /**
     * The 36 mtrl_ fields run 2131886563 to 2131886598. 'mt' sorts after 'mo' (mobile_mb at
     * 2131886561) and after model at 2131886562.
     */
    public static final int mtrl_badge_numberless_content_description = 2131886563;

    public static final int mtrl_chip_close_icon_content_description = 2131886564;

    public static final int mtrl_exceed_max_badge_number_content_description = 2131886565;

    public static final int mtrl_exceed_max_badge_number_suffix = 2131886566;

    public static final int mtrl_picker_a11y_next_month = 2131886567;

    public static final int mtrl_picker_a11y_prev_month = 2131886568;

    public static final int mtrl_picker_announce_current_selection = 2131886569;

    public static final int mtrl_picker_cancel = 2131886570;

    public static final int mtrl_picker_confirm = 2131886571;

    public static final int mtrl_picker_date_header_selected = 2131886572;

    public static final int mtrl_picker_date_header_title = 2131886573;

    public static final int mtrl_picker_date_header_unselected = 2131886574;

    public static final int mtrl_picker_day_of_week_column_header = 2131886575;

    public static final int mtrl_picker_invalid_format = 2131886576;

    public static final int mtrl_picker_invalid_format_example = 2131886577;

    public static final int mtrl_picker_invalid_format_use = 2131886578;

    public static final int mtrl_picker_invalid_range = 2131886579;

    public static final int mtrl_picker_navigate_to_year_description = 2131886580;

    public static final int mtrl_picker_out_of_range = 2131886581;

    public static final int mtrl_picker_range_header_only_end_selected = 2131886582;

    public static final int mtrl_picker_range_header_only_start_selected = 2131886583;

    public static final int mtrl_picker_range_header_selected = 2131886584;

    public static final int mtrl_picker_range_header_title = 2131886585;

    public static final int mtrl_picker_range_header_unselected = 2131886586;

    public static final int mtrl_picker_save = 2131886587;

    public static final int mtrl_picker_text_input_date_hint = 2131886588;

    public static final int mtrl_picker_text_input_date_range_end_hint = 2131886589;

    public static final int mtrl_picker_text_input_date_range_start_hint = 2131886590;

    public static final int mtrl_picker_text_input_day_abbr = 2131886591;

    public static final int mtrl_picker_text_input_month_abbr = 2131886592;

    public static final int mtrl_picker_text_input_year_abbr = 2131886593;

    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131886594;

    public static final int mtrl_picker_toggle_to_day_selection = 2131886595;

    public static final int mtrl_picker_toggle_to_text_input_mode = 2131886596;

    public static final int mtrl_picker_toggle_to_year_selection = 2131886597;

    public static final int mtrl_timepicker_confirm = 2131886598;

    public static final int name = 2131886599;

    public static final int native_body = 2131886600;

    public static final int native_headline = 2131886601;

    public static final int native_media_view = 2131886602;

    public static final int nc_count_unit = 2131886603;

    public static final int need_permission = 2131886604;

    public static final int network_data = 2131886605;

    public static final int network_loading_error = 2131886606;

    public static final int network_send_error = 2131886607;

    public static final int new_install_app_locked = 2131886608;

    public static final int new_install_app_tips = 2131886609;

    public static final int no_file_found = 2131886610;

    public static final int no_fingerprints_registered = 2131886611;

    public static final int no_pattern_password = 2131886612;

    public static final int no_photo_need_clear = 2131886613;

    public static final int no_pin_password = 2131886614;

    public static final int no_use_videos_clean = 2131886615;

    public static final int normal = 2131886616;

    /**
     * The 23 notification_ fields run 2131886617 to 2131886639. The three
     * notifications_permission_ fields come after them at 2131886640 to 2131886642, because '_'
     * sorts below 's'.
     */
    public static final int notification_clean_close_confirm_hint = 2131886617;

    public static final int notification_clean_desc = 2131886618;

    public static final int notification_clean_dialog_desc = 2131886619;

    public static final int notification_clean_setting_disable_desc = 2131886620;

    public static final int notification_clean_setting_enable_desc = 2131886621;

    public static final int notification_clean_setting_enable_header_desc = 2131886622;

    public static final int notification_cleaner = 2131886623;

    public static final int notification_cleaner_desc = 2131886624;

    public static final int notification_cleaner_guide_desc = 2131886625;

    public static final int notification_clear_result_card_title = 2131886626;

    public static final int notification_enable_guide_desc = 2131886627;

    public static final int notification_guide_notification_counts = 2131886628;

    public static final int notification_list_empty_desc = 2131886629;

    public static final int notification_post = 2131886630;

    public static final int notification_post_btn = 2131886631;

    public static final int notification_setting_black_list_title = 2131886632;

    public static final int notification_setting_guide_desc = 2131886633;

    public static final int notification_setting_guide_know = 2131886634;

    public static final int notification_setting_white_list_title = 2131886635;

    public static final int notification_txt_clean = 2131886636;

    public static final int notification_txt_flash = 2131886637;

    public static final int notification_txt_home = 2131886638;

    public static final int notification_txt_virus_scan = 2131886639;

    public static final int notifications_permission_confirm = 2131886640;

    public static final int notifications_permission_decline = 2131886641;

    public static final int notifications_permission_title = 2131886642;

    /**
     * number_password_do_not_match (2131886643) precedes number_zero (2131886644) because 'p'
     * sorts below 'z'.
     */
    public static final int number_password_do_not_match = 2131886643;

    public static final int number_zero = 2131886644;

    public static final int offline_notification_text = 2131886645;

    public static final int offline_notification_title = 2131886646;

    public static final int offline_opt_in_confirm = 2131886647;

    public static final int offline_opt_in_confirmation = 2131886648;

    public static final int offline_opt_in_decline = 2131886649;

    public static final int offline_opt_in_message = 2131886650;

    public static final int offline_opt_in_title = 2131886651;

    public static final int ok = 2131886652;

    public static final int open = 2131886653;

    public static final int over_voltage = 2131886654;

    public static final int overheat = 2131886655;

    public static final int password_toggle_content_description = 2131886656;

    public static final int path_password_eye = 2131886657;

    public static final int path_password_eye_mask_strike_through = 2131886658;

    public static final int path_password_eye_mask_visible = 2131886659;

    public static final int path_password_strike_through = 2131886660;

    public static final int pattern_do_not_match = 2131886661;

    public static final int pattern_saved = 2131886662;

    public static final int permission_desc = 2131886663;

    public static final int permission_desc_setting = 2131886664;

    public static final int permission_prompt = 2131886665;

    /**
     * phones_compress (2131886666) comes before every photo_ name, because at the fifth character
     * 'n' sorts below 't'.
     */
    public static final int phones_compress = 2131886666;

    public static final int photo_clean_now = 2131886667;

    public static final int photo_clean_num = 2131886668;

    public static final int photo_clear = 2131886669;

    public static final int photo_clear_desc = 2131886670;

    public static final int photo_clear_message = 2131886671;

    public static final int photo_compress = 2131886672;

    public static final int photo_compress_push_clean_btn = 2131886673;

    public static final int photo_empty = 2131886674;

    public static final int photo_recover_num = 2131886675;

    public static final int photo_scanning = 2131886676;

    /**
     * The eight photo_type_ fields run 2131886677 to 2131886684, from beautify_photo to snapshot.
     * more_shooting precedes other, and simple precedes snapshot, by plain letter order.
     */
    public static final int photo_type_beautify_photo = 2131886677;

    public static final int photo_type_blur = 2131886678;

    public static final int photo_type_continuous_shooting = 2131886679;

    public static final int photo_type_dark_bright = 2131886680;

    public static final int photo_type_more_shooting = 2131886681;

    public static final int photo_type_other = 2131886682;

    public static final int photo_type_simple = 2131886683;

    public static final int photo_type_snapshot = 2131886684;

    public static final int photos_deleted = 2131886685;

    public static final int pics = 2131886686;

    public static final int pin_saved = 2131886687;

    public static final int play = 2131886688;

    public static final int please_enroll_fingerprint_to_system = 2131886689;

    public static final int please_enter_valid_email = 2131886690;

    public static final int power_by = 2131886691;

    public static final int power_source = 2131886692;

    public static final int professional_result_card_desc = 2131886693;

    public static final int professional_result_card_title = 2131886694;

    public static final int professional_title = 2131886695;

    public static final int project_id = 2131886696;

    /**
     * The 24 push_text_ fields pair twelve features with _1 and _2 suffixes, from 2131886697 to
     * 2131886720, since 12 × 2 = 24. Each _1 sits directly below its _2.
     */
    public static final int push_text_app_manager_1 = 2131886697;

    public static final int push_text_app_manager_2 = 2131886698;

    public static final int push_text_app_usage_1 = 2131886699;

    public static final int push_text_app_usage_2 = 2131886700;

    public static final int push_text_battery_info_1 = 2131886701;

    public static final int push_text_battery_info_2 = 2131886702;

    public static final int push_text_big_file_1 = 2131886703;

    public static final int push_text_big_file_2 = 2131886704;

    public static final int push_text_dup_file_1 = 2131886705;

    public static final int push_text_dup_file_2 = 2131886706;

    public static final int push_text_junk_clean_1 = 2131886707;

    public static final int push_text_junk_clean_2 = 2131886708;

    public static final int push_text_network_data_1 = 2131886709;

    public static final int push_text_network_data_2 = 2131886710;

    public static final int push_text_photo_clean_1 = 2131886711;

    public static final int push_text_photo_clean_2 = 2131886712;

    public static final int push_text_photo_compress_1 = 2131886713;

    public static final int push_text_photo_compress_2 = 2131886714;

    public static final int push_text_video_clean_1 = 2131886715;

    public static final int push_text_video_clean_2 = 2131886716;

    public static final int push_text_virus_scan_1 = 2131886717;

    public static final int push_text_virus_scan_2 = 2131886718;

    public static final int push_text_whatsapp_clean_1 = 2131886719;

    public static final int push_text_whatsapp_clean_2 = 2131886720;

    public static final int quick = 2131886721;

    public static final int quick_notification_bar = 2131886722;

    public static final int ram = 2131886723;

    /**
     * The six rating_desc_ fields (2131886724 to 2131886729) precede the three rating_dialog_
     * fields because 'de' < 'di'.
     */
    public static final int rating_desc_battery = 2131886724;

    public static final int rating_desc_boost = 2131886725;

    public static final int rating_desc_clean = 2131886726;

    public static final int rating_desc_notification = 2131886727;

    public static final int rating_desc_other_clean = 2131886728;

    public static final int rating_desc_protect = 2131886729;

    public static final int rating_dialog_cancel = 2131886730;

    public static final int rating_dialog_submit = 2131886731;

    public static final int rating_dialog_title = 2131886732;

    public static final int re_load = 2131886733;

    public static final int real_time_current = 2131886734;

    public static final int real_time_temp = 2131886735;

    public static final int recent_used_apps = 2131886736;

    public static final int recommend = 2131886737;

    public static final int recommend_lock_desc = 2131886738;

    public static final int recommend_lock_dialog_desc = 2131886739;

    public static final int recommend_notification_bar_desc = 2131886740;

    public static final int recommend_notification_bar_dialog_desc = 2131886741;

    public static final int recommend_protect_now = 2131886742;

    public static final int recommend_realtime_protection_desc = 2131886743;

    public static final int recommend_realtime_protection_dialog_desc = 2131886744;

    public static final int recover = 2131886745;

    public static final int recover_pics = 2131886746;

    public static final int recycle_bin = 2131886747;

    public static final int recycle_bin_notice = 2131886748;

    public static final int refresh_page = 2131886749;

    public static final int release_finger_when_done = 2131886750;

    public static final int reminder = 2131886751;

    public static final int reset_number_password = 2131886752;

    public static final int reset_pattern_password = 2131886753;

    public static final int result_applock_action = 2131886754;

    public static final int result_applock_desc = 2131886755;

    public static final int result_desc_file_virus = 2131886756;

    public static final int result_five_star_praise = 2131886757;

    public static final int result_power_save_item_action = 2131886758;

    public static final int result_power_save_item_desc = 2131886759;

    public static final int revert_best = 2131886760;

    public static final int s1 = 2131886761;

    public static final int s2 = 2131886762;

    public static final int s3 = 2131886763;

    public static final int s4 = 2131886764;

    public static final int s5 = 2131886765;

    public static final int s6 = 2131886766;

    public static final int s7 = 2131886767;

    public static final int safe_clean = 2131886768;

    public static final int save_storage = 2131886769;

    public static final int screen_time = 2131886770;

    /**
     * The six sdcard_permission_ fields run 2131886771 to 2131886776. sdcard_permission_desc comes
     * first because 'd' is the lowest next character among them.
     */
    public static final int sdcard_permission_desc = 2131886771;

    public static final int sdcard_permission_file_virus_desc = 2131886772;

    public static final int sdcard_permission_file_virus_title = 2131886773;

    public static final int sdcard_permission_professional_title = 2131886774;

    public static final int sdcard_permission_system_toast = 2131886775;

    public static final int sdcard_permission_title = 2131886776;

    public static final int search = 2131886777;

    public static final int search_menu_title = 2131886778;

    public static final int security_email = 2131886779;

    public static final int security_email_desc = 2131886780;

    public static final int security_timewall_item_time_desc_6_day = 2131886781;

    public static final int select_all = 2131886782;

    public static final int selected_files_clean = 2131886783;

    public static final int send_email_failure = 2131886784;

    public static final int send_email_success = 2131886785;

    public static final int send_me_an_email = 2131886786;

    public static final int set_permission = 2131886787;

    public static final int setting_real_time_protection = 2131886788;

    public static final int setting_toolbar_notification = 2131886789;

    public static final int setting_update_virus_db = 2131886790;

    public static final int settings = 2131886791;

    public static final int setup_pwd = 2131886792;

    public static final int share_friends = 2131886793;

    public static final int shortcut_guide_desc = 2131886794;

    public static final int shortcut_toast = 2131886795;

    public static final int size = 2131886796;

    public static final int status = 2131886797;

    public static final int status_bar_notification_info_overflow = 2131886798;

    public static final int stop = 2131886799;

    public static final int storage = 2131886800;

    public static final int switch_number_password = 2131886801;

    public static final int switch_pattern_no_pwd = 2131886802;

    public static final int switch_pattern_password = 2131886803;

    public static final int switch_pin_no_pwd = 2131886804;

    public static final int symbol_percent = 2131886805;

    public static final int system_version = 2131886806;

    public static final int text_push_trash = 2131886807;

    /**
     * These three sort by characters, not by length of time: '2' < '3' < '7'. So the_past_24_hours
     * is 2131886808, the_past_30_days is 2131886809 and the_past_7_days is 2131886810. Code that
     * needs them in time order must order them itself.
     */
    public static final int the_past_24_hours = 2131886808;

    public static final int the_past_30_days = 2131886809;

    public static final int the_past_7_days = 2131886810;

    public static final int this_month = 2131886811;

    public static final int time_remaining = 2131886812;

    public static final int tips_please_select_pics = 2131886813;

    public static final int title_device = 2131886814;

    public static final int toast_camera_permission = 2131886815;

    public static final int toast_recommend_realtime_protection_open = 2131886816;

    public static final int toast_recommend_toolbar_open = 2131886817;

    public static final int today = 2131886818;

    public static final int total_apps_screen_time = 2131886819;

    public static final int total_time_spent_on_apps = 2131886820;

    public static final int trash_clear_result_card_action = 2131886821;

    public static final int trash_clear_result_card_title = 2131886822;

    public static final int trash_clear_result_desc = 2131886823;

    public static final int trash_clear_result_interval_desc = 2131886824;

    public static final int trash_clear_title = 2131886825;

    /**
     * '0' (0x30) sorts below every letter, so tt_00_00 opens the tt_ block at 2131886826.
     */
    public static final int tt_00_00 = 2131886826;

    public static final int tt_ad_clicked_text = 2131886827;

    public static final int tt_ad_close_text = 2131886828;

    public static final int tt_ad_data_error = 2131886829;

    public static final int tt_ad_is_closed = 2131886830;

    public static final int tt_ad_logo_txt = 2131886831;

    public static final int tt_ad_showed_text = 2131886832;

    public static final int tt_adslot_empty = 2131886833;

    public static final int tt_adslot_id_error = 2131886834;

    public static final int tt_adslot_size_empty = 2131886835;

    public static final int tt_adtype_not_match_rit = 2131886836;

    public static final int tt_app_empty = 2131886837;

    public static final int tt_app_name = 2131886838;

    public static final int tt_auto_play_cancel_text = 2131886839;

    public static final int tt_banner_ad_load_image_error = 2131886840;

    public static final int tt_cancel = 2131886841;

    public static final int tt_choose_language = 2131886842;

    public static final int tt_click_to_replay = 2131886843;

    public static final int tt_comment_num = 2131886844;

    public static final int tt_comment_num_backup = 2131886845;

    public static final int tt_comment_score = 2131886846;

    public static final int tt_confirm_download = 2131886847;

    public static final int tt_confirm_download_have_app_name = 2131886848;

    public static final int tt_content_type = 2131886849;

    public static final int tt_count_down_view = 2131886850;

    public static final int tt_dislike_header_tv_back = 2131886851;

    public static final int tt_dislike_header_tv_title = 2131886852;

    public static final int tt_display_error = 2131886853;

    /**
     * The 27 tt_error_ fields run 2131886854 to 2131886880. tt_error_ad_type precedes
     * tt_error_adtype_differ because '_' sorts below 't'.
     */
    public static final int tt_error_access_method_pass = 2131886854;

    public static final int tt_error_ad_able_false_msg = 2131886855;

    public static final int tt_error_ad_sec_false_msg = 2131886856;

    public static final int tt_error_ad_type = 2131886857;

    public static final int tt_error_adtype_differ = 2131886858;

    public static final int tt_error_apk_sign_check_error = 2131886859;

    public static final int tt_error_bidding_type = 2131886860;

    public static final int tt_error_code_adcount_error = 2131886861;

    public static final int tt_error_code_click_event_error = 2131886862;

    public static final int tt_error_device_ip = 2131886863;

    public static final int tt_error_empty_content = 2131886864;

    public static final int tt_error_image_size = 2131886865;

    public static final int tt_error_interstitial_version = 2131886866;

    public static final int tt_error_media_id = 2131886867;

    public static final int tt_error_media_type = 2131886868;

    public static final int tt_error_new_register_limit = 2131886869;

    public static final int tt_error_origin_ad_error = 2131886870;

    public static final int tt_error_package_name = 2131886871;

    public static final int tt_error_redirect = 2131886872;

    public static final int tt_error_request_invalid = 2131886873;

    public static final int tt_error_slot_id_app_id_differ = 2131886874;

    public static final int tt_error_splash_ad_type = 2131886875;

    public static final int tt_error_union_os_error = 2131886876;

    public static final int tt_error_union_sdk_too_old = 2131886877;

    public static final int tt_error_unknow = 2131886878;

    public static final int tt_error_update_version = 2131886879;

    public static final int tt_error_verify_reward = 2131886880;

    public static final int tt_feedback_experience_text = 2131886881;

    public static final int tt_feedback_submit_text = 2131886882;

    public static final int tt_feedback_thank_text = 2131886883;

    public static final int tt_frequent_call_erroe = 2131886884;

    public static final int tt_full_screen_skip_tx = 2131886885;

    public static final int tt_get_reward = 2131886886;

    public static final int tt_init_setting_config_not_complete = 2131886887;

    public static final int tt_insert_ad_load_image_error = 2131886888;

    public static final int tt_label_cancel = 2131886889;

    public static final int tt_label_ok = 2131886890;

    public static final int tt_lack_android_manifest_configuration = 2131886891;

    public static final int tt_load_creative_icon_error = 2131886892;

    public static final int tt_load_creative_icon_response_error = 2131886893;

    public static final int tt_load_failed_text = 2131886894;

    public static final int tt_load_success_text = 2131886895;

    public static final int tt_loading_language = 2131886896;

    public static final int tt_logo_cn = 2131886897;

    public static final int tt_logo_en = 2131886898;

    /**
     * Mixed case inside the name does not break the sort: 'tt_m' < 'tt_n'. The field takes
     * 2131886899.
     */
    public static final int tt_msgPlayable = 2131886899;

    /**
     * 'B' (0x42) sorts below '_' (0x5F), so tt_negtiveBtnBtnText (2131886900) comes before
     * tt_negtive_txt (2131886901). The names are kept as spelled.
     */
    public static final int tt_negtiveBtnBtnText = 2131886900;

    public static final int tt_negtive_txt = 2131886901;

    public static final int tt_net_error = 2131886902;

    public static final int tt_no_ad = 2131886903;

    public static final int tt_no_ad_parse = 2131886904;

    public static final int tt_no_network = 2131886905;

    public static final int tt_no_thank_you = 2131886906;

    public static final int tt_parse_fail = 2131886907;

    public static final int tt_permission_denied = 2131886908;

    public static final int tt_playable_btn_play = 2131886909;

    public static final int tt_postiveBtnText = 2131886910;

    public static final int tt_postiveBtnTextPlayable = 2131886911;

    public static final int tt_postive_txt = 2131886912;

    public static final int tt_privacy_title = 2131886913;

    public static final int tt_reder_ad_load_timeout = 2131886914;

    public static final int tt_render_diff_template_invalid = 2131886915;

    public static final int tt_render_fail_meta_invalid = 2131886916;

    public static final int tt_render_fail_template_parse_error = 2131886917;

    public static final int tt_render_fail_timeout = 2131886918;

    public static final int tt_render_fail_unknown = 2131886919;

    public static final int tt_render_main_template_invalid = 2131886920;

    public static final int tt_render_render_parse_error = 2131886921;

    public static final int tt_request_body_error = 2131886922;

    /**
     * Last field where value equals 2131886080 plus position. Here that is 2131886080 + 843 =
     * 2131886923.
     */
    public static final int tt_request_pb_error = 2131886923;

    /**
     * The value here steps by four rather than one: 2131886927 follows 2131886923. So no caller
     * may derive an ID by adding an offset to a neighbour, and every field from here on is three
     * above the base-plus-position sum.
     */
    public static final int tt_reward_feedback = 2131886927;

    public static final int tt_reward_full_skip = 2131886928;

    public static final int tt_reward_msg = 2131886929;

    public static final int tt_reward_screen_skip_tx = 2131886930;

    public static final int tt_reward_video_show_error = 2131886931;

    public static final int tt_ror_code_show_event_error = 2131886932;

    public static final int tt_skip_ad_time_text = 2131886933;

    public static final int tt_slide_up_3d = 2131886934;

    public static final int tt_splash_ad_load_image_error = 2131886935;

    public static final int tt_splash_brush_mask_hint = 2131886936;

    public static final int tt_splash_brush_mask_title = 2131886937;

    public static final int tt_splash_cache_expired_error = 2131886938;

    public static final int tt_splash_cache_parse_error = 2131886939;

    public static final int tt_splash_default_click_shake = 2131886940;

    public static final int tt_splash_not_have_cache_error = 2131886941;

    public static final int tt_splash_rock_text = 2131886942;

    public static final int tt_splash_rock_top_text = 2131886943;

    public static final int tt_splash_skip_tv = 2131886944;

    public static final int tt_splash_wriggle_text = 2131886945;

    public static final int tt_splash_wriggle_top_text = 2131886946;

    public static final int tt_splash_wriggle_top_text_style_17 = 2131886947;

    public static final int tt_suggestion_commit = 2131886948;

    public static final int tt_suggestion_description = 2131886949;

    public static final int tt_sys_error = 2131886950;

    public static final int tt_template_load_fail = 2131886951;

    public static final int tt_text_privacy_app_version = 2131886952;

    public static final int tt_text_privacy_development = 2131886953;

    public static final int tt_tip = 2131886954;

    public static final int tt_toast_ad_on_rewarded = 2131886955;

    public static final int tt_toast_later_download = 2131886956;

    public static final int tt_toast_no_ad = 2131886957;

    public static final int tt_toast_start_loading = 2131886958;

    public static final int tt_toast_tiktok_ad_failed = 2131886959;

    public static final int tt_try_now = 2131886960;

    public static final int tt_txt_skip = 2131886961;

    public static final int tt_unlike = 2131886962;

    /**
     * tt_video_bytesize, tt_video_bytesize_M and tt_video_bytesize_MB run 2131886963 to
     * 2131886965. Each name is a prefix of the next, so they stack in length order.
     */
    public static final int tt_video_bytesize = 2131886963;

    public static final int tt_video_bytesize_M = 2131886964;

    public static final int tt_video_bytesize_MB = 2131886965;

    public static final int tt_video_continue_play = 2131886966;

    public static final int tt_video_dial_phone = 2131886967;

    public static final int tt_video_download_apk = 2131886968;

    public static final int tt_video_mobile_go_detail = 2131886969;

    public static final int tt_video_retry_des = 2131886970;

    public static final int tt_video_retry_des_txt = 2131886971;

    public static final int tt_video_without_wifi_tips = 2131886972;

    public static final int tt_wap_empty = 2131886973;

    public static final int tt_web_title_default = 2131886974;

    public static final int tt_will_play = 2131886975;

    /**
     * Last tt_ field. The block spans 2131886826 to 2131886976, a range of 151 values that holds
     * 148 fields, because of the step of four after tt_request_pb_error.
     */
    public static final int tt_yes_i_agree = 2131886976;

    public static final int turn_off_app_lock = 2131886977;

    public static final int turn_off_app_lock_desc = 2131886978;

    public static final int turn_off_app_lock_title = 2131886979;

    /**
     * The 112 txt_ fields run 2131886980 to 2131887091, since 2131887091 - 2131886980 + 1 = 112.
     * They follow the turn_off_app_lock fields because 'tu' < 'tx'.
     */
    public static final int txt_add_whitelist = 2131886980;

    public static final int txt_analyzing = 2131886981;

    public static final int txt_auto_optimizing = 2131886982;

    /**
     * The name is kept as spelled. 'batta' sorts below 'batte', so it precedes
     * txt_battery_charging_desc at 2131886984.
     */
    public static final int txt_battary_desc = 2131886983;

    public static final int txt_battery_charging_desc = 2131886984;

    public static final int txt_big_file_clean_desc = 2131886985;

    public static final int txt_boost = 2131886986;

    public static final int txt_bugs_threat = 2131886987;

    public static final int txt_button_clean = 2131886988;

    public static final int txt_button_scan_devices = 2131886989;

    public static final int txt_cancel = 2131886990;

    public static final int txt_change = 2131886991;

    public static final int txt_charging = 2131886992;

    public static final int txt_charging_enable = 2131886993;

    public static final int txt_checking_update = 2131886994;

    public static final int txt_clean = 2131886995;

    public static final int txt_clean_junk = 2131886996;

    public static final int txt_clean_now = 2131886997;

    public static final int txt_cleanable = 2131886998;

    public static final int txt_clipboard_risk = 2131886999;

    /**
     * The step from 2131886999 to 2131887000 is still one. No decimal boundary in these values
     * causes a skip.
     */
    public static final int txt_clipboard_risk_desc = 2131887000;

    public static final int txt_close = 2131887001;

    public static final int txt_connect_other_wifi = 2131887002;

    public static final int txt_danger = 2131887003;

    public static final int txt_delete = 2131887004;

    public static final int txt_detect_arp = 2131887005;

    public static final int txt_detect_privacy = 2131887006;

    public static final int txt_dialog_professinal = 2131887007;

    public static final int txt_dialog_trash_size = 2131887008;

    public static final int txt_dns_detect = 2131887009;

    public static final int txt_drawer_feedback = 2131887010;

    public static final int txt_drawer_setting = 2131887011;

    public static final int txt_drawer_top_default = 2131887012;

    public static final int txt_exit = 2131887013;

    public static final int txt_exit_once_more = 2131887014;

    public static final int txt_file_path = 2131887015;

    public static final int txt_file_size = 2131887016;

    public static final int txt_file_virus_scan = 2131887017;

    public static final int txt_home = 2131887018;

    public static final int txt_ignore = 2131887019;

    public static final int txt_internet_connection = 2131887020;

    public static final int txt_junk_found = 2131887021;

    public static final int txt_lock = 2131887022;

    public static final int txt_me = 2131887023;

    public static final int txt_more_function = 2131887024;

    public static final int txt_n_days_not_scan = 2131887025;

    public static final int txt_n_problems = 2131887026;

    public static final int txt_n_threat = 2131887027;

    public static final int txt_never_scan = 2131887028;

    public static final int txt_new_version = 2131887029;

    public static final int txt_no_whitelist = 2131887030;

    public static final int txt_not_encrypted = 2131887031;

    public static final int txt_notification_clean = 2131887032;

    public static final int txt_notification_clean_function_desc = 2131887033;

    public static final int txt_open = 2131887034;

    public static final int txt_open_now = 2131887035;

    public static final int txt_optimization_enabled = 2131887036;

    public static final int txt_other_files = 2131887037;

    public static final int txt_path = 2131887038;

    public static final int txt_portal_detect = 2131887039;

    public static final int txt_power_save = 2131887040;

    public static final int txt_privacy_functions = 2131887041;

    public static final int txt_privacy_policy = 2131887042;

    public static final int txt_privacy_threat = 2131887043;

    public static final int txt_professional_clear = 2131887044;

    public static final int txt_professional_clear_desc = 2131887045;

    public static final int txt_professional_file_size = 2131887046;

    public static final int txt_push_virus_desc = 2131887047;

    public static final int txt_push_wifi = 2131887048;

    public static final int txt_real_protection_malware_delete = 2131887049;

    public static final int txt_real_protection_malware_uninstall = 2131887050;

    public static final int txt_real_time_protection = 2131887051;

    public static final int txt_real_time_protection_safe = 2131887052;

    public static final int txt_recommend_another_safe_wifi = 2131887053;

    public static final int txt_risky = 2131887054;

    public static final int txt_safe = 2131887055;

    public static final int txt_scan = 2131887056;

    public static final int txt_scan_bug_threat = 2131887057;

    public static final int txt_scan_now = 2131887058;

    public static final int txt_scan_useless_apk = 2131887059;

    public static final int txt_scaning = 2131887060;

    public static final int txt_setting = 2131887061;

    public static final int txt_shortcut_created_fail = 2131887062;

    public static final int txt_solve = 2131887063;

    public static final int txt_solve_all = 2131887064;

    public static final int txt_splash_permission = 2131887065;

    /**
     * The name is kept as spelled. 'sslp' sorts below 'ssls', so it takes 2131887066, just before
     * txt_sslstrip_detect.
     */
    public static final int txt_sslplit_risk = 2131887066;

    public static final int txt_sslstrip_detect = 2131887067;

    public static final int txt_terms_of_service = 2131887068;

    public static final int txt_toolbar_desc = 2131887069;

    public static final int txt_uninstall = 2131887070;

    public static final int txt_update = 2131887071;

    public static final int txt_update_dialog_cancel = 2131887072;

    public static final int txt_update_dialog_downloading = 2131887073;

    public static final int txt_update_dialog_virus_scan = 2131887074;

    public static final int txt_update_hint = 2131887075;

    public static final int txt_utility_functions = 2131887076;

    public static final int txt_virus_action = 2131887077;

    public static final int txt_virus_db_already_latest = 2131887078;

    public static final int txt_virus_db_current_version = 2131887079;

    public static final int txt_virus_name = 2131887080;

    public static final int txt_virus_scan = 2131887081;

    public static final int txt_virus_threat = 2131887082;

    public static final int txt_whitelist = 2131887083;

    /**
     * The eight txt_wifi_ fields run 2131887084 to 2131887091. txt_wifi_safe precedes
     * txt_wifi_safe_desc because it is a prefix of it.
     */
    public static final int txt_wifi_connected = 2131887084;

    public static final int txt_wifi_dropped = 2131887085;

    public static final int txt_wifi_encryption = 2131887086;

    public static final int txt_wifi_hacked = 2131887087;

    public static final int txt_wifi_is_safe = 2131887088;

    public static final int txt_wifi_not_connected = 2131887089;

    public static final int txt_wifi_safe = 2131887090;

    public static final int txt_wifi_safe_desc = 2131887091;

    public static final int undefined = 2131887092;

    public static final int unit_pics = 2131887093;

    public static final int unknown = 2131887094;

    public static final int unknown_app = 2131887095;

    public static final int update_virus_db_error = 2131887096;

    public static final int upgrade = 2131887097;

    public static final int upgrade_desc = 2131887098;

    public static final int upgrade_title = 2131887099;

    public static final int usage_permission_desc = 2131887100;

    public static final int usage_setting_permission_cooling_desc = 2131887101;

    /**
     * use_fingerprint follows both usage_ fields because 'usa' sorts below 'use'. It takes
     * 2131887102.
     */
    public static final int use_fingerprint = 2131887102;

    public static final int use_fingerprint_desc = 2131887103;

    /**
     * The nine verify_ fields run 2131887104 to 2131887112. The code_exit_ group comes before
     * code_not_match because 'e' sorts below 'n'.
     */
    public static final int verify_by_email_account = 2131887104;

    public static final int verify_code_exit_cancel = 2131887105;

    public static final int verify_code_exit_prompt_msg = 2131887106;

    public static final int verify_code_exit_prompt_title = 2131887107;

    public static final int verify_code_exit_yes = 2131887108;

    public static final int verify_code_not_match = 2131887109;

    public static final int verify_email_code_hint = 2131887110;

    public static final int verify_permission_tip = 2131887111;

    public static final int verify_success = 2131887112;

    public static final int video = 2131887113;

    public static final int video_clean = 2131887114;

    public static final int video_clean_desc = 2131887115;

    public static final int video_clean_permission_needed = 2131887116;

    public static final int video_clear_result_card_title = 2131887117;

    /**
     * 'video_' has '_' where 'videos' has 's', so videos_clean_nothing_desc comes after all five
     * video_ fields and takes 2131887118.
     */
    public static final int videos_clean_nothing_desc = 2131887118;

    public static final int view_optimization_results = 2131887119;

    public static final int virus_clear_result_card_action = 2131887120;

    public static final int virus_clear_result_card_title = 2131887121;

    public static final int voice = 2131887122;

    public static final int voltage = 2131887123;

    public static final int waiting_scan = 2131887124;

    public static final int watermark_label_prefix = 2131887125;

    public static final int widget = 2131887126;

    public static final int widget_clean = 2131887127;

    /**
     * wifi (2131887128) precedes its three wifi_clear_result_card_ forms, then wifi_gb and
     * wifi_safe_desc, ending at 2131887133.
     */
    public static final int wifi = 2131887128;

    public static final int wifi_clear_result_card_action = 2131887129;

    public static final int wifi_clear_result_card_desc = 2131887130;

    public static final int wifi_clear_result_card_title = 2131887131;

    public static final int wifi_gb = 2131887132;

    public static final int wifi_safe_desc = 2131887133;

    public static final int yes = 2131887134;

    /**
     * Highest value in the class, at zero-based position 1052. It is 2131886080 + 1052 + 3 =
     * 2131887135, which is 0x7F12041F in hex. That leaves 15,596,512 below Integer.MAX_VALUE, so
     * the value stays a positive int.
     */
    public static final int yesterday = 2131887135;
}
