/*
 * Stand-in for the Samsung Knox SDK's ApplicationPolicy (a device API, not rebuilt here): only the
 * members the app calls. Enabling and disabling go through the host's public PackageManager and
 * are read back the same way; what the host cannot do (wiping data, silent uninstall) returns
 * false. A change is announced with ACTION_PACKAGE_CHANGED, as the device's system does. Policy
 * queries that need an activated Knox license throw, as the license is never activated.
 */
package com.samsung.android.knox.application;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import java.util.List;

public class ApplicationPolicy {
    private static final String TAG = "ApplicationPolicy";

    private final Context context;

    public ApplicationPolicy(Context context) {
        this.context = context;
    }

    public boolean setDisableApplication(String packageName) {
        return setApplicationState(packageName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
    }

    public boolean setEnableApplication(String packageName) {
        return setApplicationState(packageName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
    }

    public boolean setApplicationComponentState(ComponentName componentName, boolean enable) {
        final int state = enable ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        try {
            final PackageManager packageManager = context.getPackageManager();
            packageManager.setComponentEnabledSetting(componentName, state, PackageManager.DONT_KILL_APP);
            return announce(componentName.getPackageName(), packageManager.getComponentEnabledSetting(componentName) == state);
        } catch (SecurityException | IllegalArgumentException e) {
            Log.w(TAG, "Unable to change " + componentName, e);
            return false;
        }
    }

    public boolean wipeApplicationData(String packageName) {
        Log.w(TAG, "The host cannot clear the data of " + packageName);
        return false;
    }

    public boolean uninstallApplication(String packageName, boolean keepData) {
        Log.w(TAG, "The host cannot silently uninstall " + packageName);
        return false;
    }

    public List<String> getPackagesFromDisableClipboardWhiteList() {
        throw new SecurityException("Knox license is not activated");
    }

    private boolean setApplicationState(String packageName, int state) {
        try {
            final PackageManager packageManager = context.getPackageManager();
            // Knox acts with device-admin rights, but this host call needs permission to change
            // another package's state, and without it the SecurityException becomes false.
            packageManager.setApplicationEnabledSetting(packageName, state, 0);
            return announce(packageName, packageManager.getApplicationEnabledSetting(packageName) == state);
        } catch (SecurityException | IllegalArgumentException e) {
            Log.w(TAG, "Unable to change " + packageName, e);
            return false;
        }
    }

    private boolean announce(String packageName, boolean changed) {
        if (changed) {
            context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_CHANGED, Uri.fromParts("package", packageName, null))
                    .putExtra(Intent.EXTRA_CHANGED_COMPONENT_NAME_LIST, new String[] {packageName}));
        }
        return changed;
    }
}
