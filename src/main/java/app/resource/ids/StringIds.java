/*
 * Maps several hundred lowercase names to fixed int constants written in hexadecimal, with no
 * methods, no instance state and no computation. Every value shown lies between 0x7f110000 and
 * 0x7f1101c8. As decimals that is 2131820544 to 2131821000, below Integer.MAX_VALUE (2147483647),
 * so every value is positive. The values climb in the alphabetical order of the names rather than
 * in declaration order, which shows at the first field and at the theme and title pair. Each field
 * is a compile-time constant, so code that reads one of these names gets the number copied into
 * its own class file when it is compiled.
 */
package app.resource.ids;

/**
 * Only asks compilers and tools that recognise the "unused" key not to warn about fields that are
 * never read; it changes nothing in the compiled values.
 */
@SuppressWarnings("unused")
public final class StringIds {
    /**
     * Declared first, but numerically it sits between icons (0x7f1100de) and import_failure
     * (0x7f1100e0), filling the single value those two neighbours leave open; its place in the
     * source does not affect the number, since each field carries its own literal.
     */
    public static final int if_you_have_any_questions = 0x7f1100df;
    /**
     * The abc_ fields run from 0x7f110000 to 0x7f11001a with no gaps, 27 fields on 27 consecutive
     * values in name order, so abc_action_bar_home_description holds the lowest value in the
     * table.
     */
    public static final int abc_action_bar_home_description = 0x7f110000;
    public static final int abc_action_bar_up_description = 0x7f110001;
    public static final int abc_action_menu_overflow_description = 0x7f110002;
    public static final int abc_action_mode_done = 0x7f110003;
    public static final int abc_activity_chooser_view_see_all = 0x7f110004;
    public static final int abc_activitychooserview_choose_application = 0x7f110005;
    public static final int abc_capital_off = 0x7f110006;
    public static final int abc_capital_on = 0x7f110007;
    public static final int abc_menu_alt_shortcut_label = 0x7f110008;
    public static final int abc_menu_ctrl_shortcut_label = 0x7f110009;
    public static final int abc_menu_delete_shortcut_label = 0x7f11000a;
    public static final int abc_menu_enter_shortcut_label = 0x7f11000b;
    public static final int abc_menu_function_shortcut_label = 0x7f11000c;
    public static final int abc_menu_meta_shortcut_label = 0x7f11000d;
    public static final int abc_menu_shift_shortcut_label = 0x7f11000e;
    public static final int abc_menu_space_shortcut_label = 0x7f11000f;
    public static final int abc_menu_sym_shortcut_label = 0x7f110010;
    public static final int abc_prepend_shortcut_label = 0x7f110011;
    public static final int abc_search_hint = 0x7f110012;
    public static final int abc_searchview_description_clear = 0x7f110013;
    public static final int abc_searchview_description_query = 0x7f110014;
    public static final int abc_searchview_description_search = 0x7f110015;
    public static final int abc_searchview_description_submit = 0x7f110016;
    public static final int abc_searchview_description_voice = 0x7f110017;
    public static final int abc_shareactionprovider_share_with = 0x7f110018;
    public static final int abc_shareactionprovider_share_with_application = 0x7f110019;
    public static final int abc_toolbar_collapse_description = 0x7f11001a;
    /**
     * about follows at 0x7f11001b, directly after the abc_ block, because "abc" sorts before
     * "about" when 'c' is compared with 'o'.
     */
    public static final int about = 0x7f11001b;
    public static final int accessibility_fingerprint_dialog_help_area = 0x7f11001c;
    /**
     * The six action_ fields take 0x7f11001d through 0x7f110022 in a row, with action_force_crash
     * first because "f" sorts before "s".
     */
    public static final int action_force_crash = 0x7f11001d;
    public static final int action_show_rate_dialog = 0x7f11001e;
    public static final int action_show_update_application_dialog = 0x7f11001f;
    public static final int action_show_update_license_dialog = 0x7f110020;
    public static final int action_show_upgrade_activity = 0x7f110021;
    public static final int action_show_upgrade_dialog = 0x7f110022;
    public static final int activate_knox = 0x7f110023;
    public static final int activate_knox_error_internal = 0x7f110024;
    public static final int activate_knox_error_internal_server = 0x7f110025;
    public static final int activate_knox_error_invalid_license = 0x7f110026;
    public static final int activate_knox_error_invalid_package_name = 0x7f110027;
    public static final int activate_knox_error_license_terminated = 0x7f110028;
    public static final int activate_knox_error_network_disconnected = 0x7f110029;
    public static final int activate_knox_error_network_general = 0x7f11002a;
    public static final int activate_knox_error_no_more_registration = 0x7f11002b;
    public static final int activate_knox_error_not_current_date = 0x7f11002c;
    public static final int activate_knox_error_null_params = 0x7f11002d;
    public static final int activate_knox_error_unknown = 0x7f11002e;
    public static final int activate_knox_error_user_disagrees_license_agreement = 0x7f11002f;
    public static final int activating_samsung_knox = 0x7f110030;
    /**
     * activities at 0x7f110031 comes before activity at 0x7f110032 because, compared character by
     * character, "activiti" sorts before "activity"; the order follows plain character comparison,
     * not word meaning.
     */
    public static final int activities = 0x7f110031;
    public static final int activity = 0x7f110032;
    public static final int add_group = 0x7f110033;
    public static final int add_to_favorites = 0x7f110034;
    public static final int admin_receiver_description = 0x7f110035;
    /**
     * The value steps from 0x7f110035 to 0x7f110037 here, so adjacent fields do not always differ
     * by one, and no value can be derived from the one above it; each must be read from its own
     * literal. Similar jumps of two or more occur further down.
     */
    public static final int admin_receiver_uninstall = 0x7f110037;
    public static final int any = 0x7f110038;
    public static final int app_manager_not_installed = 0x7f110039;
    /**
     * app_name_pro is at 0x7f11003b although app_manager_not_installed above it is at 0x7f110039;
     * the five app_name_ fields then run without a break to 0x7f11003f.
     */
    public static final int app_name_pro = 0x7f11003b;
    public static final int app_name_root = 0x7f11003c;
    public static final int app_name_samsung = 0x7f11003d;
    public static final int app_name_short = 0x7f11003e;
    public static final int app_name_title = 0x7f11003f;
    public static final int appbar_scrolling_view_behavior = 0x7f110040;
    public static final int application = 0x7f110041;
    public static final int application_removed = 0x7f110042;
    public static final int applications = 0x7f110043;
    public static final int applications_count = 0x7f110044;
    public static final int authenticating = 0x7f110045;
    public static final int auto_start = 0x7f110046;
    public static final int background_color = 0x7f110047;
    public static final int backup = 0x7f110048;
    public static final int backup_failure = 0x7f110049;
    public static final int backup_success = 0x7f11004a;
    public static final int banner_ad_unit_id = 0x7f11004b;
    public static final int battery_optimized_warning = 0x7f11004c;
    public static final int bottom_sheet_behavior = 0x7f11004d;
    public static final int breadcrumb_format = 0x7f11004e;
    public static final int breadcrumb_separator = 0x7f11004f;
    public static final int built_using_open_source_software = 0x7f110050;
    public static final int bullet = 0x7f110051;
    public static final int cancel = 0x7f110052;
    public static final int change_password = 0x7f110053;
    public static final int changelog = 0x7f110054;
    /**
     * The three character_counter_ fields hold 0x7f110055 to 0x7f110057, in the order
     * content_description, overflowed, pattern, because 'c' sorts before 'o' and 'o' before 'p'.
     */
    public static final int character_counter_content_description = 0x7f110055;
    public static final int character_counter_overflowed_content_description = 0x7f110056;
    public static final int character_counter_pattern = 0x7f110057;
    public static final int check_license = 0x7f110058;
    public static final int checking_device_admin = 0x7f110059;
    public static final int checking_for_root = 0x7f11005a;
    public static final int checking_for_updates = 0x7f11005b;
    public static final int checking_license = 0x7f11005c;
    public static final int checking_samsung_knox_license = 0x7f11005d;
    public static final int checking_samsung_knox_support = 0x7f11005e;
    public static final int chip_text = 0x7f11005f;
    public static final int choose_action = 0x7f110060;
    public static final int clear = 0x7f110061;
    public static final int clear_data = 0x7f110062;
    public static final int clear_filter = 0x7f110063;
    public static final int clear_history = 0x7f110064;
    public static final int clear_text_end_icon_content_description = 0x7f110065;
    public static final int clearing_data = 0x7f110066;
    public static final int common_google_play_services_unknown_issue = 0x7f110068;
    public static final int configuration = 0x7f110069;
    public static final int configure_widget_title = 0x7f11006a;
    /**
     * The eight confirm_ fields fill 0x7f11006b to 0x7f110072; a name that is a prefix of another
     * takes the lower value, so confirm_clear_data sits one below confirm_clear_data_multiple and
     * confirm_uninstall one below confirm_uninstall_multiple.
     */
    public static final int confirm_clear_data = 0x7f11006b;
    public static final int confirm_clear_data_multiple = 0x7f11006c;
    public static final int confirm_delete = 0x7f11006d;
    public static final int confirm_device_credential_password = 0x7f11006e;
    public static final int confirm_fingerprint = 0x7f11006f;
    public static final int confirm_new_password = 0x7f110070;
    public static final int confirm_uninstall = 0x7f110071;
    public static final int confirm_uninstall_multiple = 0x7f110072;
    public static final int content_description_background = 0x7f110073;
    public static final int content_description_navigation_background = 0x7f110074;
    public static final int content_description_preference_icon = 0x7f110075;
    public static final int content_description_unlicensed = 0x7f110076;
    public static final int copy = 0x7f110077;
    public static final int copyright = 0x7f110078;
    public static final int cpb_default_rotation_speed = 0x7f110079;
    public static final int cpb_default_sweep_speed = 0x7f11007a;
    public static final int dash = 0x7f11007b;
    public static final int data_cleared = 0x7f11007c;
    public static final int day = 0x7f11007d;
    public static final int default_error_msg = 0x7f11007e;
    /**
     * define_smoothprogressbar is at 0x7f110080 while default_error_msg just above it is at
     * 0x7f11007e, so the step between these adjacent fields is two.
     */
    public static final int define_smoothprogressbar = 0x7f110080;
    public static final int delete = 0x7f110081;
    public static final int development = 0x7f110082;
    public static final int development_options_almost_enabled = 0x7f110083;
    public static final int development_options_enabled = 0x7f110084;
    public static final int device_admin = 0x7f110085;
    public static final int disable = 0x7f110086;
    public static final int disabled = 0x7f110087;
    public static final int disabled_component = 0x7f110088;
    public static final int disabling = 0x7f110089;
    public static final int edit_group = 0x7f11008a;
    public static final int enable = 0x7f11008b;
    public static final int enable_device_admin = 0x7f11008c;
    public static final int enabled = 0x7f11008d;
    public static final int enabled_component = 0x7f11008e;
    public static final int enabling = 0x7f11008f;
    public static final int enter_name = 0x7f110090;
    public static final int enter_new_password = 0x7f110091;
    public static final int enter_title = 0x7f110092;
    public static final int enter_your_password = 0x7f110093;
    /**
     * error sits at 0x7f110094, and the fourteen error_ fields after it run unbroken up to
     * 0x7f1100a2; the bare word sorts first because it is a prefix of each of them.
     */
    public static final int error = 0x7f110094;
    public static final int error_acquiring_root = 0x7f110095;
    public static final int error_checking_license = 0x7f110096;
    public static final int error_exporting = 0x7f110097;
    public static final int error_external_storage_unavailable = 0x7f110098;
    public static final int error_icon_content_description = 0x7f110099;
    public static final int error_importing = 0x7f11009a;
    public static final int error_launching_application = 0x7f11009b;
    public static final int error_launching_play_store = 0x7f11009c;
    public static final int error_loading_details = 0x7f11009d;
    public static final int error_opening_browser = 0x7f11009e;
    public static final int error_requesting_device_admin = 0x7f11009f;
    public static final int error_storage_permission_required_to_display_wallpaper = 0x7f1100a0;
    public static final int error_uninstalling_app_manager = 0x7f1100a1;
    public static final int error_update_required = 0x7f1100a2;
    public static final int exit = 0x7f1100a3;
    public static final int expand = 0x7f1100a4;
    public static final int expand_button_title = 0x7f1100a5;
    /**
     * export is at 0x7f1100a6, with export_failure, export_success and exporting following up to
     * 0x7f1100a9; the underscore sorts before the letter i, so both export_ names come ahead of
     * exporting.
     */
    public static final int export = 0x7f1100a6;
    public static final int export_failure = 0x7f1100a7;
    public static final int export_success = 0x7f1100a8;
    public static final int exporting = 0x7f1100a9;
    public static final int exposed_dropdown_menu_content_description = 0x7f1100aa;
    public static final int fab_transformation_scrim_behavior = 0x7f1100ab;
    public static final int fab_transformation_sheet_behavior = 0x7f1100ac;
    public static final int favorite = 0x7f1100ad;
    public static final int favorites = 0x7f1100ae;
    public static final int favorites_count = 0x7f1100af;
    public static final int feature_unavailable = 0x7f1100b0;
    public static final int feature_unavailable_short = 0x7f1100b1;
    public static final int feature_unavailable_video = 0x7f1100b2;
    public static final int feedback = 0x7f1100b3;
    public static final int file_provider_authority = 0x7f1100b4;
    public static final int filename = 0x7f1100b5;
    public static final int files = 0x7f1100b6;
    public static final int filter = 0x7f1100b7;
    public static final int filter_is_active = 0x7f1100b8;
    /**
     * The fingerprint_ fields run from 0x7f1100b9 to 0x7f1100c1, nine in a row; after them the
     * values jump to 0x7f1100c4 at generic_error_user_canceled and then to 0x7f1100c9 at
     * group_deleted.
     */
    public static final int fingerprint_dialog_touch_sensor = 0x7f1100b9;
    public static final int fingerprint_error_hw_not_available = 0x7f1100ba;
    public static final int fingerprint_error_hw_not_present = 0x7f1100bb;
    public static final int fingerprint_error_lockout = 0x7f1100bc;
    public static final int fingerprint_error_no_fingerprints = 0x7f1100bd;
    public static final int fingerprint_error_user_canceled = 0x7f1100be;
    public static final int fingerprint_hint = 0x7f1100bf;
    public static final int fingerprint_not_recognized = 0x7f1100c0;
    public static final int fingerprint_success = 0x7f1100c1;
    public static final int generic_error_user_canceled = 0x7f1100c4;
    public static final int group_deleted = 0x7f1100c9;
    /**
     * help is at 0x7f1100ca, and the help_ fields continue to 0x7f1100d7 without gaps; within each
     * topic the _line_ names sort ahead of _title, so help_bloatware_line_3 (0x7f1100d0) comes
     * right before help_bloatware_title (0x7f1100d1).
     */
    public static final int help = 0x7f1100ca;
    public static final int help_blacklist_line_1 = 0x7f1100cb;
    public static final int help_blacklist_line_2 = 0x7f1100cc;
    public static final int help_blacklist_title = 0x7f1100cd;
    public static final int help_bloatware_line_1 = 0x7f1100ce;
    public static final int help_bloatware_line_2 = 0x7f1100cf;
    public static final int help_bloatware_line_3 = 0x7f1100d0;
    public static final int help_bloatware_title = 0x7f1100d1;
    public static final int help_colors_normal_description = 0x7f1100d2;
    public static final int help_colors_red_description = 0x7f1100d3;
    public static final int help_colors_title = 0x7f1100d4;
    public static final int help_colors_yellow_description = 0x7f1100d5;
    public static final int help_icons_line_1 = 0x7f1100d6;
    public static final int help_icons_title = 0x7f1100d7;
    public static final int hidden = 0x7f1100d8;
    public static final int hide_bottom_view_on_scroll_behavior = 0x7f1100d9;
    public static final int history = 0x7f1100da;
    public static final int history_deleted = 0x7f1100db;
    public static final int icon = 0x7f1100dc;
    public static final int icon_content_description = 0x7f1100dd;
    public static final int icons = 0x7f1100de;
    /**
     * import_failure at 0x7f1100e0 continues right after the value held by the first declared
     * field, so icons, that field and import_failure hold three consecutive values once read in
     * name order.
     */
    public static final int import_failure = 0x7f1100e0;
    public static final int import_packages = 0x7f1100e1;
    public static final int import_success = 0x7f1100e2;
    public static final int importing_packages = 0x7f1100e3;
    public static final int include_system_information = 0x7f1100e4;
    public static final int info = 0x7f1100e5;
    public static final int invalid_password = 0x7f1100e6;
    public static final int invalid_widget = 0x7f1100e7;
    public static final int item_view_role_description = 0x7f1100e8;
    public static final int join_beta = 0x7f1100e9;
    /**
     * The key_ fields hold 0x7f1100ea to 0x7f1100f5; key_value at 0x7f1100f1 comes before its four
     * longer forms, which sort as bullet, colon, dash, parenthesis and take 0x7f1100f2 to
     * 0x7f1100f5.
     */
    public static final int key_ad_spacer = 0x7f1100ea;
    public static final int key_debug_logging_enabled = 0x7f1100eb;
    public static final int key_development_options_enabled = 0x7f1100ec;
    public static final int key_password = 0x7f1100ed;
    public static final int key_theme = 0x7f1100ee;
    public static final int key_use_biometrics = 0x7f1100ef;
    public static final int key_use_password = 0x7f1100f0;
    public static final int key_value = 0x7f1100f1;
    public static final int key_value_bullet = 0x7f1100f2;
    public static final int key_value_colon = 0x7f1100f3;
    public static final int key_value_dash = 0x7f1100f4;
    public static final int key_value_parenthesis = 0x7f1100f5;
    public static final int knox_license = 0x7f1100f6;
    public static final int knox_license_revoked = 0x7f1100f7;
    public static final int later = 0x7f1100f8;
    public static final int launch = 0x7f1100f9;
    public static final int launcher = 0x7f1100fa;
    public static final int legal = 0x7f1100fb;
    /**
     * The nine library_smoothprogressbar_ fields take 0x7f1100fc to 0x7f110104. Their mixed-case
     * suffixes still sort character by character: authorWebsite follows author because it is the
     * same string made longer, and libraryWebsite (0x7f110102) comes before licenseId (0x7f110103)
     * because "b" sorts before "c".
     */
    public static final int library_smoothprogressbar_author = 0x7f1100fc;
    public static final int library_smoothprogressbar_authorWebsite = 0x7f1100fd;
    public static final int library_smoothprogressbar_isOpenSource = 0x7f1100fe;
    public static final int library_smoothprogressbar_libraryDescription = 0x7f1100ff;
    public static final int library_smoothprogressbar_libraryName = 0x7f110100;
    public static final int library_smoothprogressbar_libraryVersion = 0x7f110101;
    public static final int library_smoothprogressbar_libraryWebsite = 0x7f110102;
    public static final int library_smoothprogressbar_licenseId = 0x7f110103;
    public static final int library_smoothprogressbar_repositoryLink = 0x7f110104;
    public static final int loading_applications = 0x7f110105;
    public static final int manage_files = 0x7f110106;
    public static final int manage_groups = 0x7f110107;
    /**
     * The thirteen material_ fields occupy 0x7f110108 to 0x7f110114; maybe and missing_application
     * take the next two values, and the mtrl_ fields begin at 0x7f110117, because "ma" and "mi"
     * both sort ahead of "mt".
     */
    public static final int material_clock_display_divider = 0x7f110108;
    public static final int material_clock_toggle_content_description = 0x7f110109;
    public static final int material_hour_selection = 0x7f11010a;
    public static final int material_hour_suffix = 0x7f11010b;
    public static final int material_minute_selection = 0x7f11010c;
    public static final int material_minute_suffix = 0x7f11010d;
    public static final int material_slider_range_end = 0x7f11010e;
    public static final int material_slider_range_start = 0x7f11010f;
    public static final int material_timepicker_am = 0x7f110110;
    public static final int material_timepicker_hour = 0x7f110111;
    public static final int material_timepicker_minute = 0x7f110112;
    public static final int material_timepicker_pm = 0x7f110113;
    public static final int material_timepicker_select_time = 0x7f110114;
    public static final int maybe = 0x7f110115;
    public static final int missing_application = 0x7f110116;
    /**
     * The mtrl_ fields run unbroken from 0x7f110117 to 0x7f110139, thirty-five fields on
     * thirty-five consecutive values, with the mtrl_picker_ names alone covering 0x7f11011b to
     * 0x7f110139.
     */
    public static final int mtrl_badge_numberless_content_description = 0x7f110117;
    public static final int mtrl_chip_close_icon_content_description = 0x7f110118;
    public static final int mtrl_exceed_max_badge_number_content_description = 0x7f110119;
    public static final int mtrl_exceed_max_badge_number_suffix = 0x7f11011a;
    public static final int mtrl_picker_a11y_next_month = 0x7f11011b;
    public static final int mtrl_picker_a11y_prev_month = 0x7f11011c;
    public static final int mtrl_picker_announce_current_selection = 0x7f11011d;
    public static final int mtrl_picker_cancel = 0x7f11011e;
    public static final int mtrl_picker_confirm = 0x7f11011f;
    public static final int mtrl_picker_date_header_selected = 0x7f110120;
    public static final int mtrl_picker_date_header_title = 0x7f110121;
    public static final int mtrl_picker_date_header_unselected = 0x7f110122;
    public static final int mtrl_picker_day_of_week_column_header = 0x7f110123;
    public static final int mtrl_picker_invalid_format = 0x7f110124;
    public static final int mtrl_picker_invalid_format_example = 0x7f110125;
    public static final int mtrl_picker_invalid_format_use = 0x7f110126;
    public static final int mtrl_picker_invalid_range = 0x7f110127;
    public static final int mtrl_picker_navigate_to_year_description = 0x7f110128;
    public static final int mtrl_picker_out_of_range = 0x7f110129;
    public static final int mtrl_picker_range_header_only_end_selected = 0x7f11012a;
    public static final int mtrl_picker_range_header_only_start_selected = 0x7f11012b;
    public static final int mtrl_picker_range_header_selected = 0x7f11012c;
    public static final int mtrl_picker_range_header_title = 0x7f11012d;
    public static final int mtrl_picker_range_header_unselected = 0x7f11012e;
    public static final int mtrl_picker_save = 0x7f11012f;
    public static final int mtrl_picker_text_input_date_hint = 0x7f110130;
    public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f110131;
    public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f110132;
    public static final int mtrl_picker_text_input_day_abbr = 0x7f110133;
    public static final int mtrl_picker_text_input_month_abbr = 0x7f110134;
    public static final int mtrl_picker_text_input_year_abbr = 0x7f110135;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7f110136;
    public static final int mtrl_picker_toggle_to_day_selection = 0x7f110137;
    public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f110138;
    public static final int mtrl_picker_toggle_to_year_selection = 0x7f110139;
    public static final int never = 0x7f11013a;
    public static final int night = 0x7f11013b;
    public static final int no = 0x7f11013c;
    /**
     * The no_ fields, from no_activities at 0x7f11013d to no_widgets_summary at 0x7f110148, come
     * after the bare no at 0x7f11013c, which is a prefix of each of them.
     */
    public static final int no_activities = 0x7f11013d;
    public static final int no_applications = 0x7f11013e;
    public static final int no_favorites = 0x7f11013f;
    public static final int no_files = 0x7f110140;
    public static final int no_groups = 0x7f110141;
    public static final int no_history = 0x7f110142;
    public static final int no_password_set = 0x7f110143;
    public static final int no_providers = 0x7f110144;
    public static final int no_receivers = 0x7f110145;
    public static final int no_services = 0x7f110146;
    public static final int no_widgets = 0x7f110147;
    public static final int no_widgets_summary = 0x7f110148;
    public static final int normal = 0x7f110149;
    public static final int not_set = 0x7f11014a;
    public static final int notification_channel_group_general_title = 0x7f11014b;
    public static final int ok = 0x7f11014c;
    public static final int open_drawer = 0x7f11014d;
    public static final int password = 0x7f11014e;
    public static final int password_toggle_content_description = 0x7f11014f;
    public static final int passwords_dont_match = 0x7f110150;
    /**
     * The four path_password_ fields take 0x7f110151 to 0x7f110154; path_password_eye is a prefix
     * of the two eye_mask names and so comes first, while path_password_strike_through, continuing
     * with "s", comes last.
     */
    public static final int path_password_eye = 0x7f110151;
    public static final int path_password_eye_mask_strike_through = 0x7f110152;
    public static final int path_password_eye_mask_visible = 0x7f110153;
    public static final int path_password_strike_through = 0x7f110154;
    public static final int permission_denied = 0x7f110155;
    public static final int please_activate_samsung_knox = 0x7f110156;
    public static final int please_enable_device_admin = 0x7f110157;
    public static final int preference_copied = 0x7f110158;
    public static final int privacy_policy = 0x7f110159;
    /**
     * The line numbers in these names sort as text, not as numbers: line_1 gets 0x7f11015a,
     * line_10 through line_16 take 0x7f11015b to 0x7f110161, and line_2 comes only after them at
     * 0x7f110162. Adding one to the value of line_1 therefore gives line_10, not line_2.
     */
    public static final int privacy_policy_line_1 = 0x7f11015a;
    public static final int privacy_policy_line_10 = 0x7f11015b;
    public static final int privacy_policy_line_11 = 0x7f11015c;
    public static final int privacy_policy_line_12 = 0x7f11015d;
    public static final int privacy_policy_line_13 = 0x7f11015e;
    public static final int privacy_policy_line_14 = 0x7f11015f;
    public static final int privacy_policy_line_15 = 0x7f110160;
    public static final int privacy_policy_line_16 = 0x7f110161;
    /**
     * From line_2 to line_9 the values are consecutive again, 0x7f110162 to 0x7f110169, so within
     * that stretch the number in the name and the value rise together: line_9 equals line_2 plus
     * seven.
     */
    public static final int privacy_policy_line_2 = 0x7f110162;
    public static final int privacy_policy_line_3 = 0x7f110163;
    public static final int privacy_policy_line_4 = 0x7f110164;
    public static final int privacy_policy_line_5 = 0x7f110165;
    public static final int privacy_policy_line_6 = 0x7f110166;
    public static final int privacy_policy_line_7 = 0x7f110167;
    public static final int privacy_policy_line_8 = 0x7f110168;
    public static final int privacy_policy_line_9 = 0x7f110169;
    public static final int processing = 0x7f11016a;
    /**
     * The value skips from 0x7f11016a at processing to 0x7f11016c at provider.
     */
    public static final int provider = 0x7f11016c;
    public static final int providers = 0x7f11016d;
    public static final int rate_message_1 = 0x7f11016e;
    public static final int rate_message_2 = 0x7f11016f;
    public static final int rate_message_3 = 0x7f110170;
    public static final int rate_now = 0x7f110171;
    public static final int rate_title = 0x7f110172;
    public static final int receiver = 0x7f110173;
    public static final int receivers = 0x7f110174;
    public static final int red = 0x7f110175;
    public static final int remove_from_favorites = 0x7f110176;
    /**
     * The seven represents_ fields hold 0x7f110177 to 0x7f11017d, in the name order activities,
     * applications, auto_start, launchers, providers, receivers, services.
     */
    public static final int represents_activities = 0x7f110177;
    public static final int represents_applications = 0x7f110178;
    public static final int represents_auto_start = 0x7f110179;
    public static final int represents_launchers = 0x7f11017a;
    public static final int represents_providers = 0x7f11017b;
    public static final int represents_receivers = 0x7f11017c;
    public static final int represents_services = 0x7f11017d;
    public static final int restore = 0x7f11017e;
    public static final int restore_failure = 0x7f11017f;
    public static final int restoring = 0x7f110180;
    public static final int retry = 0x7f110181;
    /**
     * These seven take the consecutive values 0x7f110182 to 0x7f110188, so each equals the first
     * one plus its digit minus one: s5 is 0x7f110182 + 4 = 0x7f110186. They come before the names
     * that follow because a digit sorts before any lowercase letter.
     */
    public static final int s1 = 0x7f110182;
    public static final int s2 = 0x7f110183;
    public static final int s3 = 0x7f110184;
    public static final int s4 = 0x7f110185;
    public static final int s5 = 0x7f110186;
    public static final int s6 = 0x7f110187;
    public static final int s7 = 0x7f110188;
    public static final int samsung_knox_not_supported = 0x7f110189;
    public static final int save = 0x7f11018a;
    public static final int search = 0x7f11018b;
    public static final int search_applications = 0x7f11018c;
    public static final int search_components = 0x7f11018d;
    public static final int search_menu_title = 0x7f11018e;
    public static final int security = 0x7f11018f;
    public static final int security_summary = 0x7f110190;
    public static final int select_all = 0x7f110191;
    public static final int select_applications = 0x7f110192;
    public static final int select_applications_to_export = 0x7f110193;
    public static final int select_group = 0x7f110194;
    public static final int send_usage_statistics = 0x7f110195;
    public static final int service = 0x7f110196;
    public static final int services = 0x7f110197;
    public static final int settings = 0x7f110198;
    public static final int share = 0x7f110199;
    public static final int show_change_log_on_update = 0x7f11019a;
    public static final int spb_default_speed = 0x7f11019b;
    public static final int state = 0x7f11019c;
    public static final int status_bar_notification_info_overflow = 0x7f11019d;
    public static final int summary_collapsed_preference_list = 0x7f11019e;
    public static final int support_email_address = 0x7f11019f;
    public static final int system = 0x7f1101a0;
    public static final int system_applications_cannot_be_uninstalled = 0x7f1101a1;
    public static final int system_information = 0x7f1101a2;
    public static final int system_information_copied_to_clipboard = 0x7f1101a3;
    /**
     * title is declared ahead of theme, yet its value 0x7f1101a5 is one above theme's 0x7f1101a4;
     * comparing "th" with "ti" puts theme first, and the values follow that order, not the order
     * of these two lines.
     */
    public static final int title = 0x7f1101a5;
    public static final int theme = 0x7f1101a4;
    /**
     * toggle at 0x7f1101a6 continues the run, so system_information_copied_to_clipboard
     * (0x7f1101a3), theme, title and toggle hold four consecutive values.
     */
    public static final int toggle = 0x7f1101a6;
    public static final int type = 0x7f1101a7;
    public static final int undo = 0x7f1101a8;
    public static final int uninstall = 0x7f1101a9;
    public static final int uninstall_application = 0x7f1101aa;
    public static final int uninstalled = 0x7f1101ab;
    public static final int uninstalling = 0x7f1101ac;
    public static final int update = 0x7f1101ad;
    public static final int update_available = 0x7f1101ae;
    public static final int update_required = 0x7f1101af;
    public static final int update_title = 0x7f1101b0;
    public static final int upgrade = 0x7f1101b1;
    public static final int upgrade_to_dalrimex_app_manager_pro = 0x7f1101b2;
    /**
     * Each use_ setting is paired with a _summary field one value higher, for example use_password
     * at 0x7f1101b7 and use_password_summary at 0x7f1101b8, because the shorter name is a prefix
     * of the longer.
     */
    public static final int use_biometrics = 0x7f1101b3;
    public static final int use_biometrics_summary = 0x7f1101b4;
    public static final int use_fingerprint = 0x7f1101b5;
    public static final int use_fingerprint_summary = 0x7f1101b6;
    public static final int use_password = 0x7f1101b7;
    public static final int use_password_summary = 0x7f1101b8;
    public static final int user = 0x7f1101b9;
    public static final int user_interface = 0x7f1101ba;
    public static final int user_interface_summary = 0x7f1101bb;
    /**
     * The two v7_preference_ fields (0x7f1101bc and 0x7f1101bd) come ahead of value_parenthesis
     * because the digit 7 sorts before the letter a, and off comes before on because "f" sorts
     * before "n".
     */
    public static final int v7_preference_off = 0x7f1101bc;
    public static final int v7_preference_on = 0x7f1101bd;
    public static final int value_parenthesis = 0x7f1101be;
    public static final int version = 0x7f1101bf;
    public static final int video_not_available = 0x7f1101c0;
    public static final int visible = 0x7f1101c1;
    public static final int watch_video = 0x7f1101c2;
    public static final int widgets = 0x7f1101c3;
    public static final int widgets_summary = 0x7f1101c4;
    public static final int word_default = 0x7f1101c5;
    public static final int yellow = 0x7f1101c6;
    public static final int yes = 0x7f1101c7;
    /**
     * The last field holds the highest value in the table, 0x7f1101c8, which is 456 above the
     * lowest at 0x7f110000. That span has 457 possible values. The 446 fields use 446 distinct
     * ones, and eleven values in the span belong to no field.
     */
    public static final int you_must_be_connected_to_the_internet = 0x7f1101c8;

}
