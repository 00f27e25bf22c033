/*
 * Base settings activity that adds an ad banner, a lazily built license checker, a toolbar and an
 * authentication gate to a shared preference activity. Each onResume checks that authentication is
 * set and not expired and otherwise starts AuthenticationActivity for a result; onActivityResult
 * marks the session authenticated on the expected result code, or otherwise clears it, starts
 * ClearTaskActivity when this is not the task root, and finishes. onPreferenceDisplayDialog shows
 * the color dialog for ColorPickerPreference and refuses a second dialog under the same tag.
 */
package com.dalrimex.appmanager.preference;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Keep;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import butterknife.BindView;

import com.dalrimex.ads.AdController;
import com.dalrimex.ads.BannerAdController;
import com.dalrimex.appmanager.activities.AuthenticationActivity;
import com.dalrimex.appmanager.activities.ClearTaskActivity;
import com.dalrimex.appmanager.licensing.LicenseCheckerLifecycle;
import com.google.android.gms.ads.AdView;

import app.activities.AuthenticatedActivity;
import app.base.BaseActivity;
import app.resource.ids.LayoutResources;
import app.resource.ids.ViewIds;
import app.common.Lazy;
import app.report.ServiceUtils;

public abstract class PreferenceActivity extends com.dalrimex.preference.PreferenceActivity
{
    /******************************* Constants *******************************/

    // -----------------< App Manager >-----------------

    private static final String PACKAGE_NAME = "com.dalrimex.appmanagerpro";

    /******************************* Fields *******************************/

    @BindView(ViewIds.ad_layout)
    public View _adLayout;

    /**
     * Bound as optional, so it stays null in layouts without an ad view, and getAdController then
     * creates no controller.
     */
    @BindView(ViewIds.ad_view)
    public AdView _adView;

    @BindView(ViewIds.toolbar)
    public Toolbar _toolbar;

    /**
     * Guards the lazy creation in getAdController so concurrent calls build at most one
     * controller.
     */
    public final Object lock = new Object();

    /**
     * Null until getAdController first runs with both ad views bound.
     */
    public BannerAdController _adController;

    /**
     * The checker is built on the first get, with this activity and the fixed package name.
     */
    public Lazy<LicenseCheckerLifecycle> _licenseChecker =
            new Lazy<>(() -> new LicenseCheckerLifecycle(this, PACKAGE_NAME));

    /******************************* Public methods *******************************/

    /**
     * {@inheritDoc}
     */
    @Override
    public AdController getAdController()
    {
        synchronized(lock)
        {
            // With either ad view missing the method returns null, and a later call tries again.
            if(_adController == null && _adLayout != null && _adView != null)
            {
                _adController = new BannerAdController(
                        this, _adLayout, _adView, requireLicenseChecker());
            }
        }

        return _adController;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public com.dalrimex.licensing.LicenseCheckerLifecycle getLicenseChecker()
    {
        return _licenseChecker.get();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Toolbar getToolbar()
    {
        return _toolbar;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getContentViewId()
    {
        return LayoutResources.activity_settings;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getContainerId()
    {
        return ViewIds.primary_content;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only the authentication request started in onResume is handled here; it uses this same
        // request code.
        if(53298 == requestCode)
        {
            // Any other result code, including a cancel, counts as failed authentication.
            if(234908643 == resultCode)
            {
                AuthenticatedActivity.setAuthenticated(true);
            }
            else
            {
                AuthenticatedActivity.setAuthenticated(false);

                if(!isTaskRoot())
                {
                    ClearTaskActivity.start(this);
                }

                finish();
            }
        }
        else
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onBackPressed()
    {
        // Leaving the task's root activity drops the authenticated state, so a later onResume asks
        // for authentication again.
        if(isTaskRoot())
        {
            AuthenticatedActivity.setAuthenticated(false);
        }

        super.onBackPressed();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // When authentication is turned off the session is marked authenticated here; when it is
        // on the flag stays false.
        if(!AuthenticatedActivity.isAuthenticated())
        {
            AuthenticatedActivity.setAuthenticated(!AuthenticationActivity.isAuthenticationEnabled());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Keep
    @Override
    public boolean onPreferenceDisplayDialog(PreferenceFragmentCompat caller, Preference pref)
    {
        // A dialog already showing under this tag makes the request count as handled without
        // opening another, for example on a quick double tap.
        if(null != getSupportFragmentManager().findFragmentByTag("com.dalrimex.preferences.PreferenceFragment.DIALOG"))
        {
            return true;
        }

        final ColorPickerPreferenceDialogFragment f;
        if(pref instanceof ColorPickerPreference)
        {
            final String key = pref.getKey();
            f = new ColorPickerPreferenceDialogFragment();

            // Only the preference key is passed, under the argument name "key".
            final Bundle b = new Bundle(1);
            b.putString("key", key);
            f.setArguments(b);
        }
        else
        {
            f = null;
        }

        if(null != f)
        {
            f.setTargetFragment(caller, 0);
            // The same tag as in the check above, which is what lets that check find an open
            // dialog.
            f.show(getSupportFragmentManager(), "com.dalrimex.preferences.PreferenceFragment.DIALOG");

            return true;
        }

        // Preferences other than ColorPickerPreference go to the parent's handling.
        return super.onPreferenceDisplayDialog(caller, pref);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume()
    {
        super.onResume();

        // Valid needs both a set flag and no expiry; failing either starts the authentication
        // screen.
        final boolean isAuthValid = !AuthenticatedActivity.isAuthExpired() &&
                AuthenticatedActivity.isAuthenticated();
        if(!isAuthValid)
        {
            final Intent intent = ServiceUtils.putEnumExtra(
                    new Intent(this, AuthenticationActivity.class),
                    "com.dalrimex.appmanager.extra.MODE", AuthenticationActivity.Mode.Authenticate);

            // The request code must match the one onActivityResult checks.
            startActivityForResult(intent, 53298);
        }
        else
        {
            BaseActivity.markInteraction();
        }
    }
}
