/*
 * Copies two R.mipmap IDs and one R.drawable ID into constants, so the launcher icons and the pro
 * icon share one holder.
 */
package app.resource.ids;

import com.dalrimex.appmanager.R;

/**
 * IDs of the launcher icons (mipmaps) and of the pro icon, taken from the R class.
 */
@SuppressWarnings("unused")
public final class DrawableResources {
    public static final int ic_launcher = R.mipmap.ic_launcher;
    public static final int ic_launcher_round = R.mipmap.ic_launcher_round;
    public static final int icon_pro = R.drawable.icon_pro;
}
