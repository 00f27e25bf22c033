/*
 * A base for dialog preferences that keeps the four standard androidx constructors and falls back
 * to the preference title when no dialog title is set.
 */
package com.dalrimex.preference;

import android.content.Context;
import android.util.AttributeSet;

import app.report.ServiceUtils;

public abstract class DialogPreference extends androidx.preference.DialogPreference
{
    public DialogPreference(Context context)
    {
        super(context);
    }
    
    public DialogPreference(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
    }
    
    public DialogPreference(Context context, AttributeSet attributeSet, int defStyleAttr)
    {
        super(context, attributeSet, defStyleAttr);
    }
    
    public DialogPreference(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes)
    {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }
    
    @Override
    public CharSequence getDialogTitle()
    {
        final CharSequence dialogTitle = super.getDialogTitle();
        
        // A dialog title that ServiceUtils.isEmpty rejects is replaced by the preference title.
        // For example, a preference titled Language with no dialog title opens a dialog titled
        // Language.
        return ServiceUtils.isEmpty(dialogTitle) ? getTitle() : dialogTitle;
    }
}
