/*
 * Assigns each menu resource name a fixed int ID as a compile-time constant, listed in name order
 * with values counting up from 2131623936.
 */
package app.resource.ids;

/**
 * Resource IDs of the menu resources.
 */
public final class MenuIds
{
	public static final int action_mode_application_list = 2131623936;
	public static final int action_mode_favorites = 2131623937;
	public static final int actions_application_details = 2131623938;
	public static final int actions_application_list = 2131623939;
	public static final int actions_manage_files = 2131623940;
	public static final int menu_about = 2131623941;
	public static final int menu_application_details = 2131623942;
	public static final int menu_configure_widget = 2131623943;
	public static final int menu_favorites = 2131623944;
	public static final int menu_history = 2131623945;
	public static final int menu_settings = 2131623946;
	/**
	 * 2131623947 is skipped, so this last of the 12 IDs is 2131623948 rather than one above
	 * menu_settings.
	 */
	public static final int navigation_application_list = 2131623948;
}
