package com.dalrimex.appmanager.activities;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.OnClick;

import com.dalrimex.appmanager.receivers.AdminReceiver;
import com.dalrimex.appmanager.samsung_20200827.R;
import com.google.android.material.snackbar.Snackbar;

import app.logging.LogDispatcher;
import app.core.BaseApplication;
import lib.core.manager.launch.UpdateInfo;
import app.activities.AuthenticatedActivity;
import app.text.ResourceText;

/**
 * <p>
 * Activity that allows the users to enable / disable Device Administrator privileges for this application.
 * </p>
 */
public class DeviceAdminActivity extends AuthenticatedActivity implements View.OnClickListener
{
    /* Static Methods */

    /**
     * <p>
     * Removes admin privileges from Android.
     * </p>
     *
     * @param context Context used to get {@link DevicePolicyManager}.
     */
    public static void removeAdminPrivileges(Context context)
    {
        // The component must be the same AdminReceiver that was named when admin rights were
        // requested.
        final DevicePolicyManager devicePolicyManager = ContextCompat.getSystemService(context, DevicePolicyManager.class);
        final ComponentName componentName = new ComponentName(context, AdminReceiver.class);
        devicePolicyManager.removeActiveAdmin(componentName);
    }

    /**
     * <p>
     * Method that returns an {@link UpdateInfo} for validating admin privileges.
     * </p>
     */
    public static UpdateInfo createAdminCheck()
    {
        // While the app is not an active device admin, needsLaunch returns true and createIntent
        // leads to this activity. Because the methods take no context, BaseApplication.instance is used.
        return new UpdateInfo()
        {
            @NonNull
            @Override
            public Intent createIntent()
            {
                return new Intent(BaseApplication.instance, DeviceAdminActivity.class);
            }

            @NonNull
            @Override
            public String getStatusText()
            {
                return ResourceText.getText(BaseApplication.instance, R.string.checking_device_admin);
            }

            @Override
            public Boolean needsLaunch()
            {
                return !DeviceAdminActivity.isAdminActive(BaseApplication.instance);
            }
        };
    }

    /**
     * <p>
     * Returns if this application is currently an active device admin.
     * </p>
     *
     * @param context Context used to get {@link DevicePolicyManager}.
     *
     * @return <code>true</code> if the admin is active, <code>false</code> otherwise.
     */
    public static boolean isAdminActive(Context context)
    {
        final DevicePolicyManager devicePolicyManager = ContextCompat.getSystemService(context, DevicePolicyManager.class);
        final ComponentName componentName = new ComponentName(context, AdminReceiver.class);
        return devicePolicyManager.isAdminActive(componentName);
    }

    /* Fields */

    /**
     * {@link ActivityResultLauncher} for asking for admin privileges.
     */
    public final ActivityResultLauncher<Intent> activityResultLauncher;

    /* Constructors */

    /**
     * <p>
     * Creates a new instance of {@link DeviceAdminActivity}.
     * </p>
     */
    public DeviceAdminActivity()
    {
        super();
        // The launcher is registered in the constructor because the Activity Result API requires
        // registration before the activity reaches STARTED.
        activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onAdminRequestResult);
    }

    /* Implemented Methods */

    @Override
    public String getLogTag()
    {
        return "DeviceAdminActivity";
    }

    /**
     * Back reports RESULT_OK only if admin rights are active at that moment, whatever result was
     * set earlier.
     */
    @Override
    public void onBackPressed()
    {
        // set the result based on the admin status
        setResult(isAdminActive(this) ? Activity.RESULT_OK : Activity.RESULT_CANCELED);

        // carry on with back press
        super.onBackPressed();
    }

    @Override
    @OnClick
    public void onClick(View view)
    {
        // handle the click
        switch (view.getId())
        {
            case R.id.button_positive:

                // Launching throws ActivityNotFoundException when nothing on the device handles
                // ACTION_ADD_DEVICE_ADMIN. That case is shown to the user as an error instead of
                // crashing.
                try
                {
                    // create the request to add admin permissions
                    final Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                    final ComponentName componentName = new ComponentName(this, AdminReceiver.class);
                    intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, componentName);
                    // This explanation is shown on the system screen that asks the user to grant
                    // admin rights.
                    intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, getString(R.string.admin_receiver_description));

                    // start the activity for a result
                    activityResultLauncher.launch(intent, null);
                }
                catch (ActivityNotFoundException ex)
                {
                    // log the error
                    LogDispatcher.log(Log.WARN, getLogTag(), "Unable to request device admin", ex);

                    // display the error
                    final View snackbarView = requireCoordinatorLayout();
                    Snackbar.make(snackbarView, ResourceText.getText(snackbarView.getContext(), R.string.error_requesting_device_admin), Snackbar.LENGTH_LONG).show();
                }

                break;
        }
    }

    /**
     * The result starts as RESULT_CANCELED, so any exit other than a confirmed grant reports
     * cancel to the caller.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // set the content view
        setContentView(R.layout.activity_device_admin);

        // show the back button
        setNavigationEnabled(true);

        // set the package name
        setToolbarSubtitle(getPackageName());

        // cancel the result
        setResult(Activity.RESULT_CANCELED);
    }

    @Override
    public boolean onCreateOptionsMenu(@NonNull Menu menu)
    {
        // inflate the menu
        inflateMenuTinted(R.menu.menu_uninstall, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem menuItem)
    {
        if (R.id.menu_uninstall == menuItem.getItemId())
        {
            // launch uninstall activity
            UninstallActivity.launchUninstall(this);
            return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    /* Public Methods */

    /**
     * <p>
     * Callback for handling the admin result.
     * </p>
     *
     * @param result {@link ActivityResult} from asking for admin privileges.
     */
    public void onAdminRequestResult(ActivityResult result)
    {
        // Success needs both RESULT_OK and DevicePolicyManager confirming the admin is active. A
        // returned OK alone is not trusted as a grant.
        if ((result.getResultCode() == Activity.RESULT_OK) && isAdminActive(this))
        {
            // set the result okay
            setResult(Activity.RESULT_OK);

            // finish this activity, so the launcher receives the result
            finish();
        }
        else
        {
            // display the error
            final View snackbarView = requireCoordinatorLayout();
            Snackbar.make(snackbarView, ResourceText.getText(snackbarView.getContext(), R.string.error_requesting_device_admin), Snackbar.LENGTH_LONG).show();
        }
    }
}
