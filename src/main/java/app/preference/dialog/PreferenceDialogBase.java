package app.preference.dialog;

import androidx.preference.PreferenceDialogFragmentCompat;

/**
 * Base of the preference dialogs. Each is created with the preference key in its "key" argument
 * and the preference fragment as its target fragment, which getPreference() resolves.
 */
public abstract class PreferenceDialogBase extends PreferenceDialogFragmentCompat {
}
