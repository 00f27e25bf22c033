/*
 * Gives the license check in AbstractLicenseService a static entry point and a log tag, and adds
 * nothing else to it.
 */
package com.dalrimex.appmanager.licensing;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import app.licensing.AbstractLicenseService;

/**
 * Service that runs one license check and stops itself once the result is final. From Android O
 * it runs in the foreground while it checks.
 */
public class LicenseCheckerService extends AbstractLicenseService {

    /**
     * Starts the service; as a foreground service from Android O.
     *
     * @param context A valid context
     */
    public static void start(Context context) {
        // ContextCompat calls startForegroundService from Android O and startService before it. A
        // service started this way must call startForeground soon after it starts, or the system
        // ends it.
        ContextCompat.startForegroundService(context, new Intent(context, LicenseCheckerService.class));
    }

    @Override
    public String getLogTag() {
        return "LicenseCheckerService";
    }
}
