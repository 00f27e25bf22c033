/*
 * Hosts only the uninstall dialog. launchUninstall starts the activity, onCreate shows
 * UninstallDialogFragment once, and any dismissal of that dialog finishes the activity.
 */
package com.dalrimex.appmanager.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.base.BaseDialogFragment;
import app.dialogs.UninstallDialogFragment;
import app.report.ServiceUtils;

/**
 * Opens the uninstall application dialog.
 */
public final class UninstallActivity
        extends com.dalrimex.appmanager.activities.Activity
        implements BaseDialogFragment.DismissListener
{
    @SuppressWarnings("unused")
    private static final String LOG_TAG = "UninstallActivity";

    /**
     * Launches this activity.
     *
     * @param context The context
     */
    public static void launchUninstall(@NonNull final Context context)
    {
        final Intent intent = new Intent(context, UninstallActivity.class);

        // The launch goes through ServiceUtils.startActivitySafely and takes any Context, unlike
        // the update and upgrade hosts, which call startActivity on an Activity.
        ServiceUtils.startActivitySafely(context, intent);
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
        // This activity only hosts the dialog. It finishes on any dismissal, whatever the result
        // code.
        finish();
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Tapping outside finishes this activity. The update, licence and upgrade hosts turn this
        // off.
        setFinishOnTouchOutside(true);

        // The dialog is shown only on first creation. After recreation the fragment manager
        // restores the dialog that already exists.
        if (savedInstanceState == null)
        {
            final UninstallDialogFragment dialog = new UninstallDialogFragment();
            final Bundle arguments = new Bundle(1);
            // The dialog gets its id through this one-entry argument bundle.
            arguments.putInt("com.dalrimex.dialogs.extra.DIALOG_ID", 14);
            dialog.setArguments(arguments);

            showDialog(dialog, true);
        }
    }
}
