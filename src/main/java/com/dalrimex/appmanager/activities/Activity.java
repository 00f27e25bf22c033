package com.dalrimex.appmanager.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ShareCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;

import com.dalrimex.ads.BannerAdController;
import com.dalrimex.appmanager.licensing.LicenseCheckerLifecycle;
import com.google.android.gms.ads.AdView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.navigation.NavigationView;

import app.common.Lazy;
import app.licensing.LicenseChecker;
import app.core.BaseApplication;
import app.settings.ApplicationSettings;
import app.settings.RemoteConfig;
import app.resource.ids.LayoutResources;
import app.resource.ids.StringIds;
import app.resource.ids.ViewIds;
import app.report.ReportBuilder;
import app.report.ServiceUtils;
import app.text.ResourceText;
import app.base.BaseActivity;

/**
 * Base class for the app's activities, wiring up the navigation drawer, toolbar,
 * banner ad and license checks.
 */
public abstract class Activity extends BaseActivity {

    @BindView(ViewIds.navigation_view)
    public NavigationView _navigationView;

    @BindView(ViewIds.drawer_layout)
    public DrawerLayout _drawerLayout;

    @BindView(ViewIds.toolbar)
    public Toolbar _toolbar;

    @BindView(ViewIds.coordinator_layout)
    public CoordinatorLayout _coordinatorLayout;

    @BindView(ViewIds.root_layout)
    public View _rootLayout;

    @BindView(ViewIds.ad_view)
    public AdView _adView;
    @BindView(ViewIds.ad_layout)
    public View _adLayout;

    /**
     * Ad Lock
     */
    public final Object adLock;

    /**
     * Ad Banner Controller
     */
    public BannerAdController bannerAdController;

    /**
     * Lazily created {@link LicenseCheckerLifecycle}
     */
    public Lazy<LicenseCheckerLifecycle> licenseCheckerHolder;

