/*
 * Maps names to fixed int ids, one public static final field per name, with no methods and no
 * state that changes after class initialization. Callers read a field and pass the number on;
 * nothing here looks values up or checks them. Most fields carry a literal initializer and are
 * compile-time constants, while two are blank finals filled by the static block at the end, which
 * changes how callers bind to them. Fields follow their names alphabetically and the values rise
 * strictly with that order, so no two names share a number.
 */
package app.base;

/**
 * Being final, the class cannot be subclassed. It declares no constructor, so callers use the
 * static fields, and an instance would hold no data of its own.
 */
public final class DrawableIds {
  /**
   * Initialized with a literal, so this is a constant expression: the compiler copies 2131230838
   * into every class that reads it, and a changed value here reaches a caller only after that
   * caller is recompiled.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230838;

  /**
   * From 2131230838 above to abc_vector_test at 2131230923, the values climb by exactly one per
   * field (86 fields, 86 numbers), but that spacing does not hold later in the file, so don't
   * derive one id by adding to another.
   */
  public static final int abc_action_bar_item_background_material = 2131230839;

  public static final int abc_btn_borderless_material = 2131230840;

  public static final int abc_btn_check_material = 2131230841;

  public static final int abc_btn_check_material_anim = 2131230842;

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

  public static final int abc_vector_test = 2131230923;

  /**
   * The value jumps from 2131230923 to 2131230925 here, leaving 2131230924 unnamed, so
   * abc_vector_test + 1 matches no field in this class while abc_vector_test + 2 equals this one.
   */
  public static final int avd_hide_password = 2131230925;

  public static final int avd_show_password = 2131230926;

  public static final int btn_checkbox_checked_mtrl = 2131230927;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230928;

  public static final int btn_checkbox_unchecked_mtrl = 2131230929;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230930;

  public static final int btn_radio_off_mtrl = 2131230931;

  public static final int btn_radio_off_to_on_mtrl_animation = 2131230932;

  public static final int btn_radio_on_mtrl = 2131230933;

  public static final int btn_radio_on_to_off_mtrl_animation = 2131230934;

  /**
   * Another gap: 2131230934 is followed by 2131230936, so 2131230935 has no name here.
   */
  public static final int design_bottom_navigation_item_background = 2131230936;

  public static final int design_fab_background = 2131230937;

  public static final int design_ic_visibility = 2131230938;

  public static final int design_ic_visibility_off = 2131230939;

  public static final int design_password_eye = 2131230940;

  public static final int design_snackbar_background = 2131230941;

  /**
   * The gaps widen from here on, 2131230941 to 2131230945 and then to 2131230956 on the next
   * field, so ordering can be relied on but spacing cannot.
   */
  public static final int ic_arrow_down_24dp = 2131230945;

  public static final int ic_clock_black_24dp = 2131230956;

  /**
   * Declared without an initializer, this blank final is set once in the static block below; it is
   * therefore not a constant expression, cannot appear as a switch case label or annotation value,
   * and is read from this class at run time rather than copied into callers.
   */
  public static final int ic_info_outline_white;

  public static final int ic_keyboard_black_24dp = 2131230987;

  /**
   * Same blank-final pattern as ic_info_outline_white; its value 2131230992 still lies between
   * ic_keyboard_black_24dp at 2131230987 and ic_mtrl_checked_circle at 2131230995, keeping the
   * rising order.
   */
  public static final int ic_menu;

  public static final int ic_mtrl_checked_circle = 2131230995;

  public static final int ic_mtrl_chip_checked_black = 2131230996;

  public static final int ic_mtrl_chip_checked_circle = 2131230997;

  public static final int ic_mtrl_chip_close_circle = 2131230998;

  /**
   * The jump from 2131230998 to 2131231014 skips fifteen numbers; from here to
   * test_custom_background at 2131231054 the values are again consecutive, 41 fields for 41
   * numbers.
   */
  public static final int list_divider = 2131231014;

  public static final int list_divider_dark = 2131231015;

  public static final int material_ic_calendar_black_24dp = 2131231016;

  public static final int material_ic_clear_black_24dp = 2131231017;

  public static final int material_ic_edit_black_24dp = 2131231018;

  public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231019;

  public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231020;

  public static final int material_ic_menu_arrow_down_black_24dp = 2131231021;

  public static final int material_ic_menu_arrow_up_black_24dp = 2131231022;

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

  /**
   * Two numbers, 2131231057 and 2131231058, are skipped before this field, the last gap in the
   * file.
   */
  public static final int window_background = 2131231059;

  /**
   * At 2131231060 this is the largest value here, in line with the strictly rising order.
   */
  public static final int window_background_top_divider = 2131231060;

  static {
    // The static block runs once when the class is initialized, which any first read of
    // ic_info_outline_white or ic_menu from outside triggers, so callers see the assigned value;
    // each blank final must be assigned exactly once here or the class fails to compile.
    ic_info_outline_white = 2131230986;

    // Changing this number takes effect for callers without recompiling them, unlike the
    // literal-initialized fields, because they fetch ic_menu from this class at run time.
    ic_menu = 2131230992;
  }
}
