/*
 * A dialog preference offering the locales returned by LocaleUtils.getSupportedLocales, and
 * storing the chosen locale in its toString form. The initial value comes from storage or from the
 * current locale and is parsed back into a Locale. setSelectedLocale then persists it, updates
 * dependents and refreshes the summary, which shows the locale's display name.
 */
package com.dalrimex.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.core.content.res.TypedArrayUtils;
import androidx.preference.Preference;

import app.base.AttrIds;
import app.lib.entry.LocaleEntry;
import app.lib.locale.LocaleUtils;

import java.util.ArrayList;
import java.util.Locale;

public class LocalePreference extends DialogPreference
{
    public String[] entries = new String[0];
    public ArrayList<LocaleEntry> locales = new ArrayList<>();
    public Locale selectedLocale;
    
    public LocalePreference(final Context context, final AttributeSet attributeSet)
    {
        super(context, attributeSet, TypedArrayUtils.getAttr(context, AttrIds.dialogPreferenceStyle, android.R.attr.dialogPreferenceStyle), 0);
    
        locales = LocaleUtils.getSupportedLocales();
        // entries holds each supported locale's tag at the same index as in locales, so a position
        // in one list indexes the other.
        entries = new String[locales.size()];
    
        for (int i = 0; i < locales.size(); ++i)
        {
            entries[i] = locales.get(i).tag;
        }
    
        if (LocaleSummaryProvider.instance == null)
        {
            LocaleSummaryProvider.instance = new LocaleSummaryProvider();
        }
    
        setSummaryProvider(LocaleSummaryProvider.instance);
        notifyChanged();
    }
    
    @Override
    public Object onGetDefaultValue(final TypedArray attributes, final int index)
    {
        return LocaleUtils.getCurrentLocale(getContext());
    }
    
    @Override
    public void onSetInitialValue(final Object defaultValue)
    {
        // defaultValue is not used here. The fallback is the current locale's string form, so the
        // first run selects the locale already in effect.
        setSelectedLocale(LocaleUtils.parseLocale(getPersistedString(LocaleUtils.getCurrentLocale(getContext()).toString())));
    }
    
    public void setSelectedLocale(Locale selectedLocale)
    {
        // Dependents are told only when the blocking state flips, so it is sampled before and
        // after the change.
        final boolean wasBlocking = shouldDisableDependents();
        this.selectedLocale = selectedLocale;
    
        // selectedLocale must not be null, since its string form is what gets persisted.
        persistString(selectedLocale.toString());
        final boolean isBlocking = shouldDisableDependents();
        if (isBlocking != wasBlocking)
        {
            notifyDependencyChange(isBlocking);
        }
    
        notifyChanged();
    }
    
    public static final class LocaleSummaryProvider implements SummaryProvider
    {
        public static LocaleSummaryProvider instance;
        
        @Override
        public CharSequence provideSummary(Preference preference)
        {
            final LocalePreference localePreference = (LocalePreference)preference;
            
            return localePreference.selectedLocale == null ? "" : localePreference.selectedLocale.getDisplayName();
        }
    }
}
