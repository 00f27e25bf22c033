/*
 * Re-exports, from the generated R class, the styleable attribute arrays and attribute indexes for
 * the colour picker preference and the drawer layout. Each index reads from the array whose name
 * it starts with.
 */
package app.common.manager.resources;

import com.dalrimex.appmanager.R;

/**
 * Styleable attribute arrays and their indexes, taken from the R class.
 */
@SuppressWarnings("unused")
public final class StyleableIds {
    public static final int[] ColorPickerPreference = R.styleable.ColorPickerPreference;
    public static final int ColorPickerPreference_showAlphaPanel = R.styleable.ColorPickerPreference_showAlphaPanel;
    public static final int[] DrawerLayout = R.styleable.DrawerLayout;
    public static final int DrawerLayout_statusBarSpace = R.styleable.DrawerLayout_statusBarSpace;
}
