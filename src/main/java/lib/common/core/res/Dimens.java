/*
 * Exposes four dimension resource IDs for the width of a component entry's status icon area at one
 * to four columns, so callers can name them outside R.
 */
package lib.common.core.res;

import com.dalrimex.appmanager.R;

/**
 * Dimension resource IDs, taken from the R class of res/values/dimens_r1.xml.
 */
@SuppressWarnings("unused")
public final class Dimens {
    /**
     * Each value is the R.dimen id itself, not a size, and has to be resolved through Resources.
     */
    public static final int component_entry_status_icons_one_column_width = R.dimen.component_entry_status_icons_one_column_width;
    public static final int component_entry_status_icons_two_columns_width = R.dimen.component_entry_status_icons_two_columns_width;
    public static final int component_entry_status_icons_three_columns_width = R.dimen.component_entry_status_icons_three_columns_width;
    public static final int component_entry_status_icons_four_columns_width = R.dimen.component_entry_status_icons_four_columns_width;
}
