/*
 * A preference whose title is always passed through ServiceUtils.capitalize, both when it is set
 * later and when it is first read from XML attributes.
 */
package com.dalrimex.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;

import app.report.ServiceUtils;

public class CapitalizedPreference extends Preference
{
    public CapitalizedPreference(Context context)
    {
        super(context);
        // Setting the title read from attributes again sends it through the override below, so a
        // title given in XML is capitalized too.
        setTitle(getTitle());
    }
    
    public CapitalizedPreference(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
        setTitle(getTitle());
    }
    
    public CapitalizedPreference(Context context, AttributeSet attributeSet, int defStyle)
    {
        super(context, attributeSet, defStyle);
        setTitle(getTitle());
    }
    
    public CapitalizedPreference(Context context, AttributeSet attributeSet, int defStyle, int defStyleRes)
    {
        super(context, attributeSet, defStyle, defStyleRes);
        setTitle(getTitle());
    }
    
    @Override
    public void setTitle(CharSequence title)
    {
        // A null title stays null instead of being turned into a string.
        super.setTitle(title == null ? null : ServiceUtils.capitalize(title.toString()));
    }
}
