/*
 * Keeps one integer color in shared preferences and shows it as a swatch in the preference row,
 * while the editing itself happens in ColorPickerPreferenceDialogFragment. The constructor reads
 * an optional showAlphaPanel attribute, false by default, and sets the dialog and widget layouts.
 * The dialog reads color and showAlphaPanel straight from this object and writes its result back
 * with the same steps onSetInitialValue uses. onGetDefaultValue falls back to black.
 */
package com.dalrimex.appmanager.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.res.TypedArrayUtils;
import androidx.preference.PreferenceViewHolder;

import com.dalrimex.appmanager.widgets.ColorPanel;
import com.dalrimex.preference.DialogPreference;

import app.base.AttrIds;
import app.resource.ids.LayoutResources;
import app.common.manager.resources.StyleableIds;
import app.resource.ids.ViewIds;

public class ColorPickerPreference extends DialogPreference
{
    /******************************* Fields *******************************/

    public int color;

    /**
     * Read once in the constructor; the dialog copies it when it is created, so a later change
     * only reaches dialogs created afterwards.
     */
    public boolean showAlphaPanel;

    /******************************* Constructors *******************************/

    public ColorPickerPreference(Context context, AttributeSet attrs)
    {
        // TypedArrayUtils.getAttr uses the library's dialogPreferenceStyle if the theme resolves
        // it, and otherwise the platform one.
        super(context, attrs, TypedArrayUtils.getAttr(context, AttrIds.dialogPreferenceStyle,
                android.R.attr.dialogPreferenceStyle), 0);

        // The same resolved default style is passed for the custom attributes, so a theme style
        // can also set showAlphaPanel.
        final TypedArray array = context.getTheme().obtainStyledAttributes(attrs,
                StyleableIds.ColorPickerPreference, TypedArrayUtils.getAttr(context,
                        AttrIds.dialogPreferenceStyle, android.R.attr.dialogPreferenceStyle),
                0);

        try
        {
            showAlphaPanel = array.getBoolean(StyleableIds.ColorPickerPreference_showAlphaPanel,
                    false);
        }
        finally
        {
            // Recycled in finally so the TypedArray is released even if reading the attribute
            // throws.
            array.recycle();
        }

        // With persistence off, getPersistedInt would just return its default and persistInt would
        // store nothing, so the stored color would be lost.
        setPersistent(true);
        setDialogLayoutResource(LayoutResources.colorpicker_dialog);
        setWidgetLayoutResource(LayoutResources.colorpicker_widget);
    }

    /******************************* Public methods *******************************/

    /**
     * {@inheritDoc}
     */
    @Override
    public void onBindViewHolder(PreferenceViewHolder holder)
    {
        final View view = holder.findViewById(ViewIds.colorpanel);
        // The instanceof check also rejects a null lookup, so a layout without the color panel
        // binds with no swatch.
        if(view instanceof ColorPanel)
        {
            ((ColorPanel) view).setColor(color);
        }

        super.onBindViewHolder(holder);
    }

    /**
     * Public, so the dialog can store the color it picked.
     */
    @Override
    public boolean persistInt(int value)
    {
        return super.persistInt(value);
    }

    /**
     * Public, so the dialog can refresh the row after storing a color.
     */
    @Override
    public void notifyChanged()
    {
        super.notifyChanged();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object onGetDefaultValue(TypedArray a, int index)
    {
        // An attribute that is not set gives Color.BLACK; for example a preference declared
        // without a default starts black.
        return a.getInt(index, Color.BLACK);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onSetInitialValue(Object defaultValue)
    {
        int color;
        // The stored color wins when there is one; otherwise the declared default is used, or
        // black if none was declared.
        if(defaultValue != null)
        {
            color = getPersistedInt((Integer) defaultValue);
        }
        else
        {
            color = getPersistedInt(Color.BLACK);
        }

        // shouldDisableDependents is read before and after the color is stored; notifyDependencyChange
        // runs only when that result changed, and notifyChanged runs either way.
        final boolean wasDisabled = shouldDisableDependents();
        this.color = color;
        // Writing the loaded value back stores the default the first time, so later reads find a
        // persisted color.
        persistInt(color);
        final boolean isDisabled = shouldDisableDependents();
        if(isDisabled != wasDisabled)
        {
            notifyDependencyChange(isDisabled);
        }
        notifyChanged();
    }
}
