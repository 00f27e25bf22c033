/*
 * Exposes a fixed set of theme attribute ids from the generated R class as constants, so other
 * code can refer to them through this class.
 */
package app.base;

import com.dalrimex.appmanager.R;

/**
 * Theme attribute IDs, taken from the R class.
 */
@SuppressWarnings("unused")
public final class AttrIds {
    public static final int colorControlNormal = R.attr.colorControlNormal;
    public static final int destructiveAlertDialogTheme = R.attr.destructiveAlertDialogTheme;
    public static final int dialogPreferenceStyle = R.attr.dialogPreferenceStyle;
    public static final int materialAlertDialogTheme = R.attr.materialAlertDialogTheme;
}
