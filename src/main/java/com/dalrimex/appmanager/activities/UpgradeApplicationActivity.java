/*
 * Hosts only the upgrade-to-pro dialog. It has two entry points: a direct launch and a
 * PendingIntent. Both put the caller's dialog type in the SOURCE extra. onCreate reads that extra
 * and passes it to UpgradeApplicationDialogFragment, and any dismissal finishes the activity.
 */
package com.dalrimex.appmanager.activities;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.base.BaseDialogFragment;
import app.dialogs.UpgradeApplicationDialogFragment;
import app.report.ServiceUtils;

/**
 * Opens the upgrade to pro dialog.
 */
public final class UpgradeApplicationActivity
        extends com.dalrimex.appmanager.activities.Activity
        implements BaseDialogFragment.DismissListener
{
    @SuppressWarnings("unused")
    private static final String LOG_TAG = "UpgradeApplicationActivity";

    /**
     * Creates a {@link PendingIntent} which will launch the {@link UpgradeApplicationActivity}.
     *
     * @param context    The context
     * @param dialogType The source passed on to the dialog
     * @return The pending intent
     */
    @NonNull
    public static PendingIntent createUpgradePendingIntent(@NonNull final Context context,
                                                           final String dialogType)
    {
        // The source travels as a string extra that onCreate reads back with the same key.
        final Intent intent = new Intent(context, UpgradeApplicationActivity.class)
                .putExtra("com.dalrimex.appmanager.extra.SOURCE", dialogType);

        // Request code 0 is fixed and the intent always targets the same component, so every call
        // returns the same PendingIntent. FLAG_UPDATE_CURRENT then puts the newest SOURCE extra
        // into it, replacing what earlier callers set.
        return PendingIntent.getActivity(
                context,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Launches this activity.
     *
     * @param fromActivity The launcher
     * @param dialogType   The source passed on to the dialog
     */
    public static void launchUpgradeApplication(@NonNull final android.app.Activity fromActivity,
                                                final String dialogType)
    {
        // This builds the same intent and extra as the pending-intent path, but starts the
        // activity at once from the given Activity.
        final Intent intent = new Intent(fromActivity, UpgradeApplicationActivity.class)
                .putExtra("com.dalrimex.appmanager.extra.SOURCE", dialogType);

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
        // Ends the activity on any result code.
        finish();
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Touches outside do not dismiss the activity.
        setFinishOnTouchOutside(false);

        if (savedInstanceState == null)
        {
            final Intent intent = getIntent();
            // The source is read only on first creation, when the dialog is first built. A
            // restored dialog keeps its own arguments.
            final String dialogType = ServiceUtils.getStringExtra(intent, "com.dalrimex.appmanager.extra.SOURCE");

            // The source goes to the dialog factory unchanged.
            showDialog(UpgradeApplicationDialogFragment.newInstance(dialogType), true);
        }
    }
}
