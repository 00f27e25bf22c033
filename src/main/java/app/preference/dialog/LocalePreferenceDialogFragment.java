/*
 * Follows the same flow for a LocalePreference. The labels in entries and the LocaleEntry list in
 * locales are parallel, and the starting index is the last entry whose locale equals
 * selectedLocale. A tap on a row confirms it at once, passing that entry's Locale through the
 * change listener and into setSelectedLocale.
 */
package app.preference.dialog;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import app.lib.entry.LocaleEntry;

import com.dalrimex.preference.LocalePreference;

import java.util.ArrayList;
import java.util.Locale;

public class LocalePreferenceDialogFragment extends PreferenceDialogBase {
    public int selectedIndex;
    public CharSequence[] entries;
    public ArrayList<LocaleEntry> entryValues;

    @Override
    public void onDialogClosed(boolean positiveResult) {
        // selectedIndex stays -1 when the current locale is not in the list and no row was tapped;
        // this guard keeps get(-1) from throwing.
        if (positiveResult && this.selectedIndex >= 0) {
            final Locale entryValue = entryValues.get(selectedIndex).locale;

            LocalePreference preference = (LocalePreference) getPreference();

            if (preference.callChangeListener(entryValue)) {
                preference.setSelectedLocale(entryValue);
            }
        }
    }

    @Override
    public void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        builder.setSingleChoiceItems(entries, selectedIndex, (dialog, which) -> {
            this.selectedIndex = which;
            this.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            dialog.dismiss();
        });
        // With no positive button, tapping a row is the only way to confirm a choice.
        builder.setPositiveButton(null, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LocalePreference preference = (LocalePreference) getPreference();

        if (preference.entries == null || preference.locales == null) {
            throw new IllegalStateException(
                    "IdentifiablePreference requires an entries array and an entryValues array."
            );
        }

        if (savedInstanceState == null) {
            this.selectedIndex = -1;
            if (preference.selectedLocale != null) {
                for (int i = preference.locales.size() - 1; i >= 0; i--) {
                    // Locales are compared with Locale.equals, so, for example, en and en_US do
                    // not match.
                    if (preference.locales.get(i).locale.equals(preference.selectedLocale)) {
                        this.selectedIndex = i;
                        break;
                    }
                }
            }
        } else {
            // Restores the index after recreation; if the key was never saved, it falls back to 0,
            // the first row.
            this.selectedIndex = savedInstanceState.getInt("LocalePreferenceDialogFragment.index", 0);
        }

        this.entries = preference.entries;
        this.entryValues = preference.locales;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the index so a recreated dialog reopens with the same row checked instead of
        // searching again.
        outState.putInt("LocalePreferenceDialogFragment.index", this.selectedIndex);
    }


}
