/*
 * Holds fixed int IDs for named XML resources as compile-time constants in name order, from
 * 2132082688 to 2132082700, a range that shares no value with the drawable or menu IDs.
 */
package app.resource.ids;

/**
 * Resource IDs of the XML resources.
 */
public final class MiscResourceIds
{
	public static final int backup_rules = 2132082688;
	public static final int development = 2132082689;
	/**
	 * No name here holds 2132082690, so file_paths is 2132082691, two above development.
	 */
	public static final int file_paths = 2132082691;
	public static final int settings = 2132082692;
	public static final int settings_security = 2132082693;
	public static final int settings_user_interface = 2132082694;
	public static final int standalone_badge = 2132082695;
	public static final int standalone_badge_gravity_bottom_end = 2132082696;
	public static final int standalone_badge_gravity_bottom_start = 2132082697;
	public static final int standalone_badge_gravity_top_start = 2132082698;
	public static final int standalone_badge_offset = 2132082699;
	public static final int widget_applications = 2132082700;
}
