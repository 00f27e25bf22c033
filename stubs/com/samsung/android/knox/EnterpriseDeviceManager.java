/*
 * Stand-in for the Samsung Knox SDK's EnterpriseDeviceManager (a device API, not rebuilt here):
 * only the members the app calls. Its application policy acts through the host's PackageManager.
 */
package com.samsung.android.knox;

import android.content.Context;

import com.samsung.android.knox.application.ApplicationPolicy;

public class EnterpriseDeviceManager {
    /**
     * The Knox API level this stand-in reports; 22 and above take the Knox license path.
     */
    private static final int API_LEVEL = 30;

    private final ApplicationPolicy applicationPolicy;

    private EnterpriseDeviceManager(Context context) {
        applicationPolicy = new ApplicationPolicy(context.getApplicationContext());
    }

    public static int getAPILevel() {
        // This is a fixed value, whereas the Knox SDK reports the device's own Knox API level.
        return API_LEVEL;
    }

    public static EnterpriseDeviceManager getInstance(Context context) {
        return new EnterpriseDeviceManager(context);
    }

    public ApplicationPolicy getApplicationPolicy() {
        return applicationPolicy;
    }
}
