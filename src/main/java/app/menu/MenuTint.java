/*
 * Recolours a menu item's icon by tinting a mutated, wrapped drawable with a state-based colour
 * list and setting the result back on the item.
 */
package app.menu;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;

import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Tints the icons of menu items.
 */
public final class MenuTint
{
    private MenuTint()
    {
    }

    /**
     * Tints the icon of a menu item; an item without an icon is left as it is.
     *
     * @param item the menu item.
     * @param tint the colours of the icon by state.
     * @param flags no flag is defined; callers pass 0.
     */
    public static void tint(MenuItem item, ColorStateList tint, int flags)
    {
        final Drawable icon = item.getIcon();
        if (icon == null)
        {
            return;
        }
        // mutate, so icons that share the drawable state elsewhere keep their colour
        final Drawable wrapped = DrawableCompat.wrap(icon.mutate());
        // Going through DrawableCompat applies the tint list on older platform versions as well.
        DrawableCompat.setTintList(wrapped, tint);
        // The wrapper may be a different object from the original icon, so it has to be set back
        // on the item.
        item.setIcon(wrapped);
    }
}
