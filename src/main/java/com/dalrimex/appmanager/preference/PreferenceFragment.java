/*
 * Base for the app's settings fragments that fixes where preferences are stored and how messages
 * are shown. The context comes from the application singleton and the preferences file name is a
 * fixed string, which WidgetPreferenceFragment makes its subclasses supply instead. showSnackbar
 * shows a snackbar on the fragment's view, or a toast on the application context when there is no
 * view, mapping the snackbar duration onto the toast's two lengths.
 */
package com.dalrimex.appmanager.preference;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;

import com.google.android.material.snackbar.Snackbar;

import app.core.BaseApplication;
import app.common.preference.BasePreferenceFragment;
import app.resource.ids.LayoutResources;
import app.settings.ApplicationSettings;
import app.text.ResourceText;

public abstract class PreferenceFragment extends BasePreferenceFragment
{
    /*
     * (non-Javadoc)
     * @see app.common.preference.BasePreferenceFragment#getLogTag()
     */
    @Override
    public abstract String getLogTag();

    /**
     *
     * {@inheritDoc}
     */
    @Override
    public final Context getApplicationContext()
    {
        // Final, so every subclass uses the application instance whether or not the fragment is
        // attached.
        return BaseApplication.instance;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getSharedPreferencesName()
    {
        return "com.dalrimex.appmanager.settings.ApplicationSettings";
    }

    /**
     * Creates a preference that only shows a divider.
     */
    public final Preference createDividerPreference(PreferenceScreen preferenceScreen)
    {
        final Preference preference = new Preference(preferenceScreen.getContext());
        // Only the layout changes; key, title and click handling stay at the Preference defaults.
        preference.setLayoutResource(LayoutResources.preference_divider);

        return preference;
    }

    public static ApplicationSettings getSettings()
    {
        return BaseApplication.instance.getSettings();
    }

    public void showSnackbar(int resId, int duration)
    {
        // The text is resolved against the application context, so it works without an attached
        // fragment.
        showSnackbar(ResourceText.getText(getApplicationContext(), resId), duration);
    }

    public void showSnackbar(CharSequence text, int duration)
    {
        View view = getView();
        // getView is null before the view is created and after it is destroyed, which is when the
        // toast path runs.
        if(null != view)
        {
            Snackbar.make(view, text, duration).show();
        }
        else
        {
            // Without a view fall back to a toast: a short snackbar maps to a short toast
            if(Snackbar.LENGTH_SHORT == duration)
            {
                duration = Toast.LENGTH_SHORT;
            }
            else
            {
                // Any other value, such as LENGTH_LONG or LENGTH_INDEFINITE, becomes a long toast.
                duration = Toast.LENGTH_LONG;
            }

            Toast.makeText(getApplicationContext(), text, duration).show();
        }
    }
}
