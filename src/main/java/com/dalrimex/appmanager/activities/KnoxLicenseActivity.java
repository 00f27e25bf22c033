package com.dalrimex.appmanager.activities;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalrimex.appmanager.samsung_20200827.R;
import com.samsung.android.knox.EnterpriseDeviceManager;
import com.samsung.android.knox.license.EnterpriseLicenseManager;
import com.samsung.android.knox.license.KnoxEnterpriseLicenseManager;

import app.logging.LogDispatcher;
import app.core.BaseApplication;
import app.activities.AuthenticatedActivity;
import lib.core.manager.launch.UpdateInfo;
import app.settings.RemoteConfig;
import app.receivers.KnoxLicenseReceiver;
import app.report.ServiceUtils;
import app.text.ResourceText;

import java.util.Date;

/**
 * Activity that activates the Samsung Knox license.
 */
public class KnoxLicenseActivity extends AuthenticatedActivity
{
    /**
     * Time of the last successful license activation.
     */
    public static Date _activationDate;

    /**
     * {@link KnoxLicenseReceiver} for receiving license activation callback events.
     */
    public LicenseReceiver _licenseReceiver = new LicenseReceiver();

    /**
     * {@link View} representing the layout to show while activating the license.
     */
    @BindView(R.id.layout_activating)
    public View _activatingLayout;

    /**
     * {@link View} representing the layout to show when content can be viewed.
     */
    @BindView(R.id.layout_content)
    public View _contentLayout;

    /**
     * {@link TextView} representing textual information for the user.
     */
    @BindView(R.id.text_view_error)
    public TextView _errorTextView;

    /**
     * {@link CardView} representing a card view for showing error text.
     */
    @BindView(R.id.card_view_error)
    public CardView _errorCardView;

    /**
     * Creates the launch state that checks the Samsung Knox license.
     *
     * @return The newly created {@link UpdateInfo}.
     */
    public static UpdateInfo createLicenseState()
    {
        // The launch queue opens this screen only while isLicensed reports false. Once the policy
        // query succeeds, or an activation happened within the last two minutes, the license step
        // is skipped.
        return new UpdateInfo()
        {
            @Override
            public Intent createIntent()
            {
                return new Intent(BaseApplication.instance, KnoxLicenseActivity.class);
            }

            @Override
            public String getStatusText()
            {
                return ResourceText.getText(BaseApplication.instance, R.string.checking_samsung_knox_license);
            }

            @Override
            public Boolean needsLaunch()
            {
                return !KnoxLicenseActivity.isLicensed(BaseApplication.instance);
            }
        };
    }

    /**
     * Static utility method to check if the Enterprise Device Manager is licensed.
     *
     * @return {@code true} if the Enterprise Device Manager is licensed and {@code false} otherwise.
     */
    public static boolean isLicensed(final Context context)
    {
        // Check if the last activation time occurred within the last two minutes and assume if so, the license is valid
        if (_activationDate != null && ServiceUtils.elapsedSince(_activationDate) < 120000L)
        {
            // _activationDate is set only by onLicenseValid and is static, so it outlives this
            // activity. For example, 90000 ms after activation this returns true without querying
            // the policy at all.
            return true;
        }

        // The linkage errors are Errors, not Exceptions, and mean the Knox classes or methods are
        // absent. Any other exception from the query is read as an unactivated license. Both paths
        // end in false.
        try
        {
            // Check if the enterprise system works first
            final EnterpriseDeviceManager enterpriseDeviceManager = EnterpriseDeviceManager.getInstance(context);

            // A missing manager or policy object counts as not licensed, and nothing is logged.
            if (enterpriseDeviceManager == null || enterpriseDeviceManager.getApplicationPolicy() == null)
            {
                return false;
            }
            else
            {
                // Querying a policy fails when the license has not been activated
                enterpriseDeviceManager.getApplicationPolicy().getPackagesFromDisableClipboardWhiteList();
                // The query's result is discarded. Getting here without a throw is what marks the
                // license as active.
                return true;
            }
        }
        catch (ExceptionInInitializerError | NoClassDefFoundError | NoSuchMethodError e)
        {
            LogDispatcher.log(Log.INFO, "EnterpriseDeviceManagerActivity", "EnterpriseDeviceManager not supported", e);
        }
        catch (Exception e)
        {
            LogDispatcher.log(Log.INFO, "EnterpriseDeviceManagerActivity", "License is not activated", e);
        }
        return false;
    }

    @Override
    public String getLogTag()
    {
        return "EnterpriseDeviceManagerActivity";
    }

