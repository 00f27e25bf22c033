package app.settings;

import android.content.Context;

import app.resource.ids.StringIds;

import java.util.HashSet;

/**
 * Contains the settings for the applications widget.
 */
public final class ApplicationsWidgetSettings extends IndexedSettings {

    public ApplicationsWidgetSettings(final Context context) {
        super(context);
    }

    @Override
    public String getLogTag() {
        return "ApplicationsWidgetSettings";
    }

    @Override
    public String getSettingsClassName() {
        return "com.dalrimex.appmanager.settings.ApplicationsWidgetSettings";
    }

    @Override
    public String getVersionKey() {
        return "application_widget_settings_version";
    }

    @Override
    public void onUpgrade(final int oldVersion, final int newVersion) {
        // Do nothing
    }

    /**
     * Returns applications for the specified {@code appWidgetId}.
     *
     * @param appWidgetId App widget id
     * @return The applications for the specified {@code appWidgetId}
     */
    public HashSet<String> getApplications(final int appWidgetId) {
        // Keys carry the widget id as a suffix, so widget 12 uses "applications_12".
        final String key = indexedKey("applications", appWidgetId);
        final HashSet<String> defaultValue = new HashSet<>();
        synchronized (lock) {
            // Load the stored set into the cache on first access
            if (!stringSetCache.containsKey(key)) {
                // Copies the set returned by the preferences, which must not be modified, before
                // caching it.
                stringSetCache.put(key, new HashSet<>(preferences.getStringSet(key, defaultValue)));
            }
            // Hands out the cached instance; caller changes show in later reads but are not
            // persisted until setApplications runs.
            return stringSetCache.get(key);
        }
    }

    /**
     * Returns the title for the specified {@code appWidgetId}.
     *
     * @param appWidgetId App widget id
     * @return The title for the specified {@code appWidgetId}.
     */
    public String getTitle(final int appWidgetId) {
        // Falls back to the enter_title string when no title was stored for this widget.
        return getString(indexedKey("title", appWidgetId), contextReference.get().getResources().getString(StringIds.enter_title));
    }

    /**
     * Sets the applications for the specified {@code appWidgetId} in the cache and the preferences.
     *
     * @param appWidgetId  Application widget id to set applications for
     * @param applications Applications to set to
     */
    public void setApplications(final int appWidgetId, final HashSet<String> applications) {
        final String key = indexedKey("applications", appWidgetId);
        synchronized (lock) {
            // Copies the argument so later caller changes reach neither the cache nor the stored
            // value.
            final HashSet<String> copy = new HashSet<>(applications);
            stringSetCache.put(key, copy);
            save(preferences.edit().putStringSet(key, copy), false);
        }
    }
}
