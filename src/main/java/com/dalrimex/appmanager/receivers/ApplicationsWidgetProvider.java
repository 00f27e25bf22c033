/*
 * Widget provider for the applications widget. It lists every widget instance bound to this
 * provider class through AppWidgetManager. It also lazily builds the ApplicationsWidgetSettings
 * object that the base provider is typed with, keeping one per provider object under a private
 * lock.
 */
package com.dalrimex.appmanager.receivers;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;

import app.receivers.BaseAppWidgetProvider;
import app.settings.ApplicationsWidgetSettings;

/**
 * The widget provider for the applications widget.
 */
public class ApplicationsWidgetProvider extends BaseAppWidgetProvider<ApplicationsWidgetSettings> {

    // region Fields

    public final Object _lock = new Object();
    public ApplicationsWidgetSettings _helper;

    // endregion

    // region Static Methods

    /**
     * Retrieves all widget IDs associated with the {@link ApplicationsWidgetProvider}.
     * @param context The context.
     * @return All widget IDs associated with the {@link ApplicationsWidgetProvider}.
     */
    public static int[] getWidgetIds(final Context context) {
        // Only widget ids bound to this exact provider class are returned; when none are placed
        // the array is empty.
        return AppWidgetManager.getInstance(context)
                .getAppWidgetIds(new ComponentName(context, ApplicationsWidgetProvider.class));
    }

    // endregion

    // region Event Handler Overrides

    public ApplicationsWidgetSettings getHelper(final Context context) {
        // Holding the lock across the null check and the assignment means concurrent first calls
        // on one provider build only one settings object.
        synchronized (_lock) {
            if (_helper == null) {
                _helper = new ApplicationsWidgetSettings(context);
            }
        }
        return _helper;
    }

    @Override
    public String getLogTag() {
        return "ApplicationsWidgetProvider";
    }

    // endregion
}