    /**
     * Constructor for Activity
     */
    public Activity() {
        super();

        adLock = new Object();
        // The checker is built on the first licenseCheckerHolder.get(), not when the activity is
        // constructed; every later call returns that same instance.
        licenseCheckerHolder = new Lazy<>(
                () -> new LicenseCheckerLifecycle(this, "com.dalrimex.appmanagerpro"));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CoordinatorLayout getCoordinatorLayout() {
        return _coordinatorLayout;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DrawerLayout getDrawerLayout() {
        return _drawerLayout;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public com.dalrimex.licensing.LicenseCheckerLifecycle getLicenseChecker() {
        return licenseCheckerHolder.get();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public NavigationView getNavigationView() {
        return _navigationView;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View getMainView() {
        return _rootLayout;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Toolbar getToolbar() {
        return _toolbar;
    }

    /**
     * Obtain {@link ApplicationSettings}
     *
     * @return {@link ApplicationSettings}
     */
    public static ApplicationSettings getSharedSettings() {
        return BaseApplication.instance.getSettings();
    }

    /**
     * Obtain {@link BannerAdController}, created on first use once the ad views are bound
     *
     * @return {@link BannerAdController}, or null if the ad views are missing
     */
    @Override
    public BannerAdController getAdController() {
        // Locking on adLock means concurrent first calls create at most one controller. If
        // _adLayout or _adView is null, null is returned and nothing is cached, so a later call
        // after binding can still create it.
        synchronized (adLock) {
            if (bannerAdController == null) {
                if (_adLayout != null && _adView != null) {
                    bannerAdController = new BannerAdController(this, _adLayout, _adView,
                            requireLicenseChecker());
                }
            }
        }
        return bannerAdController;
    }

    /**
     * Updates {@link MenuItem MenuItems} associated with unlicensed state
     *
     * @param result license check result
     */
    public void updateUnlicensedMenu(Integer result) {
        // The result argument is ignored; visibility comes from LicenseChecker, so the menu follows
        // the global license state rather than this one result.
        final boolean visible = !LicenseChecker.isLicensed();
        if (_navigationView != null) {
            final Menu menu = _navigationView.getMenu();
            final int groupId = ViewIds.navigation_group_unlicensed;
            menu.setGroupVisible(groupId, visible);
        }
    }

    /**
     * Sends feedback to support email address without system information
     *
     * @param dialog dialog
     * @param which which
     */
    @SuppressWarnings("unused")
    public void sendFeedbackWithoutSystemInfo(final DialogInterface dialog, final int which) {
        final ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder.from(this);
        final String supportEmail = ResourceText.getText(this, StringIds.support_email_address);
        builder.addEmailTo(supportEmail);
        builder.setSubject("Example App Manager Feedback");
        final Intent intent = builder.getIntent();
        // Action and data are set after getIntent() builds the intent, replacing whatever it set.
        // ACTION_SENDTO with a bare "mailto:" URI limits handlers to email apps.
        intent.setAction(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));
        ServiceUtils.sendEmail(this, intent);
    }

    /**
     * Sends feedback to support email address with system information
     *
     * @param dialog dialog
     * @param which which
     */
    @SuppressWarnings("unused")
    public void sendFeedbackWithSystemInfo(final DialogInterface dialog, final int which) {

        final ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder.from(this);
        final String supportEmail = ResourceText.getText(this, StringIds.support_email_address);
        builder.addEmailTo(supportEmail);
        final String reportHtml = ReportBuilder.buildReport(this, true);
        // The report is framed by separator lines after two blank lines, keeping it apart from the
        // user's message.
        builder.setHtmlText("<br/><br/>-----------------------------------------------<br/>"
                + reportHtml + "-----------------------------------------------<br/>");
        builder.setSubject("Example App Manager Feedback");
        final Intent intent = builder.getIntent();
        intent.setAction(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));
        ServiceUtils.sendEmail(this, intent);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // updateUnlicensedMenu is registered after super.onCreate, so the base activity is set up
        // before any result is handled.
        requireLicenseChecker().resultLiveData.observe(this, this::updateUnlicensedMenu);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        final int itemId = menuItem.getItemId();

        if (itemId == ViewIds.navigation_about) {
            AboutActivity.start(this);
            return true;
        } else if (itemId == ViewIds.menu_check_license || itemId == ViewIds.navigation_check_license) {
            requireLicenseChecker().checkLicense(true);
            return true;
        } else if (itemId == ViewIds.navigation_feedback) {
            final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, 0);
            final LayoutInflater inflater = ContextCompat.getSystemService(this, LayoutInflater.class);
            final View dialogLayout = inflater.inflate(LayoutResources.dialog_feedback, null);
            final TextView systemInfoTextView = dialogLayout.findViewById(ViewIds.textview_system_information);
            // This preview calls buildReport with false, while the report emailed by
            // sendFeedbackWithSystemInfo uses true.
            systemInfoTextView.setText(ReportBuilder.buildReport(this, false));
            // Use the inflated layout as the dialog's custom view and keep it cancelable
            builder.setView(dialogLayout);
            builder.setCancelable(true);
            // "No" sends feedback without the report and "Yes" sends it with the report.
            builder.setNegativeButton(ResourceText.getText(this, StringIds.no), this::sendFeedbackWithoutSystemInfo);
            builder.setPositiveButton(ResourceText.getText(this, StringIds.yes), this::sendFeedbackWithSystemInfo);
            final String title = ResourceText.getText(this, StringIds.feedback);
            builder.setTitle(title);
            builder.create().show();
            return true;
        } else if (itemId == ViewIds.menu_help || itemId == ViewIds.navigation_help) {
            HelpActivity.start(this);
            return true;
        } else if (itemId == ViewIds.navigation_history) {
            HistoryActivity.start(this);
            return true;
        } else if (itemId == ViewIds.navigation_settings) {
            SettingsActivity.start(this);
            return true;
        } else if (itemId == ViewIds.navigation_upgrade) {
            ServiceUtils.logEvent(this, "upgrade_application", "source", "navigation");
            ServiceUtils.openUpgradePage(this);
            return true;
        }
        // Unhandled items go to the base class.
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume() {
        super.onResume();

        final RemoteConfig remoteConfig = RemoteConfig.getInstance();
        // Without a RemoteConfig instance the fetch is skipped and only the menu is refreshed.
        if (remoteConfig != null) {
            // Fetch remote config: no minimum interval in developer mode, six hours otherwise
            // The interval is in seconds: 6 × 3600 = 21600.
            final long minimumFetchInterval = RemoteConfig.settings.isDeveloperModeEnabled()
                    ? 0L : 21600L;
            remoteConfig.config.fetch(minimumFetchInterval).addOnCompleteListener(remoteConfig);
        }

        // This repeats updateUnlicensedMenu so the unlicensed group is correct on every resume,
        // even when no new license result arrives.
        final int groupId = ViewIds.navigation_group_unlicensed;
        final boolean visible = !LicenseChecker.isLicensed();
        if (_navigationView != null) {
            final Menu menu = _navigationView.getMenu();
            menu.setGroupVisible(groupId, visible);
        }
    }
}
