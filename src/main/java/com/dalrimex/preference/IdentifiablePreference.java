/*
 * A dialog preference that picks one entry from items and stores that entry's integer code as its
 * persisted value. The value comes from the XML default or from storage and passes through
 * onSetInitialValue into selectByValue. selectByValue finds the matching item and hands it to
 * setSelectedItem, which persists the code, updates dependents and refreshes the summary drawn by
 * a shared summary provider. For a non-persistent preference, IdentifiableSavedState carries the
 * selected code across instance-state saves. items must be filled before a value is selected, or
 * the lookup matches nothing.
 */
package com.dalrimex.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;

import androidx.core.content.res.TypedArrayUtils;
import androidx.preference.Preference;

import app.base.AttrIds;
import shared.common.identifiable.IdentifiableEntry;

public class IdentifiablePreference extends DialogPreference
{
    public String[] entries = new String[0];
    /**
     * Starts empty, so selectByValue matches nothing until the candidates are assigned.
     */
    public IdentifiableEntry[] items = new IdentifiableEntry[0];
    /**
     * Null until a matching item is selected, and while it is null the summary is an empty string.
     */
    public IdentifiableEntry selectedItem;
    
    public IdentifiablePreference(Context context)
    {
        this(context, null);
    }
    
    public IdentifiablePreference(Context context, AttributeSet attributeSet)
    {
        this(context, attributeSet, TypedArrayUtils.getAttr(context, AttrIds.dialogPreferenceStyle, android.R.attr.dialogPreferenceStyle));
    }
    
    public IdentifiablePreference(Context context, AttributeSet attributeSet, int defStyleAttr)
    {
        this(context, attributeSet, defStyleAttr, 0);
    }
    
    public IdentifiablePreference(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes)
    {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    
        // The summary provider is created lazily and shared by every instance, because it keeps no
        // state and reads everything from the preference it is given.
        if (IdentifiableSummaryProvider.instance == null)
        {
            IdentifiableSummaryProvider.instance = new IdentifiableSummaryProvider();
        }
        
        setSummaryProvider(IdentifiableSummaryProvider.instance);
        notifyChanged();
    }
    
    @Override
    public Object onGetDefaultValue(TypedArray attributes, int index)
    {
        // The XML default is read as an integer code, with 0 when the attribute holds no integer.
        return attributes.getInt(index, 0);
    }
    
    @Override
    public void onRestoreInstanceState(final Parcelable state)
    {
        // Only an exact IdentifiableSavedState carries a saved code, and any other state goes
        // straight to the superclass.
        if (!state.getClass().equals(IdentifiableSavedState.class))
        {
            super.onRestoreInstanceState(state);
        }
        else
        {
            final IdentifiableSavedState identifiableState = (IdentifiableSavedState)state;
            super.onRestoreInstanceState(identifiableState.getSuperState());
            // The selection is restored by code, which again needs items to already hold the
            // matching entry.
            selectByValue(identifiableState.value);
        }
    }
    
    @Override
    public Parcelable onSaveInstanceState()
    {
        final Parcelable superState = super.onSaveInstanceState();
        
        // A persistent preference gets its value back from storage. Only a non-persistent one
        // with a selection keeps its id in the instance state.
        if (isPersistent() || selectedItem == null)
        {
            return superState;
        }
        else
        {
            final IdentifiableSavedState state = new IdentifiableSavedState(superState);
            state.value = selectedItem.getCode();
            
            return state;
        }
    }
    
    @Override
    public void onSetInitialValue(final Object defaultValue)
    {
        final int value;
        if (defaultValue != null)
        {
            // The default arrives as an Integer from onGetDefaultValue, so parsing its string form
            // gives back the same code.
            value = Integer.valueOf(defaultValue.toString());
        }
        else
        {
            value = 0;
        }
        // A stored value takes precedence over the default. For example, with a default of 3 and
        // nothing persisted yet, getPersistedInt returns 3 and the item matching id 3 is selected.
        selectByValue(getPersistedInt(value));
    }
    
    public void selectByValue(int value)
    {
        IdentifiableEntry selection = null;
        
        for (final IdentifiableEntry item : items)
        {
            // The first matching item wins, and with no match the current selection is left as it
            // was.
            if (item.matchesId(value))
            {
                selection = item;
                break;
            }
        }
    
        if (selection != null)
        {
            setSelectedItem(selection);
        }
    }
    
    public void setSelectedItem(IdentifiableEntry item)
    {
        // Dependents are told only when the blocking state actually flips, so the state is sampled
        // before and after the change.
        final boolean wasBlocking = shouldDisableDependents();
        selectedItem = item;
    
        // persistInt writes only for a persistent preference, so a non-persistent one keeps its
        // value through onSaveInstanceState. item must not be null, because its code is read here.
        persistInt(selectedItem.getCode());
        final boolean isBlocking = shouldDisableDependents();
        if (isBlocking != wasBlocking)
        {
            notifyDependencyChange(isBlocking);
        }
    
        // Refreshes the summary shown for the new selection.
        notifyChanged();
    }
    
    public static final class IdentifiableSummaryProvider implements SummaryProvider
    {
        public static IdentifiableSummaryProvider instance;
        
        @Override
        public CharSequence provideSummary(Preference preference)
        {
            final IdentifiablePreference identifiablePreference = (IdentifiablePreference)preference;
        
            return identifiablePreference.selectedItem == null ? "" : identifiablePreference.selectedItem.getDisplayName(identifiablePreference.getContext());
        }
    }
    
    public static class IdentifiableSavedState extends BaseSavedState
    {
        public static final Creator<IdentifiableSavedState> CREATOR = new Creator<IdentifiableSavedState>()
        {
            @Override
            public IdentifiableSavedState createFromParcel(Parcel parcel)
            {
                return new IdentifiableSavedState(parcel);
            }
            
            @Override
            public IdentifiableSavedState[] newArray(int size)
            {
                return new IdentifiableSavedState[size];
            }
        };
        
        public int value;
        
        public IdentifiableSavedState(Parcel source)
        {
            super(source);
    
            // The code is read after the superclass data, in the same order writeToParcel writes
            // it.
            value = source.readInt();
        }
        
        public IdentifiableSavedState(Parcelable superState)
        {
            super(superState);
        }
    
        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            super.writeToParcel(dest, flags);
    
            dest.writeInt(value);
        }
    }
}