    /**
     * Handles clicks on the positive and the clear error buttons.
     *
     * @param view The clicked {@link View}.
     */
    @OnClick({ R.id.button_positive, R.id.button_clear_error })
    public void onClick(final View view)
    {
        // The view binding attaches both ids to this handler. Any other id does nothing.
        switch (view.getId())
        {
            case R.id.button_positive:
                boolean supported;

                // Knox API levels below 22 use the legacy ELM license
                try
                {
                    // Here supported means the legacy ELM path applies, not general Knox support.
                    // If the API level cannot be read, the click goes to activateLicense, whose
                    // own catches report the failure.
                    supported = EnterpriseDeviceManager.getAPILevel() < 22;
                }
                catch (Exception | ExceptionInInitializerError | NoClassDefFoundError | NoSuchMethodError e)
                {
                    LogDispatcher.log(Log.INFO, "KnoxUtils", "Knox not supported", e);
                    supported = false;
                }

                if (supported)
                {
                    // The activating layout is shown before calling into Knox. showError restores
                    // the content layout on a failure; otherwise the outcome arrives through
                    // _licenseReceiver.
                    _contentLayout.setVisibility(View.GONE);
                    _activatingLayout.setVisibility(View.VISIBLE);

                    try
                    {
                        final EnterpriseLicenseManager enterpriseLicenseManager = EnterpriseLicenseManager.getInstance(this.getApplicationContext());

                        // Activate the license using the ELM key
                        if (enterpriseLicenseManager == null)
                        {
                            showError("Unable to locate the Samsung Knox");
                        }
                        else
                        {
                            // No result is read here. LicenseReceiver's onLicenseValid or
                            // onLicenseError updates the screen.
                            enterpriseLicenseManager.activateLicense(RemoteConfig.getElmLicenseKey());
                        }
                    }
                    catch (ExceptionInInitializerError | NoClassDefFoundError | NoSuchMethodError e)
                    {
                        LogDispatcher.log(Log.INFO, this, "EnterpriseDeviceManager not supported", e);
                        showError("Unable to locate the Samsung Knox");
                    }
                    catch (SecurityException e)
                    {
                        LogDispatcher.log(Log.INFO, this, "Unable to activate license");
                        showError("Your profile is not allowed to activate the Samsung Knox license");
                    }
                }
                else
                {
                    this.activateLicense();
                }
                break;
            case R.id.button_clear_error:
                // Only dismisses the error card; the content and activating layouts stay as they
                // are.
                _errorCardView.setVisibility(View.GONE);
                _errorTextView.setText("");
                break;
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knox_license);
        setNavigationEnabled(true);
        setToolbarSubtitle(this.getPackageName());
        // Both the legacy status action and the Knox status action are listened for, so either
        // activation path reports back to the same receiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("edm.intent.action.license.status");
        intentFilter.addAction("com.samsung.android.knox.intent.action.KNOX_LICENSE_STATUS");
        this.registerReceiver(_licenseReceiver, intentFilter);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu)
    {
        inflateMenuTinted(R.menu.menu_uninstall, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy()
    {
        // Pairs with the registration in onCreate. Unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        this.unregisterReceiver(_licenseReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        if (R.id.menu_uninstall == item.getItemId())
        {
            UninstallActivity.launchUninstall(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Check if Enterprise Manager is licensed.
        // Return if it is licensed, otherwise, continue to allow the user to activate license
        if (KnoxLicenseActivity.isLicensed(this))
        {
            // This runs on every resume, so coming back after an activation closes the screen and
            // lets the launcher go on.
            setResult(RESULT_OK);
            finish();
            return;
        }

        // Check for network connectivity
        final ConnectivityManager connectivityManager = ContextCompat.getSystemService(this, ConnectivityManager.class);
        // Being offline only shows a warning; the screen stays usable.
        boolean connected = false;

        if (connectivityManager != null)
        {
            // getAllNetworks is used from API 21, and getAllNetworkInfo below that. getNetworkInfo
            // may return null for a network that has gone away. The first connected network ends
            // the scan.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                for (final Network network : connectivityManager.getAllNetworks())
                {
                    final NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);

                    if (networkInfo != null && networkInfo.isConnected())
                    {
                        connected = true;
                        break;
                    }
                }
            }
            else
            {
                //noinspection deprecation
                for (final NetworkInfo networkInfo : connectivityManager.getAllNetworkInfo())
                {
                    if (networkInfo.isConnected())
                    {
                        connected = true;
                        break;
                    }
                }
            }
        }

        if (!connected)
        {
            // Error code 0 adds no bracketed suffix to the message.
            this.showErrorResource(R.string.you_must_be_connected_to_the_internet, 0);
        }
    }

    /**
     * Method to activate the Knox license.
     */
    public final void activateLicense()
    {
        // Same layout swap and catch structure as the ELM path, but it uses the Knox license key
        // from RemoteConfig.
        _contentLayout.setVisibility(View.GONE);
        _activatingLayout.setVisibility(View.VISIBLE);

        try
        {
            final KnoxEnterpriseLicenseManager enterpriseLicenseManager = KnoxEnterpriseLicenseManager.getInstance(this.getApplicationContext());

            if (enterpriseLicenseManager == null)
            {
                showError("Unable to locate the Samsung Knox");
            }
            else
            {
                enterpriseLicenseManager.activateLicense(RemoteConfig.getKnoxLicenseKey());
            }
        }
        catch (ExceptionInInitializerError | NoClassDefFoundError | NoSuchMethodError e)
        {
            LogDispatcher.log(Log.INFO, this, "EnterpriseDeviceManager not supported", e);
            showError("Unable to locate the Samsung Knox");
        }
        catch (SecurityException e)
        {
            LogDispatcher.log(Log.INFO, this, "Unable to activate license");
            showError("Your profile is not allowed to activate the Samsung Knox license");
        }
    }

    /**
     * Method to show an error from a string resource.
     *
     * @param resId        The string resource of the new error to be displayed.
     * @param errorCode    The error code of the new error to be displayed, appended when positive.
     */
    public final void showErrorResource(final int resId, final int errorCode)
    {
        // For example, errorCode 201 gives "message [201]". Zero or negative codes give the
        // message alone.
        this.showError(ResourceText.getText(this, resId) + (errorCode > 0 ? " [" + errorCode + "]" : ""));
    }

    /**
     * Method to show an error.
     *
     * @param text The text of the new error to be displayed.
     */
    public final void showError(final String text)
    {
        // Every error leaves the activating layout and returns to the content layout, so the user
        // can try again.
        _activatingLayout.setVisibility(View.GONE);
        _contentLayout.setVisibility(View.VISIBLE);
        _errorCardView.setVisibility(View.VISIBLE);
        _errorTextView.setText(text);
    }

    /**
     * {@link KnoxLicenseReceiver} for receiving license activation callback events.
     */
    public class LicenseReceiver extends KnoxLicenseReceiver
    {
        @Override
        public void onLicenseError(final Context context, final int errorCode)
        {
            // The event is logged before anything is shown, so codes without their own message are
            // recorded too.
            ServiceUtils.logEvent(KnoxLicenseActivity.this, "knox_license_failure", "error_code", String.valueOf(errorCode));

            // Each listed code has its own message, and any other code falls back to the unknown
            // message. Because all listed codes are positive, their code is appended in brackets.
            switch (errorCode)
            {
                case 201:
                    showErrorResource(R.string.activate_knox_error_invalid_license, errorCode);
                    break;
                case 401:
                    showErrorResource(R.string.activate_knox_error_internal_server, errorCode);
                    break;
                case 301:
                    showErrorResource(R.string.activate_knox_error_internal, errorCode);
                    break;
                case 204:
                    showErrorResource(R.string.activate_knox_error_invalid_package_name, errorCode);
                    break;
                case 502:
                    showErrorResource(R.string.activate_knox_error_network_general, errorCode);
                    break;
                case 501:
                    showErrorResource(R.string.activate_knox_error_network_disconnected, errorCode);
                    break;
                case 203:
                    showErrorResource(R.string.activate_knox_error_license_terminated, errorCode);
                    break;
                case 101:
                    showErrorResource(R.string.activate_knox_error_null_params, errorCode);
                    break;
                case 205:
                    showErrorResource(R.string.activate_knox_error_not_current_date, errorCode);
                    break;
                case 601:
                    showErrorResource(R.string.activate_knox_error_user_disagrees_license_agreement, errorCode);
                    break;
                default:
                    showErrorResource(R.string.activate_knox_error_unknown, errorCode);
                    break;
            }
        }

        @Override
        public void onLicenseValid(final Context context)
        {
            // This is set before finishing so that for the next 120000 ms isLicensed returns true
            // without a policy query, and the launcher's needsLaunch check passes.
            _activationDate = new Date();
            ServiceUtils.logEvent(KnoxLicenseActivity.this, "knox_license_success");
            // RESULT_OK keeps LauncherActivity running, because it finishes only on
            // RESULT_CANCELED.
            KnoxLicenseActivity.this.setResult(Activity.RESULT_OK);
            KnoxLicenseActivity.this.finish();
        }
    }
}
