/*
 * Base for settings screens of one home-screen widget, whose setting keys are combined with the
 * widget id through IndexedSettings.indexedKey. onCreatePreferences reads the id from the fragment
 * arguments, throws when the arguments or the id are missing, and sets _widgetId before calling
 * the parent. Subclasses supply the preferences file and their typed widget settings, and must
 * build preferences in code because the resource-based loader throws.
 */
package com.dalrimex.appmanager.preference;

import android.appwidget.AppWidgetManager;
import android.os.Bundle;

import app.settings.IndexedSettings;

public abstract class WidgetPreferenceFragment<T extends IndexedSettings> extends PreferenceFragment
{
    /******************************* Fields *******************************/

    public int _widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    /******************************* Public methods *******************************/

    /**
     * {@inheritDoc}
     */
    @Override
    public abstract String getLogTag();

    /*
     * (non-Javadoc)
     * @see com.dalrimex.appmanager.preference.PreferenceFragment#getSharedPreferencesName()
     */
    @Override
    public abstract String getSharedPreferencesName();

    public abstract T getWidgetSettings();

    /*
     * (non-Javadoc)
     * @see app.common.preference.BasePreferenceFragment#logSettingChangedEvent()
     */
    @Override
    public boolean logSettingChangedEvent()
    {
        return false;
    }

    public String getKey(String name)
    {
        // Before onCreatePreferences runs, the id is still INVALID_APPWIDGET_ID, so keys built
        // earlier carry that value.
        return IndexedSettings.indexedKey(name, getWidgetId());
    }

    public int getWidgetId()
    {
        return _widgetId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey)
    {
        // Get the appWidgetId from the fragment arguments
        final Bundle extras = getArguments();
        if(null == extras)
        {
            throw new IllegalStateException("Unable to retrieve widget id");
        }
        else
        {
            // A missing extra reads as INVALID_APPWIDGET_ID, which the next check turns into the
            // same exception as missing arguments.
            _widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);

            if(AppWidgetManager.INVALID_APPWIDGET_ID == _widgetId)
            {
                throw new IllegalStateException("Unable to retrieve widget id");
            }
        }

        // The id is set before the parent runs, so keys built while the preferences are created
        // use the real id.
        super.onCreatePreferences(savedInstanceState, rootKey);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setPreferencesFromResource(int preferencesResId, String key)
    {
        // Any call throws, so XML preference resources cannot be loaded through this method.
        throw new UnsupportedOperationException("Create preferences programmatically.");
    }
}
