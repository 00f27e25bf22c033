/*
 * Gathers the app's layout IDs as int constants named exactly like their layout files, so code can
 * refer to layouts through one class. Each field only copies the matching R.layout value when the
 * class initializes; there is no logic here. A new layout needs a line added here by hand, and
 * renaming or deleting a layout file makes its line fail to compile.
 */
package app.resource.ids;

import com.dalrimex.appmanager.R;

/**
 * Layout resource IDs. Each field takes its value from the R class that aapt writes for the
 * layouts under res/layout, so the numbers always match the packaged resource table.
 */
@SuppressWarnings("unused")
public final class LayoutResources {
    /**
     * Fields are kept in alphabetical order of layout name; the activity_ entries come first only
     * because that prefix sorts before the others.
     */
    public static final int activity_about = R.layout.activity_about;
    public static final int activity_application_details = R.layout.activity_application_details;
    public static final int activity_application_filter = R.layout.activity_application_filter;
    public static final int activity_application_list = R.layout.activity_application_list;
    public static final int activity_configure_applications_widget = R.layout.activity_configure_applications_widget;
    public static final int activity_device_admin = R.layout.activity_device_admin;
    public static final int activity_favorites = R.layout.activity_favorites;
    public static final int activity_file_picker = R.layout.activity_file_picker;
    public static final int activity_help = R.layout.activity_help;
    public static final int activity_history = R.layout.activity_history;
    public static final int activity_knox_license = R.layout.activity_knox_license;
    public static final int activity_knox_revoked = R.layout.activity_knox_revoked;
    public static final int activity_launcher = R.layout.activity_launcher;
    public static final int activity_manage_files = R.layout.activity_manage_files;
    public static final int activity_manage_groups = R.layout.activity_manage_groups;
    public static final int activity_settings = R.layout.activity_settings;
    public static final int application_details_fragment = R.layout.application_details_fragment;
    /**
     * A widget layout and its _preview variant are separate resources with separate IDs, so each
     * needs its own field.
     */
    public static final int application_widget_small = R.layout.application_widget_small;
    public static final int application_widget_small_preview = R.layout.application_widget_small_preview;
    public static final int changelog_fragment = R.layout.changelog_fragment;
    public static final int changelog_list_item = R.layout.changelog_list_item;
    /**
     * changelog_list_item and its _header variant are two layouts with their own IDs, as are the
     * two legal_list_item layouts below; neither ID can stand in for the other.
     */
    public static final int changelog_list_item_header = R.layout.changelog_list_item_header;
    public static final int colorpicker_dialog = R.layout.colorpicker_dialog;
    public static final int colorpicker_widget = R.layout.colorpicker_widget;
    public static final int component_entry_list_item = R.layout.component_entry_list_item;
    public static final int component_entry_status_icons_view = R.layout.component_entry_status_icons_view;
    public static final int component_operation_record_list_item = R.layout.component_operation_record_list_item;
    public static final int delete_widget = R.layout.delete_widget;
    public static final int dialog_edit_text = R.layout.dialog_edit_text;
    public static final int dialog_feedback = R.layout.dialog_feedback;
    public static final int dialog_handle_applications_widget_action = R.layout.dialog_handle_applications_widget_action;
    public static final int dialog_launch_activity = R.layout.dialog_launch_activity;
    public static final int dialog_progress = R.layout.dialog_progress;
    public static final int dialog_rate_application = R.layout.dialog_rate_application;
    public static final int dialog_select_applications = R.layout.dialog_select_applications;
    public static final int favorite_group = R.layout.favorite_group;
    public static final int file_picker_fragment = R.layout.file_picker_fragment;
    public static final int file_recycler_view_item = R.layout.file_recycler_view_item;
    public static final int group_list_item = R.layout.group_list_item;
    public static final int legal_fragment = R.layout.legal_fragment;
    public static final int legal_list_item = R.layout.legal_list_item;
    public static final int legal_list_item_header = R.layout.legal_list_item_header;
    public static final int list_item_single_choice = R.layout.list_item_single_choice;
    public static final int preference_divider = R.layout.preference_divider;
    public static final int preference_spacer = R.layout.preference_spacer;
    public static final int privacy_policy_fragment = R.layout.privacy_policy_fragment;
    public static final int system_information_fragment = R.layout.system_information_fragment;
}
