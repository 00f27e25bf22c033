/*
 * Shows an IdentifiablePreference's entries as a single-choice dialog and writes the chosen
 * IdentifiableEntry back to it. onCreate copies the preference's parallel arrays, entries for
 * labels and items for values, and finds the starting index. onPrepareDialogBuilder lists the
 * labels and closes the dialog on the first tap. onDialogClosed maps the index back into
 * entryValues, and selectedIndex is saved across recreation.
 */
package app.preference.dialog;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import shared.common.identifiable.IdentifiableEntry;

import com.dalrimex.preference.IdentifiablePreference;

public class IdentifiablePreferenceDialogFragment extends PreferenceDialogBase {
    public int selectedIndex;
    public CharSequence[] entries;
    public IdentifiableEntry[] entryValues;

    @Override
    public void onDialogClosed(boolean positiveResult) {
        // selectedIndex is -1 when no item matched the current selection and nothing was tapped,
        // so closing then changes nothing.
        if (positiveResult && this.selectedIndex >= 0) {
            final IdentifiableEntry entryValue = entryValues[selectedIndex];
            IdentifiablePreference preference = (IdentifiablePreference) getPreference();

            // The value is stored only if the change listener accepts it.
            if (preference.callChangeListener(entryValue)) {
                preference.setSelectedItem(entryValue);
            }
        }
    }

    @Override
    public void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        builder.setSingleChoiceItems(entries, selectedIndex, (dialog, which) -> {
            this.selectedIndex = which;
            // A tap is reported as a positive-button click before the dialog is dismissed, so the
            // close counts as a positive result.
            this.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            dialog.dismiss();
        });
        builder.setPositiveButton(null, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IdentifiablePreference preference = (IdentifiablePreference) getPreference();

        if (preference.entries == null || preference.items == null) {
            throw new IllegalStateException(
                "IdentifiablePreference requires an entries array and an entryValues array."
            );
        }

        if (savedInstanceState == null) {
            this.selectedIndex = -1;
            if (preference.selectedItem != null) {
                // The search runs from the end, so with duplicate values the last match is
                // preselected. If nothing matches, the index stays -1 and no row is checked.
                for (int i = preference.items.length - 1; i >= 0; i--) {
                    if (preference.items[i].equals(preference.selectedItem)) {
                        this.selectedIndex = i;
                        break;
                    }
                }
            }
        } else {
            // Falls back to 0 if the key is absent.
            this.selectedIndex = savedInstanceState.getInt("IdentifiablePreferenceDialogFragment.index", 0);
        }

        this.entries = preference.entries;
        this.entryValues = preference.items;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("IdentifiablePreferenceDialogFragment.index", this.selectedIndex);
    }
}
