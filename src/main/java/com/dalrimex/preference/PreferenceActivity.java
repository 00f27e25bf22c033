/*
 * Hosts a settings screen. Subclasses supply the layout, the container, the root fragment and the
 * title, and the activity swaps fragments into the container as preferences are opened. Opening a
 * sub-screen adds a back-stack entry and stores its title in the fragment arguments under a shared
 * key. The back-stack listener and the saved instance state both read that key to keep the title
 * in step. Dialog requests from IdentifiablePreference and LocalePreference get matching dialog
 * fragments that carry the preference key, and any other preference is left to the fragment's
 * default handling.
 */
package com.dalrimex.preference;

import android.os.Bundle;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import app.base.BaseActivity;
import app.common.preference.BasePreferenceFragment;
import app.preference.dialog.IdentifiablePreferenceDialogFragment;
import app.preference.dialog.LocalePreferenceDialogFragment;
import app.preference.dialog.PreferenceDialogBase;

public abstract class PreferenceActivity extends BaseActivity implements FragmentManager.OnBackStackChangedListener, PreferenceFragmentCompat.OnPreferenceStartFragmentCallback, PreferenceFragmentCompat.OnPreferenceDisplayDialogCallback
{
    /********************
     * Abstract Methods
     ********************/
    
    public abstract int getContentViewId();
    
    /**
     * Must name a view inside the content layout, or onCreate throws.
     */
    public abstract int getContainerId();
    
    public abstract BasePreferenceFragment createContentFragment();
    
    public abstract String getTitleText();
    
    /****************
     * Empty Methods
     ****************/
    
    public Bundle getExtraArguments()
    {
        // Returning null adds nothing. A non-null bundle is merged into each sub-screen's
        // arguments after the extras and title, so its keys win on a collision.
        return null;
    }
    
    /*********************
     * Default Overrides
     *********************/
    
    public boolean isLaunchAllowed()
    {
        // Returning false makes onCreate finish the activity before any content is set.
        return true;
    }
    
    public boolean shouldShowHomeAsUp()
    {
        return true;
    }
    
    /****************
     * Event Methods
     ****************/
    
    @Override
    public boolean onSupportNavigateUp()
    {
        // Pop a fragment from the back stack if possible, otherwise finish the activity
        if (getSupportFragmentManager().popBackStackImmediate())
        {
            return true;
        }
        finish();
        return super.onSupportNavigateUp();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        if (!isLaunchAllowed())
        {
            finish();
            return;
        }
        
        // Set activity content
        setContentView(getContentViewId());
        setNavigationEnabled(shouldShowHomeAsUp());
        
        // Checked right after setContentView, so the container exists before any fragment
        // transaction targets it.
        if (findViewById(getContainerId()) == null)
        {
            throw new IllegalStateException("Content view must contain a layout with the id 'getPrimaryContentId()'");
        }
        
        // If no state is preserved
        if (savedInstanceState == null)
        {
            // Only a fresh launch adds the root fragment. After recreation the fragment manager
            // brings back the existing fragments, and the title comes from the saved bundle
            // instead.
            getSupportFragmentManager().beginTransaction()
                                       .replace(getContainerId(), createContentFragment())
                                       .commit();
            setTitle(getTitleText());
        }
        else
        {
            setTitle(savedInstanceState.getCharSequence("com.dalrimex.preferences.extra.TITLE"));
        }
        
        getSupportFragmentManager().addOnBackStackChangedListener(this);
    }
    
    @Keep
    @Override
    public boolean onPreferenceDisplayDialog(PreferenceFragmentCompat caller, Preference pref)
    {
        // We are already showing the dialog, ignore this request
        if (getSupportFragmentManager().findFragmentByTag("com.dalrimex.preferences.PreferenceFragment.DIALOG") != null)
        {
            return true;
        }
        
        // Stays null for any other preference type, in which case the method returns false.
        PreferenceDialogBase dialogFragment = null;
        
        if (pref instanceof IdentifiablePreference)
        {
            final String key = pref.getKey();
            dialogFragment = new IdentifiablePreferenceDialogFragment();
            // A capacity of one fits the single key entry the dialog is given.
            final Bundle args = new Bundle(1);
            args.putString("key", key);
            dialogFragment.setArguments(args);
        }
        else if (pref instanceof LocalePreference)
        {
            final String key = pref.getKey();
            dialogFragment = new LocalePreferenceDialogFragment();
            final Bundle args = new Bundle(1);
            args.putString("key", key);
            dialogFragment.setArguments(args);
        }
        
        if (dialogFragment != null)
        {
            // The calling fragment is set as the dialog's target, so the dialog holds a reference
            // to it.
            dialogFragment.setTargetFragment(caller, 0);
            // Shown under the same tag that is checked above, so a second request while the dialog
            // is open does not add a duplicate.
            dialogFragment.show(getSupportFragmentManager(), "com.dalrimex.preferences.PreferenceFragment.DIALOG");
            return true;
        }
        return false;
    }
    
    @Override
    public boolean onPreferenceStartFragment(PreferenceFragmentCompat caller, Preference pref)
    {
        // Instantiates the class named by the preference's fragment attribute through the fragment
        // factory.
        final Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), pref.getFragment());
        fragment.setTargetFragment(caller, 0);
        
        final Bundle args = new Bundle();
        // Extras are added first, so the title key and then getExtraArguments override any extra
        // with the same name.
        args.putAll(pref.getExtras());
        // The title is stored in the arguments so that onBackStackChanged can restore it when this
        // fragment is on top again.
        args.putString("com.dalrimex.preferences.extra.TITLE", (String)pref.getTitle());
        
        final Bundle extraArguments = getExtraArguments();
        if (extraArguments != null)
        {
            args.putAll(extraArguments);
        }
        
        fragment.setArguments(args);
        
        // addToBackStack lets back and up navigation return to the previous screen, and each such
        // change fires onBackStackChanged.
        getSupportFragmentManager().beginTransaction()
                                   .replace(getContainerId(), fragment)
                                   .addToBackStack(null)
                                   .commit();
        
        setTitle(pref.getTitle());
        
        return true;
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    
        // Save the current title
        outState.putCharSequence("com.dalrimex.preferences.extra.TITLE", getTitle());
    }
    
    @Override
    public void onBackStackChanged()
    {
        // We are ready to return to the main screen, reset the title to reflect this
        if (getSupportFragmentManager().getBackStackEntryCount() <= 0)
        {
            // An empty back stack means the root screen is showing.
            setTitle(getTitleText());
        }
        else
        {
            // Get latest fragment
            final Fragment backStackTopFragment = getSupportFragmentManager().findFragmentById(getContainerId());
            
            // With no fragment, no arguments or no stored title, the root title is used.
            if (backStackTopFragment == null)
            {
                setTitle(getTitleText());
            }
            else
            {
                // Retrieve the title out of parameter set when transitioning to the back stack top fragment
                final Bundle parameters = backStackTopFragment.getArguments();
                if (parameters == null)
                {
                    setTitle(getTitleText());
                }
                else
                {
                    // For example, after popping back to a sub-screen opened from a preference
                    // titled Display, its arguments still hold Display, which becomes the title
                    // again.
                    setTitle(parameters.getString("com.dalrimex.preferences.extra.TITLE", getTitleText()));
                }
            }
        }
    }
}
