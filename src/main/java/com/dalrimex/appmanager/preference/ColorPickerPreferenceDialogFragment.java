/*
 * Edits a ColorPickerPreference's color in a dialog and writes it back only on a positive close.
 * onCreate seeds selectedColor from the preference, or from saved state after recreation, and
 * copies the alpha-panel flag; onBindDialogView then binds the picker view and pushes both into
 * it. Picker changes only update selectedColor, and onSaveInstanceState keeps it under the key
 * onCreate reads, so an unconfirmed pick survives a rotation. On a positive close the change
 * listener is asked first.
 */
package com.dalrimex.appmanager.preference;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalrimex.appmanager.widgets.ColorPicker;

import app.preference.dialog.PreferenceDialogBase;
import app.resource.ids.ViewIds;

public class ColorPickerPreferenceDialogFragment extends PreferenceDialogBase
        implements ColorPicker.OnColorChangedListener
{
    /******************************* Fields *******************************/

    @BindView(ViewIds.colorpicker)
    public ColorPicker _colorPicker;

    public int selectedColor;

    public boolean alphaPanelVisible;

    /******************************* Public methods *******************************/

    /**
     * {@inheritDoc}
     */
    @Override
    public void onBindDialogView(View view)
    {
        super.onBindDialogView(view);
        // Must run before the picker is touched; the generated binding fills _colorPicker and
        // throws if the view is absent.
        ButterKnife.bind(this, view);

        _colorPicker.setAlphaPanelVisible(alphaPanelVisible);
        _colorPicker.setOnColorChangedListener(this);
        // onCreate has already run, so selectedColor holds the preference's color or the restored
        // pick.
        _colorPicker.setColor(selectedColor, false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onColorChanged(int color)
    {
        // The picker's color is kept until the dialog closes; only a positive close stores it.
        selectedColor = color;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDialogClosed(boolean positiveResult)
    {
        if(positiveResult)
        {
            final int newValue = selectedColor;
            // The cast relies on this dialog only being created for a ColorPickerPreference, as
            // PreferenceActivity does.
            final ColorPickerPreference pref = (ColorPickerPreference) getPreference();
            // When callChangeListener returns false the color is neither assigned nor persisted.
            if(pref.callChangeListener(newValue))
            {
                // Same steps and order as ColorPickerPreference.onSetInitialValue, so the before and
                // after shouldDisableDependents comparison sees the new value.
                final boolean wasDisabled = pref.shouldDisableDependents();
                pref.color = newValue;
                pref.persistInt(newValue);
                final boolean isDisabled = pref.shouldDisableDependents();
                if(isDisabled != wasDisabled)
                {
                    pref.notifyDependencyChange(isDisabled);
                }
                pref.notifyChanged();
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        final ColorPickerPreference pref = (ColorPickerPreference) getPreference();

        // A null bundle means a first creation, so the preference's current color is used; after
        // recreation the unconfirmed pick is restored.
        if(null == savedInstanceState)
        {
            selectedColor = pref.color;
        }
        else
        {
            // The key must match the one written in onSaveInstanceState; a missing entry reads as
            // 0.
            selectedColor = savedInstanceState.getInt("com.dalrimex.dialogs.extra.VALUE");
        }

        alphaPanelVisible = pref.showAlphaPanel;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        outState.putInt("com.dalrimex.dialogs.extra.VALUE", selectedColor);
    }
}
