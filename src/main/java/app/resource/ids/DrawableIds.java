/*
 * Gives each resource name a fixed int ID as a public static final constant, so callers can refer
 * to a resource by name rather than by a bare number. The class holds no state and no methods, and
 * callers only read its fields. Names run in ascending character order, and the 223 values rise by
 * exactly one per line from 2131230838 to 2131231060, so no two constants share an ID.
 */
package app.resource.ids;

/**
 * Resource IDs of the drawable resources.
 */
public final class DrawableIds
{
	/**
	 * The run of IDs starts here at 2131230838. Each later line adds exactly one, so a constant's
	 * position in the list, counted from zero, equals its value minus 2131230838. For example,
	 * abc_btn_check_material on the fourth line is 2131230838 + 3 = 2131230841. That arithmetic
	 * holds only while the run stays unbroken, so the names, not offsets, are what identify a
	 * resource.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha = 2131230838;
	public static final int abc_action_bar_item_background_material = 2131230839;
	public static final int abc_btn_borderless_material = 2131230840;
	/**
	 * Each field is a constant variable under Java rules (static, final, primitive, with a literal
	 * initializer). The compiler therefore copies its number straight into every class that reads
	 * it, and a class compiled against an older value keeps that older number until it is
	 * recompiled. Being constant, the field can also serve as a switch case label, where two equal
	 * values would clash.
	 */
	public static final int abc_btn_check_material = 2131230841;
	public static final int abc_btn_check_material_anim = 2131230842;
	/**
	 * The _000 and _015 constants (2131230843 and 2131230844) are two separate fields. The
	 * trailing digits are only part of each name and take part in no arithmetic here, so neither
	 * ID can be computed from the other.
	 */
	public static final int abc_btn_check_to_on_mtrl_000 = 2131230843;
	public static final int abc_btn_check_to_on_mtrl_015 = 2131230844;
	public static final int abc_btn_colored_material = 2131230845;
	public static final int abc_btn_default_mtrl_shape = 2131230846;
	public static final int abc_btn_radio_material = 2131230847;
	public static final int abc_btn_radio_material_anim = 2131230848;
	public static final int abc_btn_radio_to_on_mtrl_000 = 2131230849;
	public static final int abc_btn_radio_to_on_mtrl_015 = 2131230850;
	public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230851;
	public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230852;
	public static final int abc_cab_background_internal_bg = 2131230853;
	public static final int abc_cab_background_top_material = 2131230854;
	public static final int abc_cab_background_top_mtrl_alpha = 2131230855;
	public static final int abc_control_background_material = 2131230856;
	public static final int abc_dialog_material_background = 2131230857;
	public static final int abc_edit_text_material = 2131230858;
	public static final int abc_ic_ab_back_material = 2131230859;
	public static final int abc_ic_arrow_drop_right_black_24dp = 2131230860;
	public static final int abc_ic_clear_material = 2131230861;
	public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230862;
	public static final int abc_ic_go_search_api_material = 2131230863;
	public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230864;
	public static final int abc_ic_menu_cut_mtrl_alpha = 2131230865;
	public static final int abc_ic_menu_overflow_material = 2131230866;
	public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230867;
	public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230868;
	public static final int abc_ic_menu_share_mtrl_alpha = 2131230869;
	public static final int abc_ic_search_api_material = 2131230870;
	public static final int abc_ic_star_black_16dp = 2131230871;
	public static final int abc_ic_star_black_36dp = 2131230872;
	public static final int abc_ic_star_black_48dp = 2131230873;
	public static final int abc_ic_star_half_black_16dp = 2131230874;
	public static final int abc_ic_star_half_black_36dp = 2131230875;
	public static final int abc_ic_star_half_black_48dp = 2131230876;
	public static final int abc_ic_voice_search_api_material = 2131230877;
	/**
	 * Dark and light variants such as these sit next to each other (2131230878 and 2131230879)
	 * only because their names sort that way. Nothing in the class links the pair, so a caller
	 * wanting either one names it directly rather than adding or subtracting one.
	 */
	public static final int abc_item_background_holo_dark = 2131230878;
	public static final int abc_item_background_holo_light = 2131230879;
	public static final int abc_list_divider_material = 2131230880;
	public static final int abc_list_divider_mtrl_alpha = 2131230881;
	public static final int abc_list_focused_holo = 2131230882;
	public static final int abc_list_longpressed_holo = 2131230883;
	public static final int abc_list_pressed_holo_dark = 2131230884;
	public static final int abc_list_pressed_holo_light = 2131230885;
	public static final int abc_list_selector_background_transition_holo_dark = 2131230886;
	public static final int abc_list_selector_background_transition_holo_light = 2131230887;
	public static final int abc_list_selector_disabled_holo_dark = 2131230888;
	public static final int abc_list_selector_disabled_holo_light = 2131230889;
	public static final int abc_list_selector_holo_dark = 2131230890;
	public static final int abc_list_selector_holo_light = 2131230891;
	public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230892;
	public static final int abc_popup_background_mtrl_mult = 2131230893;
	public static final int abc_ratingbar_indicator_material = 2131230894;
	public static final int abc_ratingbar_material = 2131230895;
	public static final int abc_ratingbar_small_material = 2131230896;
	public static final int abc_scrubber_control_off_mtrl_alpha = 2131230897;
	public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230898;
	public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230899;
	public static final int abc_scrubber_primary_mtrl_alpha = 2131230900;
	public static final int abc_scrubber_track_mtrl_alpha = 2131230901;
	public static final int abc_seekbar_thumb_material = 2131230902;
	public static final int abc_seekbar_tick_mark_material = 2131230903;
	public static final int abc_seekbar_track_material = 2131230904;
	public static final int abc_spinner_mtrl_am_alpha = 2131230905;
	public static final int abc_spinner_textfield_background_material = 2131230906;
	public static final int abc_switch_thumb_material = 2131230907;
	public static final int abc_switch_track_mtrl_alpha = 2131230908;
	public static final int abc_tab_indicator_material = 2131230909;
	public static final int abc_tab_indicator_mtrl_alpha = 2131230910;
	public static final int abc_text_cursor_material = 2131230911;
	public static final int abc_text_select_handle_left_mtrl_dark = 2131230912;
	public static final int abc_text_select_handle_left_mtrl_light = 2131230913;
	public static final int abc_text_select_handle_middle_mtrl_dark = 2131230914;
	public static final int abc_text_select_handle_middle_mtrl_light = 2131230915;
	public static final int abc_text_select_handle_right_mtrl_dark = 2131230916;
	public static final int abc_text_select_handle_right_mtrl_light = 2131230917;
	public static final int abc_textfield_activated_mtrl_alpha = 2131230918;
	public static final int abc_textfield_default_mtrl_alpha = 2131230919;
	public static final int abc_textfield_search_activated_mtrl_alpha = 2131230920;
	public static final int abc_textfield_search_default_mtrl_alpha = 2131230921;
	public static final int abc_textfield_search_material = 2131230922;
	/**
	 * abc_vector_test closes the block of abc_ names. Since 2131230923 − 2131230838 = 85, that
	 * block holds 86 constants, one per line from the top of the list.
	 */
	public static final int abc_vector_test = 2131230923;
	public static final int application_widget_preview = 2131230924;
	public static final int avd_hide_password = 2131230925;
	public static final int avd_show_password = 2131230926;
	/**
	 * The checkbox and radio entries interleave state names with their _animation names in plain
	 * name order. For example, btn_checkbox_checked_mtrl is 2131230927 and
	 * btn_checkbox_checked_to_unchecked_mtrl_animation is 2131230928. Only the name says which is
	 * which.
	 */
	public static final int btn_checkbox_checked_mtrl = 2131230927;
	public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230928;
	public static final int btn_checkbox_unchecked_mtrl = 2131230929;
	public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230930;
	public static final int btn_radio_off_mtrl = 2131230931;
	public static final int btn_radio_off_to_on_mtrl_animation = 2131230932;
	public static final int btn_radio_on_mtrl = 2131230933;
	public static final int btn_radio_on_to_off_mtrl_animation = 2131230934;
	public static final int circle_accent_checked = 2131230935;
	public static final int design_bottom_navigation_item_background = 2131230936;
	public static final int design_fab_background = 2131230937;
	public static final int design_ic_visibility = 2131230938;
	public static final int design_ic_visibility_off = 2131230939;
	public static final int design_password_eye = 2131230940;
	public static final int design_snackbar_background = 2131230941;
	public static final int fingerprint_dialog_error_to_fp = 2131230942;
	public static final int fingerprint_dialog_fp_to_error = 2131230943;
	/**
	 * The ic_ block runs from 2131230944 to 2131231010, which is 67 constants, second in size only
	 * to the 86 abc_ names.
	 */
	public static final int ic_add_white = 2131230944;
	public static final int ic_arrow_down_24dp = 2131230945;
	public static final int ic_arrow_drop_down_gray = 2131230946;
	public static final int ic_auto_start = 2131230947;
	public static final int ic_baseline_clear_24 = 2131230948;
	public static final int ic_baseline_clear_circle_24 = 2131230949;
	public static final int ic_baseline_filter_list_24 = 2131230950;
	public static final int ic_baseline_filter_list_remove_24dp = 2131230951;
	public static final int ic_baseline_menu_24 = 2131230952;
	public static final int ic_baseline_select_all_24 = 2131230953;
	public static final int ic_checkmark_white = 2131230954;
	public static final int ic_clear_data = 2131230955;
	public static final int ic_clock_black_24dp = 2131230956;
	public static final int ic_cogs_white = 2131230957;
	public static final int ic_delete = 2131230958;
	public static final int ic_delete_white = 2131230959;
	public static final int ic_delete_white_36dp = 2131230960;
	/**
	 * The five ic_disable_ names (2131230961 to 2131230965) and the five ic_enable_ names
	 * (2131230967 to 2131230971) use the same suffixes in the same order: activity, application,
	 * provider, receiver, service. Matching entries differ by 6 rather than 5 because ic_document
	 * at 2131230966 falls between the two groups.
	 */
	public static final int ic_disable_activity = 2131230961;
	public static final int ic_disable_application = 2131230962;
	public static final int ic_disable_provider = 2131230963;
	public static final int ic_disable_receiver = 2131230964;
	public static final int ic_disable_service = 2131230965;
	public static final int ic_document = 2131230966;
	public static final int ic_enable_activity = 2131230967;
	public static final int ic_enable_application = 2131230968;
	public static final int ic_enable_provider = 2131230969;
	public static final int ic_enable_receiver = 2131230970;
	public static final int ic_enable_service = 2131230971;
	public static final int ic_export = 2131230972;
	public static final int ic_feedback = 2131230973;
	public static final int ic_fingerprint = 2131230974;
	public static final int ic_folder = 2131230975;
	public static final int ic_folder_cog_outline_white = 2131230976;
	public static final int ic_heart_outline = 2131230977;
	public static final int ic_heart_outline_white = 2131230978;
	public static final int ic_heart_white = 2131230979;
	public static final int ic_help = 2131230980;
	public static final int ic_help_white = 2131230981;
	public static final int ic_history = 2131230982;
	public static final int ic_image = 2131230983;
	public static final int ic_import = 2131230984;
	public static final int ic_info = 2131230985;
	public static final int ic_info_outline_white = 2131230986;
	public static final int ic_keyboard_black_24dp = 2131230987;
	public static final int ic_launch = 2131230988;
	public static final int ic_launcher_activity = 2131230989;
	public static final int ic_launcher_background = 2131230990;
	public static final int ic_launcher_foreground = 2131230991;
	public static final int ic_menu = 2131230992;
	public static final int ic_menu_white = 2131230993;
	public static final int ic_money = 2131230994;
	public static final int ic_mtrl_checked_circle = 2131230995;
	public static final int ic_mtrl_chip_checked_black = 2131230996;
	public static final int ic_mtrl_chip_checked_circle = 2131230997;
	public static final int ic_mtrl_chip_close_circle = 2131230998;
	public static final int ic_refresh = 2131230999;
	public static final int ic_refresh_white = 2131231000;
	public static final int ic_search = 2131231001;
	public static final int ic_select_group = 2131231002;
	public static final int ic_select_group_white = 2131231003;
	public static final int ic_settings = 2131231004;
	public static final int ic_settings_white = 2131231005;
	public static final int ic_share = 2131231006;
	public static final int ic_theme_light_dark = 2131231007;
	public static final int ic_toggle_off = 2131231008;
	public static final int ic_toggle_on = 2131231009;
	public static final int ic_uninstall = 2131231010;
	/**
	 * Ordering is plain character comparison, in which an underscore ranks below every lowercase
	 * letter. That is why ic_uninstall at 2131231010 comes before icon_background at 2131231011.
	 */
	public static final int icon_background = 2131231011;
	public static final int icon_foreground = 2131231012;
	public static final int icon_foreground_pro = 2131231013;
	public static final int list_divider = 2131231014;
	public static final int list_divider_dark = 2131231015;
	public static final int material_ic_calendar_black_24dp = 2131231016;
	public static final int material_ic_clear_black_24dp = 2131231017;
	public static final int material_ic_edit_black_24dp = 2131231018;
	public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231019;
	public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231020;
	public static final int material_ic_menu_arrow_down_black_24dp = 2131231021;
	public static final int material_ic_menu_arrow_up_black_24dp = 2131231022;
	/**
	 * The nine mtrl_ names (2131231023 to 2131231031) follow the material_ names because the two
	 * prefixes first differ at their second letter, and 'a' sorts before 't'.
	 */
	public static final int mtrl_dialog_background = 2131231023;
	public static final int mtrl_dropdown_arrow = 2131231024;
	public static final int mtrl_ic_arrow_drop_down = 2131231025;
	public static final int mtrl_ic_arrow_drop_up = 2131231026;
	public static final int mtrl_ic_cancel = 2131231027;
	public static final int mtrl_ic_error = 2131231028;
	public static final int mtrl_popupmenu_background = 2131231029;
	public static final int mtrl_popupmenu_background_dark = 2131231030;
	public static final int mtrl_tabs_default_indicator = 2131231031;
	public static final int navigation_empty_icon = 2131231032;
	/**
	 * The eleven notification_ names occupy 2131231033 to 2131231043.
	 * notify_panel_notification_icon_bg follows at 2131231044 because "notifi" sorts before
	 * "notify".
	 */
	public static final int notification_action_background = 2131231033;
	public static final int notification_bg = 2131231034;
	public static final int notification_bg_low = 2131231035;
	public static final int notification_bg_low_normal = 2131231036;
	public static final int notification_bg_low_pressed = 2131231037;
	public static final int notification_bg_normal = 2131231038;
	public static final int notification_bg_normal_pressed = 2131231039;
	public static final int notification_icon_background = 2131231040;
	public static final int notification_template_icon_bg = 2131231041;
	public static final int notification_template_icon_low_bg = 2131231042;
	public static final int notification_tile_bg = 2131231043;
	public static final int notify_panel_notification_icon_bg = 2131231044;
	public static final int preference_list_divider_material = 2131231045;
	public static final int selectable_item_background = 2131231046;
	public static final int selectable_item_background_borderless = 2131231047;
	public static final int selection_band_overlay = 2131231048;
	public static final int shadow_horizontal = 2131231049;
	public static final int shadow_vertical = 2131231050;
	public static final int surface_background = 2131231051;
	public static final int surface_background_bottom_divider = 2131231052;
	public static final int surface_background_top_divider = 2131231053;
	public static final int test_custom_background = 2131231054;
	public static final int tooltip_frame_dark = 2131231055;
	public static final int tooltip_frame_light = 2131231056;
	public static final int widget_background = 2131231057;
	public static final int widget_button_background = 2131231058;
	public static final int window_background = 2131231059;
	/**
	 * This is the last and highest ID, 2131231060. It sits 2147483647 − 2131231060 = 16252587
	 * below the largest positive int, so every value in the list is positive and fits the int
	 * type.
	 */
	public static final int window_background_top_divider = 2131231060;
}
