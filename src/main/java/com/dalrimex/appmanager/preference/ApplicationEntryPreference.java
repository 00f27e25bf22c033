/*
 * Builds a preference row for one application package, keyed by its package name, and forwards
 * clicks on the row's optional widget view to one WidgetClickListener. The AppInfo constructor
 * takes the title from the app's label, while the key-only constructor shows a fixed
 * missing-application string. Each bind attaches the click handler again, and a click passes this
 * preference to whatever listener was set last.
 */
package com.dalrimex.appmanager.preference;

import android.content.Context;
import android.view.View;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import app.model.AppInfo;
import app.common.preference.WidgetClickHandler;
import app.common.preference.WidgetClickListener;
import app.resource.ids.StringIds;
import app.resource.ids.ViewIds;

public class ApplicationEntryPreference extends Preference implements WidgetClickHandler
{
    /******************************* Fields *******************************/

    public WidgetClickListener listener;

    /******************************* Constructors *******************************/

    public ApplicationEntryPreference(Context context, AppInfo appInfo)
    {
        super(context, null);
        // The package name becomes the key, so two entries built for the same package share one
        // key.
        setKey(appInfo.applicationInfo.packageName);
        setTitle(appInfo.label);
    }

    public ApplicationEntryPreference(Context context, String key)
    {
        super(context, null);
        setKey(key);
        setTitle(StringIds.missing_application);
    }

    /******************************* Public methods *******************************/

    /**
     * {@inheritDoc}
     */
    @Override
    public void onBindViewHolder(PreferenceViewHolder holder)
    {
        View view = holder.findViewById(ViewIds.preference_widget);
        // Layouts without a widget view give null here, and the row is then bound with no click
        // handler.
        if(view != null)
        {
            view.setOnClickListener(this::onWidgetButtonClick);
        }

        super.onBindViewHolder(holder);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setWidgetClickListener(WidgetClickListener listener)
    {
        // Replaces any earlier listener; setting null turns later widget clicks into no-ops.
        this.listener = listener;
    }

    /**
     * Forwards a click on the preference's widget to the registered listener.
     */
    public void onWidgetButtonClick(View view)
    {
        if(null != listener)
        {
            listener.onPreferenceWidgetClick(this);
        }
    }
}
