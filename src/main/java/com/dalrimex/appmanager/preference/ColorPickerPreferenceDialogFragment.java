package com.dalrimex.appmanager.preference;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalrimex.appmanager.widgets.ColorPicker;

import app.preference.dialog.PreferenceDialogBase;

/**
 * Works on its own copy of the color; the preference changes only on a positive close.
 */
public class ColorPickerPreferenceDialogFragment extends PreferenceDialogBase
        implements ColorPicker.OnColorChangedListener
{
    /******************************* Fields *******************************/

    @BindView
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
        ButterKnife.bind(this, view);

        _colorPicker.setAlphaPanelVisible(alphaPanelVisible);
        _colorPicker.setOnColorChangedListener(this);
        _colorPicker.setColor(selectedColor, false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDialogClosed(boolean positiveResult)
    {
        // Cancelling discards selectedColor and the preference keeps its previous color.
        if(positiveResult)
        {
            final int newValue = selectedColor;
            final ColorPickerPreference pref = (ColorPickerPreference) getPreference();
            // When pref.h returns false the color is neither assigned nor passed to V.
            if(pref.h(newValue))
            {
                // Same steps and order as ColorPickerPreference.Q, so the before and after g0
                // comparison sees the new value.
                final boolean wasDisabled = pref.g0();
                pref.color = newValue;
                pref.V(newValue);
                final boolean isDisabled = pref.g0();
                if(isDisabled != wasDisabled)
                {
                    pref.z(isDisabled);
                }
                pref.y();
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

        // First creation starts from the stored color; after recreation the unconfirmed selection
        // saved below is restored instead.
        if(null == savedInstanceState)
        {
            selectedColor = pref.color;
        }
        else
        {
            // Must use the same key as onSaveInstanceState; getInt yields 0 if it is missing.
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
