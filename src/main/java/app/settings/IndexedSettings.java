package app.settings;

import android.content.Context;

import app.report.ServiceUtils;
import app.resource.ids.ColorIds;

import com.dalrimex.settings.Settings;

/**
 * Abstract settings implementation that indexes settings by widget id.
 */
public abstract class IndexedSettings extends Settings {

    public IndexedSettings(final Context context) {
        super(context);
    }

    /**
     * Returns indexed key by given widget id.
     *
     * @param key         Key to be indexed
     * @param appWidgetId Widget id
     * @return Indexed key by given widget id
     */
    public static String indexedKey(final String key, final int appWidgetId) {
        ServiceUtils.requireNotEmpty("key", key);
        // Builds "<key>_<id>": indexedKey("title", 5) gives "title_5" and id -5 gives "title_-5".
        return key + '_' + appWidgetId;
    }

    /**
     * Clears entire index of preferences associated with given widget id.
     *
     * @param appWidgetId Widget id
     */
    public final void clearIndex(final int appWidgetId) {
        for (final String key : preferences.getAll().keySet()) {
            // Matches on the suffix alone, so any key ending in "_<id>" is removed, even one not
            // built by indexedKey; "_15" does not match id 5.
            if (key.endsWith('_' + String.valueOf(appWidgetId))) {
                save(preferences.edit().remove(key), false);
            }
        }
    }

    /**
     * Returns background color given by {@code appWidgetId}.
     *
     * @param appWidgetId Widget id
     * @return Background color given by {@code appWidgetId}
     */
    public int getBackgroundColor(final int appWidgetId) {
        final String key = indexedKey("background_color", appWidgetId);
        // Defaults to the black_26 color when this widget has no stored color.
        return getInt(key, contextReference.get().getResources().getColor(ColorIds.black_26));
    }
}
