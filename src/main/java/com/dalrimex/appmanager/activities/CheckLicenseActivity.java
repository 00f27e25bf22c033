/*
 * Gives widgets a tap target that runs a license check. createPendingIntent wraps a launch of this
 * activity, and onCreate starts LicenseCheckerService and then finishes at once, so the activity
 * never shows a screen of its own.
 */
package com.dalrimex.appmanager.activities;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalrimex.appmanager.licensing.LicenseCheckerService;

/**
 * Tap target of a widget whose license state is "checking" or "error": starts the license check
 * service and closes. The service's result updates the widgets.
 */
public final class CheckLicenseActivity extends android.app.Activity
{
    /**
     * Creates a {@link PendingIntent} which will launch the {@link CheckLicenseActivity}.
     *
     * @param context The context
     * @return The pending intent
     */
    @NonNull
    public static PendingIntent createPendingIntent(@NonNull final Context context)
    {
        // CLEAR_TASK together with NEW_TASK makes the launch start from an empty task, dropping
        // whatever that task held before.
        final Intent intent = new Intent(context, CheckLicenseActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Request code 0 with FLAG_UPDATE_CURRENT makes every call with this intent map to the
        // same shared PendingIntent rather than a new one.
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        LicenseCheckerService.start(this);
        // The service keeps running on its own after the activity finishes.
        finish();
    }
}
