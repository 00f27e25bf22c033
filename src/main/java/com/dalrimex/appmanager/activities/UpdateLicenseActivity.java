/*
 * Hosts only the licence update dialog. The static launcher starts the activity, onCreate shows
 * UpdateLicenseDialogFragment once, and any dismissal finishes the activity.
 */
package com.dalrimex.appmanager.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.base.BaseDialogFragment;
import app.dialogs.UpdateLicenseDialogFragment;

public final class UpdateLicenseActivity
        extends com.dalrimex.appmanager.activities.Activity
        implements BaseDialogFragment.DismissListener
{
    @SuppressWarnings("unused")
    private static final String LOG_TAG = "UpdateLicenseActivity";

    /**
     * Launches this activity.
     *
     * @param fromActivity The launcher
     */
    public static void launchUpdateLicense(@NonNull final android.app.Activity fromActivity)
    {
        final Intent intent = new Intent(fromActivity, UpdateLicenseActivity.class);

        fromActivity.startActivity(intent);
    }

    @NonNull
    @Override
    public String getLogTag()
    {
        return LOG_TAG;
    }

    @Override
    public void onDialogDismissed(@NonNull final BaseDialogFragment dialog,
                                  final int resultCode)
    {
        // The activity exists only for the dialog, so it ends on any result code.
        finish();
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Touches outside are ignored, so the dialog's dismissal is the only way out.
        setFinishOnTouchOutside(false);

        // Shown only when there is no saved state, which avoids a second dialog after recreation.
        if (savedInstanceState == null)
            showDialog(UpdateLicenseDialogFragment.newInstance(), false);
    }
}
