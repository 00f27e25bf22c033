/*
 * Holds the two fixed store URIs the changelog opens, parsed once when the class loads.
 */
package lib.shared.app;

import android.net.Uri;

/**
 * Store pages opened from the changelog: the root flavor's, and the one the Samsung and test
 * flavors share.
 */
public final class PlayStoreLinks {
    public static final Uri primaryUri = Uri.parse("market://details?id=com.dalrimex.appmanager.root");

    public static final Uri secondaryUri = Uri.parse("market://details?id=com.dalrimex.appmanager");

    /**
     * Private constructor: the class holds only constants.
     */
    private PlayStoreLinks() {
    }
}
