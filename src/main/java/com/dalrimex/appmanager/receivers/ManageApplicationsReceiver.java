/*
 * Turns a manage-applications broadcast into package operations. It ignores every other action,
 * reads the operation and the package list from extras, and passes non-empty lists to
 * ComponentOperationService.startPackageOperations, which starts the service.
 */
package com.dalrimex.appmanager.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.report.ServiceUtils;

import com.dalrimex.appmanager.models.Operation;
import com.dalrimex.appmanager.services.ComponentOperationService;

import java.util.ArrayList;

/**
 * The {@link BroadcastReceiver} which starts an operation on a list of packages.
 */
public class ManageApplicationsReceiver extends BroadcastReceiver {

    // region Public Methods

    @Override
    public void onReceive(final Context context, final Intent intent) {

        // Only handle the manage applications action.
        if (!"com.dalrimex.appmanager.action.MANAGE_APPLICATIONS".equals(ServiceUtils.getAction(intent))) {
            return;
        }

        // Parse the operation; uninstall requests are not processed here.
        final Operation operation =
                ServiceUtils.getEnumExtra(intent, "com.dalrimex.appmanager.extra.OPERATION", Operation.Uninstall);
        // Uninstall is also the fallback value handed to getEnumExtra, and every request that
        // resolves to it stops here without starting the service.
        if (Operation.Uninstall.equals(operation)) {
            return;
        }

        // Get all packages selected for the specified operation.
        final ArrayList<String> packageNames;
        if (intent == null) {
            packageNames = null;
        } else {
            packageNames = intent.getStringArrayListExtra("com.dalrimex.appmanager.extra.PACKAGES");
        }
        // A missing packages extra and an empty list both end here without starting the service;
        // for example, an intent carrying zero package names does nothing.
        if (packageNames != null && packageNames.size() > 0) {
            ComponentOperationService.startPackageOperations(context, operation, packageNames);
        }
    }

    // endregion
}
