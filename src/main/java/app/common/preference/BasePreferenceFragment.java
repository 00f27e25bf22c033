/*
 * Base of the settings screens built on PreferenceFragmentCompat. onCreatePreferences first points
 * the preference manager at the subclass's storage file, then lets createPreferences build the
 * tree. It then makes this fragment the change listener of every preference in that tree,
 * including nested groups. Each change passes through isPreferenceChangeValid, and the answer
 * decides whether the value is stored. Accepted changes are also logged as a usage event, unless
 * logSettingChangedEvent returns false.
 */
package app.common.preference;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;

import app.logging.LogDispatcher;
import app.report.ServiceUtils;

/**
 * Base of the settings screens. It stores its values in the file named by
 * getSharedPreferencesName(), lets createPreferences build the screen, and routes every change
 * through isPreferenceChangeValid before the value is stored.
 */
public abstract class BasePreferenceFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceChangeListener
{
    /**
     * Returns the tag used in log messages.
     */
    public abstract String getLogTag();

    /**
     * Builds the preferences of this screen.
     */
    public abstract void createPreferences(Bundle savedInstanceState, String rootKey);

    /**
     * Returns the context that outlives this fragment.
     */
    public Context getApplicationContext()
    {
        // requireContext throws while the fragment is not attached, so this works only between
        // attach and detach.
        return requireContext().getApplicationContext();
    }

    /**
     * Returns the name of the shared preferences file the values are stored in; null keeps the
     * library's default file.
     */
    public String getSharedPreferencesName()
    {
        return null;
    }

    /**
     * Whether an accepted change is reported as a usage event.
     */
    public boolean logSettingChangedEvent()
    {
        return true;
    }

    /**
     * Decides whether a new value is stored. The default accepts every value.
     */
    public boolean isPreferenceChangeValid(Preference preference, Object newValue)
    {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey)
    {
        // The file must be named before any preference reads or writes its value.
        final String name = getSharedPreferencesName();
        if (name != null)
        {
            getPreferenceManager().setSharedPreferencesName(name);
        }

        createPreferences(savedInstanceState, rootKey);

        // Every preference built above reports its changes to this fragment.
        if (getPreferenceScreen() != null)
        {
            // If createPreferences left no screen set, no listener is registered.
            registerChangeListener(getPreferenceScreen());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue)
    {
        // Validation runs first; returning false makes the preference keep its old value.
        final boolean valid = isPreferenceChangeValid(preference, newValue);

        if (valid && logSettingChangedEvent())
        {
            // Sent only for accepted changes. The key and the value are logged as text, with
            // String.valueOf turning a null value into "null".
            ServiceUtils.logEvent(getApplicationContext(), "setting_changed", preference.getKey(), String.valueOf(newValue));
        }

        return valid;
    }

    /**
     * Sets the click listener of the preference with the given key, if the screen holds one.
     */
    public void setOnPreferenceClickListener(String key, Preference.OnPreferenceClickListener listener)
    {
        // A key the screen does not hold is ignored, not an error.
        final Preference preference = findPreference(key);

        if (preference != null)
        {
            preference.setOnPreferenceClickListener(listener);
        }
    }

    /**
     * Shows the dialog on the host's fragment manager, once per tag.
     */
    public void showDialogFragment(DialogFragment dialogFragment, boolean cancelable)
    {
        final FragmentManager fragmentManager = getParentFragmentManager();
        // The dialog's class name is its tag, so two dialogs of the same class count as one. The
        // second one is logged and not shown.
        final String tag = dialogFragment.getClass().getName();

        if (fragmentManager.findFragmentByTag(tag) != null)
        {
            LogDispatcher.log(Log.INFO, getLogTag(), "Dialog '" + tag + "' is already showing", null);
            return;
        }

        // Cancelable is set before show, so it applies from the moment the dialog appears.
        dialogFragment.setCancelable(cancelable);
        dialogFragment.show(fragmentManager, tag);
    }

    /**
     * Sets this fragment as the change listener of the group and of everything below it.
     */
    public void registerChangeListener(PreferenceGroup group)
    {
        // Recurses depth first, and each group gets the listener before its children. For example,
        // a category holding two switches results in three registrations.
        for (int i = 0; i < group.getPreferenceCount(); i++)
        {
            final Preference preference = group.getPreference(i);
            preference.setOnPreferenceChangeListener(this);

            if (preference instanceof PreferenceGroup)
            {
                registerChangeListener((PreferenceGroup) preference);
            }
        }
    }
}
