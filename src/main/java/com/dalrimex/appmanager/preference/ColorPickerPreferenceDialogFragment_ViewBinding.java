/*
 * Sets the dialog fragment's _colorPicker field from the dialog's root view; the lookup throws if
 * the view is missing or is not a ColorPicker. unbind clears nothing, so the field keeps its view
 * after unbinding.
 */
package com.dalrimex.appmanager.preference;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.dalrimex.appmanager.widgets.ColorPicker;

import app.resource.ids.ViewIds;

public class ColorPickerPreferenceDialogFragment_ViewBinding implements Unbinder
{
    /******************************* Constructors *******************************/

    @SuppressWarnings("unused")
    public ColorPickerPreferenceDialogFragment_ViewBinding(ColorPickerPreferenceDialogFragment fragment, View source)
    {
        fragment._colorPicker = Utils.findRequiredViewAsType(
                source, ViewIds.colorpicker, "field '_colorPicker'", ColorPicker.class);
    }

    /******************************* Public methods *******************************/

    /**
     * {@inheritDoc}
     */
    @Override
    public void unbind()
    {
    }
}
