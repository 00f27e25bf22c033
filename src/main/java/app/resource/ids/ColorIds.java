/*
 * Copies seven color IDs of the app's R class into constants named like their resources; each
 * value is read from R when this class initializes.
 */
package app.resource.ids;

import com.dalrimex.appmanager.R;

/**
 * Color resource IDs, taken from the R class of res/values/colors_r1.xml.
 */
@SuppressWarnings("unused")
public final class ColorIds {
    public static final int black_26 = R.color.black_26;
    public static final int divider = R.color.divider;
    public static final int primary = R.color.primary;
    public static final int red_700 = R.color.red_700;
    public static final int secondary = R.color.secondary;
    public static final int shadow_end_color = R.color.shadow_end_color;
    public static final int shadow_start_color = R.color.shadow_start_color;
}
