/*
 * Provides a developer settings screen made of an activity that supplies a title and a preference
 * fragment. The fragment inflates its preferences from a resource and handles clicks on six action
 * keys by crashing the app, showing one of four dialogs, or opening the upgrade activity. Changing
 * debug_logging_enabled switches LogDispatcher.enabled as soon as the change is accepted.
 */
package com.dalrimex.appmanager.activities;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.preference.Preference;

import com.dalrimex.appmanager.preference.PreferenceActivity;
import com.dalrimex.appmanager.preference.PreferenceFragment;

import app.common.preference.BasePreferenceFragment;
import app.logging.LogDispatcher;
import app.dialogs.RateApplicationDialogFragment;
import app.dialogs.UpdateApplicationDialogFragment;
import app.dialogs.UpdateLicenseDialogFragment;
import app.dialogs.UpgradeApplicationDialogFragment;
import app.resource.ids.MiscResourceIds;
import app.resource.ids.StringIds;
import app.report.ServiceUtils;
import app.text.ResourceText;

public final class DevelopmentActivity extends PreferenceActivity
{
    /* Implemented Methods */

    @Override
    public String getLogTag()
    {
        return "DevelopmentActivity";
    }

    @Override
    public BasePreferenceFragment createContentFragment()
    {
        return new SettingsFragment();
    }

    @Override
    public String getTitleText()
    {
        return ResourceText.getText(this, StringIds.development);
    }

    /* Inner Classes */

    public static class SettingsFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener
    {
        /* Constants */

        public static final String TAG = "SettingsFragment";

        /* Implemented Methods */

        @Override
        public String getLogTag()
        {
            return TAG;
        }

        /**
         * Listeners are attached by key after the resource is inflated, and each of the six keys
         * registered here has a matching case in onPreferenceClick.
         */
        @Override
        public void createPreferences(Bundle savedInstanceState, String rootKey)
        {
            // set the preferences
            setPreferencesFromResource(MiscResourceIds.development, rootKey);

            // set the click listeners
            setOnPreferenceClickListener("action_force_crash", this);
            setOnPreferenceClickListener("action_show_rate_dialog", this);
            setOnPreferenceClickListener("action_show_update_application_dialog", this);
            setOnPreferenceClickListener("action_show_update_license_dialog", this);
            setOnPreferenceClickListener("action_show_upgrade_activity", this);
            setOnPreferenceClickListener("action_show_upgrade_dialog", this);
        }

        /**
         * A null or empty key rejects the change with false, and any key other than
         * debug_logging_enabled is passed to the base implementation.
         */
        @Override
        public boolean isPreferenceChangeValid(Preference preference, Object newValue)
        {
            // get the preference key
            final String key = preference.getKey();

            // check the key
            if (ServiceUtils.isEmpty(key)) return false;

            // check for specific keys
            switch (key)
            {
                case "debug_logging_enabled":
                    // The new value is cast to Boolean, so this key must carry a boolean
                    // preference; the flag changes before the base class stores the value.
                    LogDispatcher.enabled.set((Boolean) newValue);
                    return true;
            }

            // default implementation
            return super.isPreferenceChangeValid(preference, newValue);
        }

        /**
         * Returning true marks the click as handled, and only the six keys registered in
         * createPreferences reach this listener.
         */
        @Override
        public boolean onPreferenceClick(@NonNull Preference preference)
        {
            // get the preference key
            final String key = preference.getKey();

            // handle the development actions
            switch (key)
            {
                case "action_force_crash":
                    // Throws out of the click callback, so the exception travels up as an uncaught
                    // error instead of returning a result.
                    throw new RuntimeException("Test crash");
                case "action_show_rate_dialog":
                    final RateApplicationDialogFragment fragment = new RateApplicationDialogFragment();

                    // add the rate prompt identifier
                    final Bundle bundle = new Bundle(1);
                    // The argument bundle holds only this single dialog id entry.
                    bundle.putInt("com.dalrimex.dialogs.extra.DIALOG_ID", 12);

                    // set the arguments
                    fragment.setArguments(bundle);

                    // show the dialog
                    showDialogFragment(fragment, true);
                    return true;
                case "action_show_update_application_dialog":
                    showDialogFragment(UpdateApplicationDialogFragment.newInstance(), true);
                    return true;
                case "action_show_update_license_dialog":
                    showDialogFragment(UpdateLicenseDialogFragment.newInstance(), true);
                    return true;
                case "action_show_upgrade_activity":
                    // The same "development" string is passed to the upgrade dialog in the case
                    // below.
                    UpgradeApplicationActivity.launchUpgradeApplication(requireActivity(), "development");
                    return true;
                case "action_show_upgrade_dialog":
                    showDialogFragment(UpgradeApplicationDialogFragment.newInstance("development"), true);
                    return true;
            }

            // Reached for any key without a case, which leaves the click unhandled.
            return false;
        }
    }
}
