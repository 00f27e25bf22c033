/*
 * Holds a fixed table of named int ids in a single final class, so callers can refer to an entry
 * by field name instead of by a raw number. Fields given a value in their declaration are constant
 * variables, which the Java compiler copies into each class that reads them, so reading them never
 * loads this class. Eighteen fields are declared blank and filled in by the static initializer at
 * the end, so reading any of those triggers class initialization, after which the value is fixed.
 * No method reads or changes the table, so there is no required order of calls.
 */
package app.res.drawable;

/**
 * The class has only static fields, so the numbers are its whole content, and because it is final
 * no subclass can add or hide names. Ids rise with the alphabetical order of the field names, from
 * abc_action_bar_home_description at 2131820544 to you_must_be_connected_to_the_internet at
 * 2131821000. Declaration order follows the same sort with one exception noted below, so the
 * neighbours of a name bracket its expected id.
 */
public final class StringResources {
    /**
     * This opening run is contiguous: twenty-seven fields take 2131820544 through 2131820570 in
     * order, so each id here is the previous one plus one. Each value is still its own literal, so
     * inserting or removing a field inside the run changes no other field's number.
     */
    public static final int abc_action_bar_home_description = 2131820544;
    public static final int abc_action_bar_up_description = 2131820545;
    public static final int abc_action_menu_overflow_description = 2131820546;
    public static final int abc_action_mode_done = 2131820547;
    public static final int abc_activity_chooser_view_see_all = 2131820548;
    public static final int abc_activitychooserview_choose_application = 2131820549;
    public static final int abc_capital_off = 2131820550;
    public static final int abc_capital_on = 2131820551;
    public static final int abc_menu_alt_shortcut_label = 2131820552;
    public static final int abc_menu_ctrl_shortcut_label = 2131820553;
    public static final int abc_menu_delete_shortcut_label = 2131820554;
    public static final int abc_menu_enter_shortcut_label = 2131820555;
    public static final int abc_menu_function_shortcut_label = 2131820556;
    public static final int abc_menu_meta_shortcut_label = 2131820557;
    public static final int abc_menu_shift_shortcut_label = 2131820558;
    public static final int abc_menu_space_shortcut_label = 2131820559;
    public static final int abc_menu_sym_shortcut_label = 2131820560;
    public static final int abc_prepend_shortcut_label = 2131820561;
    public static final int abc_search_hint = 2131820562;
    public static final int abc_searchview_description_clear = 2131820563;
    public static final int abc_searchview_description_query = 2131820564;
    public static final int abc_searchview_description_search = 2131820565;
    public static final int abc_searchview_description_submit = 2131820566;
    public static final int abc_searchview_description_voice = 2131820567;
    public static final int abc_shareactionprovider_share_with = 2131820568;
    public static final int abc_shareactionprovider_share_with_application = 2131820569;
    public static final int abc_toolbar_collapse_description = 2131820570;
    /**
     * about takes 2131820571 and the next field starts at 2131820579, so the seven numbers in
     * between belong to no field of this class. Such gaps recur throughout, for example 2131820598
     * and 2131820602, so an id must be read from its own field and never computed from a
     * neighbour's.
     */
    public static final int about = 2131820571;
    public static final int activate_knox = 2131820579;
    public static final int activate_knox_error_internal = 2131820580;
    public static final int activate_knox_error_internal_server = 2131820581;
    public static final int activate_knox_error_invalid_license = 2131820582;
    public static final int activate_knox_error_invalid_package_name = 2131820583;
    public static final int activate_knox_error_license_terminated = 2131820584;
    public static final int activate_knox_error_network_disconnected = 2131820585;
    public static final int activate_knox_error_network_general = 2131820586;
    public static final int activate_knox_error_no_more_registration = 2131820587;
    public static final int activate_knox_error_not_current_date = 2131820588;
    public static final int activate_knox_error_null_params = 2131820589;
    public static final int activate_knox_error_unknown = 2131820590;
    public static final int activate_knox_error_user_disagrees_license_agreement = 2131820591;
    public static final int activating_samsung_knox = 2131820592;
    /**
     * Declared without an initializer, so it is a blank final rather than a constant variable: it
     * cannot appear as a switch case label or in an annotation element, and readers get the value
     * from the static block, 2131820594. That is one above activities on the next line, so here
     * declaration order and id order disagree; alphabetically activities sorts first, since i
     * comes before y.
     */
    public static final int activity;
    public static final int activities = 2131820593;
    public static final int add_group = 2131820595;
    public static final int add_to_favorites = 2131820596;
    public static final int admin_receiver_description = 2131820597;
    public static final int admin_receiver_uninstall = 2131820599;
    public static final int any = 2131820600;
    public static final int app_manager_not_installed = 2131820601;
    public static final int app_name_pro = 2131820603;
    public static final int app_name_root = 2131820604;
    public static final int app_name_samsung = 2131820605;
    public static final int app_name_short = 2131820606;
    public static final int app_name_title = 2131820607;
    public static final int appbar_scrolling_view_behavior = 2131820608;
    /**
     * Another blank final; its static value 2131820609 fills the slot between
     * appbar_scrolling_view_behavior at 2131820608 and application_removed at 2131820610, keeping
     * the sorted sequence intact even though the number is not visible on this line.
     */
    public static final int application;
    public static final int application_removed = 2131820610;
    public static final int applications = 2131820611;
    public static final int applications_count = 2131820612;
    public static final int authenticating = 2131820613;
    public static final int auto_start = 2131820614;
    public static final int background_color = 2131820615;
    public static final int backup = 2131820616;
    public static final int backup_failure = 2131820617;
    public static final int backup_success = 2131820618;
    public static final int battery_optimized_warning = 2131820620;
    public static final int bottom_sheet_behavior = 2131820621;
    public static final int breadcrumb_format = 2131820622;
    public static final int breadcrumb_separator = 2131820623;
    public static final int built_using_open_source_software = 2131820624;
    public static final int bullet = 2131820625;
    public static final int cancel = 2131820626;
    public static final int change_password = 2131820627;
    public static final int changelog = 2131820628;
    public static final int character_counter_content_description = 2131820629;
    public static final int character_counter_overflowed_content_description = 2131820630;
    public static final int character_counter_pattern = 2131820631;
    public static final int check_license = 2131820632;
    public static final int checking_device_admin = 2131820633;
    public static final int checking_for_root = 2131820634;
    public static final int checking_for_updates = 2131820635;
    public static final int checking_license = 2131820636;
    public static final int checking_samsung_knox_license = 2131820637;
    public static final int checking_samsung_knox_support = 2131820638;
    public static final int chip_text = 2131820639;
    public static final int choose_action = 2131820640;
    public static final int clear = 2131820641;
    /**
     * Blank final set to 2131820642 later, between clear at 2131820641 and clear_filter at
     * 2131820643. When editing any id near this spot, check the static block as well as the
     * literals, because the declaration alone shows no number.
     */
    public static final int clear_data;
    public static final int clear_filter = 2131820643;
    public static final int clear_history = 2131820644;
    public static final int clear_text_end_icon_content_description = 2131820645;
    /**
     * Blank final set to 2131820646, after clear_text_end_icon_content_description at 2131820645;
     * the following literal jumps to 2131820648, so 2131820647 is held by no field here.
     */
    public static final int clearing_data;
    public static final int common_google_play_services_unknown_issue = 2131820648;
    public static final int configuration = 2131820649;
    public static final int configure_widget_title = 2131820650;
    public static final int confirm_clear_data = 2131820651;
    public static final int confirm_clear_data_multiple = 2131820652;
    public static final int confirm_delete = 2131820653;
    /**
     * confirm_fingerprint takes 2131820655 while confirm_delete above holds 2131820653, so
     * 2131820654 has no field in this class.
     */
    public static final int confirm_fingerprint = 2131820655;
    public static final int confirm_new_password = 2131820656;
    public static final int confirm_uninstall = 2131820657;
    public static final int confirm_uninstall_multiple = 2131820658;
    /**
     * copy takes 2131820663 after confirm_uninstall_multiple at 2131820658, so four numbers in
     * between belong to no field, and the next field, cpb_default_rotation_speed, skips 2131820664
     * as well.
     */
    public static final int copy = 2131820663;
    public static final int cpb_default_rotation_speed = 2131820665;
    public static final int cpb_default_sweep_speed = 2131820666;
    public static final int dash = 2131820667;
    /**
     * Blank final whose value 2131820668 lies between dash at 2131820667 and day at 2131820669.
     */
    public static final int data_cleared;
    public static final int day = 2131820669;
    public static final int define_smoothprogressbar = 2131820672;
    public static final int delete = 2131820673;
    public static final int development = 2131820674;
    public static final int development_options_almost_enabled = 2131820675;
    public static final int development_options_enabled = 2131820676;
    public static final int device_admin = 2131820677;
    /**
     * Of the ten fields from disable through enabling, six are blank finals: disable,
     * disabled_component, disabling, enable, enabled_component and enabling. Together with the
     * literals for disabled, edit_group, enable_device_admin and enabled they form one unbroken
     * run from 2131820678 to 2131820687, split between the declarations and the static block.
     */
    public static final int disable;
    public static final int disabled = 2131820679;
    public static final int disabled_component;
    public static final int disabling;
    public static final int edit_group = 2131820682;
    public static final int enable;
    public static final int enable_device_admin = 2131820684;
    public static final int enabled = 2131820685;
    public static final int enabled_component;
    public static final int enabling;
    public static final int enter_name = 2131820688;
    public static final int enter_new_password = 2131820689;
    public static final int enter_title = 2131820690;
    public static final int enter_your_password = 2131820691;
    public static final int error = 2131820692;
    public static final int error_acquiring_root = 2131820693;
    public static final int error_checking_license = 2131820694;
    public static final int error_exporting = 2131820695;
    public static final int error_external_storage_unavailable = 2131820696;
    public static final int error_icon_content_description = 2131820697;
    public static final int error_importing = 2131820698;
    public static final int error_launching_application = 2131820699;
    /**
     * Blank final assigned 2131820700, completing the run from error_launching_application at
     * 2131820699 to error_loading_details at 2131820701.
     */
    public static final int error_launching_play_store;
    public static final int error_loading_details = 2131820701;
    public static final int error_opening_browser = 2131820702;
    public static final int error_requesting_device_admin = 2131820703;
    public static final int error_storage_permission_required_to_display_wallpaper = 2131820704;
    public static final int error_uninstalling_app_manager = 2131820705;
    public static final int error_update_required = 2131820706;
    public static final int exit = 2131820707;
    public static final int expand = 2131820708;
    public static final int expand_button_title = 2131820709;
    public static final int export = 2131820710;
    public static final int export_failure = 2131820711;
    public static final int export_success = 2131820712;
    public static final int exporting = 2131820713;
    public static final int exposed_dropdown_menu_content_description = 2131820714;
    public static final int fab_transformation_scrim_behavior = 2131820715;
    public static final int fab_transformation_sheet_behavior = 2131820716;
    public static final int favorite = 2131820717;
    public static final int favorites = 2131820718;
    public static final int favorites_count = 2131820719;
    public static final int feature_unavailable = 2131820720;
    public static final int feature_unavailable_short = 2131820721;
    public static final int feature_unavailable_video = 2131820722;
    public static final int feedback = 2131820723;
    public static final int filename = 2131820725;
    public static final int files = 2131820726;
    public static final int filter = 2131820727;
    public static final int filter_is_active = 2131820728;
    /**
     * The ids skip from 2131820728 for filter_is_active to 2131820735 here, so the six numbers in
     * between are not held by any field of this class.
     */
    public static final int fingerprint_hint = 2131820735;
    public static final int fingerprint_not_recognized = 2131820736;
    public static final int fingerprint_success = 2131820737;
    /**
     * Another gap: 2131820738 through 2131820744 belong to no field here, since
     * fingerprint_success ends at 2131820737.
     */
    public static final int group_deleted = 2131820745;
    public static final int help = 2131820746;
    public static final int help_blacklist_line_1 = 2131820747;
    public static final int help_blacklist_line_2 = 2131820748;
    public static final int help_blacklist_title = 2131820749;
    public static final int help_bloatware_line_1 = 2131820750;
    public static final int help_bloatware_line_2 = 2131820751;
    public static final int help_bloatware_line_3 = 2131820752;
    public static final int help_bloatware_title = 2131820753;
    public static final int help_colors_normal_description = 2131820754;
    public static final int help_colors_red_description = 2131820755;
    public static final int help_colors_title = 2131820756;
    public static final int help_colors_yellow_description = 2131820757;
    public static final int help_icons_line_1 = 2131820758;
    public static final int help_icons_title = 2131820759;
    public static final int hidden = 2131820760;
    public static final int hide_bottom_view_on_scroll_behavior = 2131820761;
    public static final int history = 2131820762;
    public static final int history_deleted = 2131820763;
    public static final int icon = 2131820764;
    public static final int icon_content_description = 2131820765;
    public static final int icons = 2131820766;
    public static final int if_you_have_any_questions = 2131820767;
    public static final int import_failure = 2131820768;
    public static final int import_packages = 2131820769;
    public static final int import_success = 2131820770;
    public static final int importing_packages = 2131820771;
    public static final int include_system_information = 2131820772;
    public static final int info = 2131820773;
    public static final int invalid_password = 2131820774;
    public static final int invalid_widget = 2131820775;
    public static final int item_view_role_description = 2131820776;
    public static final int join_beta = 2131820777;
    /**
     * After join_beta at 2131820777 the next value is 2131820785, leaving seven numbers with no
     * field.
     */
    public static final int key_value = 2131820785;
    public static final int key_value_bullet = 2131820786;
    public static final int key_value_colon = 2131820787;
    public static final int key_value_dash = 2131820788;
    public static final int key_value_parenthesis = 2131820789;
    public static final int knox_license = 2131820790;
    public static final int knox_license_revoked = 2131820791;
    public static final int later = 2131820792;
    public static final int launch = 2131820793;
    public static final int launcher = 2131820794;
    public static final int legal = 2131820795;
    public static final int library_smoothprogressbar_author = 2131820796;
    public static final int library_smoothprogressbar_authorWebsite = 2131820797;
    public static final int library_smoothprogressbar_isOpenSource = 2131820798;
    public static final int library_smoothprogressbar_libraryDescription = 2131820799;
    public static final int library_smoothprogressbar_libraryName = 2131820800;
    public static final int library_smoothprogressbar_libraryVersion = 2131820801;
    public static final int library_smoothprogressbar_libraryWebsite = 2131820802;
    public static final int library_smoothprogressbar_licenseId = 2131820803;
    public static final int library_smoothprogressbar_repositoryLink = 2131820804;
    public static final int loading_applications = 2131820805;
    public static final int manage_files = 2131820806;
    public static final int manage_groups = 2131820807;
    public static final int material_clock_display_divider = 2131820808;
    public static final int material_clock_toggle_content_description = 2131820809;
    public static final int material_hour_selection = 2131820810;
    public static final int material_hour_suffix = 2131820811;
    public static final int material_minute_selection = 2131820812;
    public static final int material_minute_suffix = 2131820813;
    public static final int material_slider_range_end = 2131820814;
    public static final int material_slider_range_start = 2131820815;
    public static final int material_timepicker_am = 2131820816;
    public static final int material_timepicker_hour = 2131820817;
    public static final int material_timepicker_minute = 2131820818;
    public static final int material_timepicker_pm = 2131820819;
    public static final int material_timepicker_select_time = 2131820820;
    public static final int maybe = 2131820821;
    public static final int missing_application = 2131820822;
    /**
     * From here the ids run without a gap from 2131820823 to 2131820857, thirty-five fields in
     * declaration order.
     */
    public static final int mtrl_badge_numberless_content_description = 2131820823;
    public static final int mtrl_chip_close_icon_content_description = 2131820824;
    public static final int mtrl_exceed_max_badge_number_content_description = 2131820825;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131820826;
    public static final int mtrl_picker_a11y_next_month = 2131820827;
    public static final int mtrl_picker_a11y_prev_month = 2131820828;
    public static final int mtrl_picker_announce_current_selection = 2131820829;
    public static final int mtrl_picker_cancel = 2131820830;
    public static final int mtrl_picker_confirm = 2131820831;
    public static final int mtrl_picker_date_header_selected = 2131820832;
    public static final int mtrl_picker_date_header_title = 2131820833;
    public static final int mtrl_picker_date_header_unselected = 2131820834;
    public static final int mtrl_picker_day_of_week_column_header = 2131820835;
    public static final int mtrl_picker_invalid_format = 2131820836;
    public static final int mtrl_picker_invalid_format_example = 2131820837;
    public static final int mtrl_picker_invalid_format_use = 2131820838;
    public static final int mtrl_picker_invalid_range = 2131820839;
    public static final int mtrl_picker_navigate_to_year_description = 2131820840;
    public static final int mtrl_picker_out_of_range = 2131820841;
    public static final int mtrl_picker_range_header_only_end_selected = 2131820842;
    public static final int mtrl_picker_range_header_only_start_selected = 2131820843;
    public static final int mtrl_picker_range_header_selected = 2131820844;
    public static final int mtrl_picker_range_header_title = 2131820845;
    public static final int mtrl_picker_range_header_unselected = 2131820846;
    public static final int mtrl_picker_save = 2131820847;
    public static final int mtrl_picker_text_input_date_hint = 2131820848;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131820849;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131820850;
    public static final int mtrl_picker_text_input_day_abbr = 2131820851;
    public static final int mtrl_picker_text_input_month_abbr = 2131820852;
    public static final int mtrl_picker_text_input_year_abbr = 2131820853;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131820854;
    public static final int mtrl_picker_toggle_to_day_selection = 2131820855;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131820856;
    public static final int mtrl_picker_toggle_to_year_selection = 2131820857;
    public static final int never = 2131820858;
    public static final int night = 2131820859;
    public static final int no = 2131820860;
    public static final int no_activities = 2131820861;
    public static final int no_applications = 2131820862;
    public static final int no_favorites = 2131820863;
    public static final int no_files = 2131820864;
    public static final int no_groups = 2131820865;
    public static final int no_history = 2131820866;
    public static final int no_password_set = 2131820867;
    public static final int no_providers = 2131820868;
    public static final int no_receivers = 2131820869;
    public static final int no_services = 2131820870;
    public static final int no_widgets = 2131820871;
    public static final int no_widgets_summary = 2131820872;
    public static final int normal = 2131820873;
    public static final int not_set = 2131820874;
    /**
     * ok takes 2131820876 after not_set at 2131820874, so 2131820875 is held by no field.
     */
    public static final int ok = 2131820876;
    public static final int open_drawer = 2131820877;
    public static final int password = 2131820878;
    public static final int password_toggle_content_description = 2131820879;
    public static final int passwords_dont_match = 2131820880;
    public static final int path_password_eye = 2131820881;
    public static final int path_password_eye_mask_strike_through = 2131820882;
    public static final int path_password_eye_mask_visible = 2131820883;
    public static final int path_password_strike_through = 2131820884;
    public static final int permission_denied = 2131820885;
    public static final int please_activate_samsung_knox = 2131820886;
    public static final int please_enable_device_admin = 2131820887;
    public static final int preference_copied = 2131820888;
    public static final int privacy_policy = 2131820889;
    /**
     * These entries sort as text, not as numbers, so privacy_policy_line_10 through
     * privacy_policy_line_16 receive 2131820891 to 2131820897 before privacy_policy_line_2 gets
     * 2131820898. An id cannot be derived from the numeric suffix: adding one to
     * privacy_policy_line_1 gives the id of privacy_policy_line_10, not of privacy_policy_line_2.
     */
    public static final int privacy_policy_line_1 = 2131820890;
    public static final int privacy_policy_line_10 = 2131820891;
    public static final int privacy_policy_line_11 = 2131820892;
    public static final int privacy_policy_line_12 = 2131820893;
    public static final int privacy_policy_line_13 = 2131820894;
    public static final int privacy_policy_line_14 = 2131820895;
    public static final int privacy_policy_line_15 = 2131820896;
    public static final int privacy_policy_line_16 = 2131820897;
    public static final int privacy_policy_line_2 = 2131820898;
    public static final int privacy_policy_line_3 = 2131820899;
    public static final int privacy_policy_line_4 = 2131820900;
    public static final int privacy_policy_line_5 = 2131820901;
    public static final int privacy_policy_line_6 = 2131820902;
    public static final int privacy_policy_line_7 = 2131820903;
    public static final int privacy_policy_line_8 = 2131820904;
    public static final int privacy_policy_line_9 = 2131820905;
    public static final int processing = 2131820906;
    /**
     * Blank final assigned 2131820908; processing above holds 2131820906, so 2131820907 has no
     * field, while providers continues at 2131820909.
     */
    public static final int provider;
    public static final int providers = 2131820909;
    public static final int rate_message_1 = 2131820910;
    public static final int rate_message_2 = 2131820911;
    public static final int rate_message_3 = 2131820912;
    public static final int rate_now = 2131820913;
    public static final int rate_title = 2131820914;
    /**
     * Blank final set to 2131820915, between rate_title at 2131820914 and receivers at 2131820916.
     */
    public static final int receiver;
    public static final int receivers = 2131820916;
    public static final int red = 2131820917;
    public static final int remove_from_favorites = 2131820918;
    public static final int represents_activities = 2131820919;
    public static final int represents_applications = 2131820920;
    public static final int represents_auto_start = 2131820921;
    public static final int represents_launchers = 2131820922;
    public static final int represents_providers = 2131820923;
    public static final int represents_receivers = 2131820924;
    public static final int represents_services = 2131820925;
    public static final int restore = 2131820926;
    public static final int restore_failure = 2131820927;
    public static final int restoring = 2131820928;
    public static final int retry = 2131820929;
    /**
     * The ids jump from 2131820929 for retry to 2131820937 on this line, so the seven numbers in
     * between belong to no field here.
     */
    public static final int samsung_knox_not_supported = 2131820937;
    public static final int save = 2131820938;
    public static final int search = 2131820939;
    public static final int search_applications = 2131820940;
    public static final int search_components = 2131820941;
    public static final int search_menu_title = 2131820942;
    public static final int security = 2131820943;
    public static final int security_summary = 2131820944;
    public static final int select_all = 2131820945;
    public static final int select_applications = 2131820946;
    public static final int select_applications_to_export = 2131820947;
    public static final int select_group = 2131820948;
    public static final int send_usage_statistics = 2131820949;
    /**
     * Blank final whose static value 2131820950 sits between send_usage_statistics and services.
     */
    public static final int service;
    public static final int services = 2131820951;
    public static final int settings = 2131820952;
    public static final int share = 2131820953;
    public static final int show_change_log_on_update = 2131820954;
    public static final int spb_default_speed = 2131820955;
    public static final int state = 2131820956;
    public static final int status_bar_notification_info_overflow = 2131820957;
    public static final int summary_collapsed_preference_list = 2131820958;
    /**
     * system takes 2131820960 although summary_collapsed_preference_list above holds 2131820958,
     * so 2131820959 is not used by this class.
     */
    public static final int system = 2131820960;
    public static final int system_applications_cannot_be_uninstalled = 2131820961;
    public static final int system_information = 2131820962;
    public static final int system_information_copied_to_clipboard = 2131820963;
    public static final int theme = 2131820964;
    public static final int title = 2131820965;
    public static final int toggle = 2131820966;
    public static final int type = 2131820967;
    public static final int undo = 2131820968;
    /**
     * uninstall, uninstalled and uninstalling are blank finals, while uninstall_application
     * between them keeps its literal 2131820970. The static block assigns 2131820969, 2131820971
     * and 2131820972, so the four fields form one consecutive run ending just before update at
     * 2131820973.
     */
    public static final int uninstall;
    public static final int uninstall_application = 2131820970;
    public static final int uninstalled;
    public static final int uninstalling;
    public static final int update = 2131820973;
    public static final int update_available = 2131820974;
    public static final int update_required = 2131820975;
    public static final int update_title = 2131820976;
    public static final int upgrade = 2131820977;
    public static final int upgrade_to_dalrimex_app_manager_pro = 2131820978;
    public static final int use_biometrics = 2131820979;
    public static final int use_biometrics_summary = 2131820980;
    public static final int use_fingerprint = 2131820981;
    public static final int use_fingerprint_summary = 2131820982;
    public static final int use_password = 2131820983;
    public static final int use_password_summary = 2131820984;
    public static final int user = 2131820985;
    public static final int user_interface = 2131820986;
    public static final int user_interface_summary = 2131820987;
    public static final int v7_preference_off = 2131820988;
    public static final int v7_preference_on = 2131820989;
    public static final int value_parenthesis = 2131820990;
    public static final int version = 2131820991;
    public static final int video_not_available = 2131820992;
    public static final int visible = 2131820993;
    public static final int watch_video = 2131820994;
    public static final int widgets = 2131820995;
    public static final int widgets_summary = 2131820996;
    public static final int word_default = 2131820997;
    public static final int yellow = 2131820998;
    public static final int yes = 2131820999;
    /**
     * The largest id in the class, 2131821000, is 456 above the smallest, so every value lies in a
     * band of 457 numbers, all positive and well below Integer.MAX_VALUE of 2147483647.
     */
    public static final int you_must_be_connected_to_the_internet = 2131821000;

    // These ids are assigned at class initialization rather than as compile-time constants.
    static {
        // Assignments run once, in textual order, when the class is initialized, and each blank
        // final declared above must be assigned exactly once. Deleting a line here makes the class
        // fail to compile because the field might not have been initialized, and a second
        // assignment to the same field is rejected too. A new blank final above therefore needs
        // exactly one matching line in this block.
        activity = 2131820594;
        application = 2131820609;
        clear_data = 2131820642;
        clearing_data = 2131820646;
        data_cleared = 2131820668;
        disable = 2131820678;
        disabled_component = 2131820680;
        disabling = 2131820681;
        enable = 2131820683;
        enabled_component = 2131820686;
        enabling = 2131820687;
        error_launching_play_store = 2131820700;
        provider = 2131820908;
        receiver = 2131820915;
        service = 2131820950;
        uninstall = 2131820969;
        uninstalled = 2131820971;
        // The last assignment. Once the block finishes, every field of the class holds its final
        // value, and any later read returns the same number, because a static final field cannot
        // be reassigned outside this initializer.
        uninstalling = 2131820972;
    }
}
