package com.dalrimex.appmanager.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import b.b.k.m;
import b.s.l;

import com.dalrimex.appmanager.widgets.ColorPanel;
import com.dalrimex.preference.DialogPreference;

import app.common.manager.resources.AttributeIds;
import app.resource.ids.LayoutResources;
import app.common.manager.resources.StyleableIds;
import app.resource.ids.ViewIds;

/**
 * Holds the chosen color as an int; Color.BLACK is the fallback wherever no default is given.
 */
public class ColorPickerPreference extends DialogPreference
{
    /******************************* Fields *******************************/

    public int color;

    public boolean showAlphaPanel;

    /******************************* Constructors *******************************/

    public ColorPickerPreference(Context context, AttributeSet attrs)
    {
        // The default style attribute is resolved the same way here and for obtainStyledAttributes
        // below, so both read from one style.
        super(context, attrs, m.i_2.C(context, AttributeIds.dialogPreferenceStyle,
                android.R.attr.dialogPreferenceStyle), 0);

        final TypedArray array = context.getTheme().obtainStyledAttributes(attrs,
                StyleableIds.ColorPickerPreference, m.i_2.C(context,
                        AttributeIds.dialogPreferenceStyle, android.R.attr.dialogPreferenceStyle),
                0);

        // Recycling in finally returns the TypedArray even when reading the attribute throws.
        try
        {
            // The alpha panel stays hidden unless the attribute is set.
            showAlphaPanel = array.getBoolean(StyleableIds.ColorPickerPreference_showAlphaPanel,
                    false);
        }
        finally
        {
            array.recycle();
        }

        u = true;
        V = LayoutResources.colorpicker_dialog;
        I = LayoutResources.colorpicker_widget;
    }

    /******************************* Public methods *******************************/

    /**
     * {@inheritDoc}
     */
    @Override
    public void G(l holder)
    {
        final View view = holder.w(ViewIds.colorpanel);
        if(view instanceof ColorPanel)
        {
            ((ColorPanel) view).setColor(color);
        }

        super.G(holder);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object L(TypedArray a, int index)
    {
        // A default value attribute that is absent reads as Color.BLACK (0xFF000000).
        return a.getInt(index, Color.BLACK);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void Q(Object defaultValue)
    {
        int color;
        // A null default also falls back to black.
        if(defaultValue != null)
        {
            color = q((Integer) defaultValue);
        }
        else
        {
            color = q(Color.BLACK);
        }

        // g0 is read before and after the color is stored; z runs only when that result changed,
        // and y runs either way.
        final boolean wasDisabled = g0();
        this.color = color;
        V(color);
        final boolean isDisabled = g0();
        if(isDisabled != wasDisabled)
        {
            z(isDisabled);
        }
        y();
    }
}
