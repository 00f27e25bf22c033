/*
 * Stand-in for the Samsung Knox SDK's legacy EnterpriseLicenseManager (a license server, not
 * rebuilt here): activation always refuses; the result broadcast carries the invalid-license error.
 */
package com.samsung.android.knox.license;

import android.content.Context;
import android.content.Intent;

public class EnterpriseLicenseManager {
    /**
     * The error a refused license key reports.
     */
    public static final int ERROR_INVALID_LICENSE = 201;

    /**
     * The result type of an activation.
     */
    public static final int LICENSE_RESULT_TYPE_ACTIVATION = 800;

    private final Context context;

    private EnterpriseLicenseManager(Context context) {
        this.context = context;
    }

    public static EnterpriseLicenseManager getInstance(Context context) {
        return new EnterpriseLicenseManager(context.getApplicationContext());
    }

    /**
     * The key is ignored and the failure broadcast goes out before this returns, unlike Knox,
     * which replies after a server check.
     */
    public void activateLicense(String licenseKey) {
        context.sendBroadcast(new Intent("edm.intent.action.license.status")
                .setPackage(context.getPackageName())
                .putExtra("edm.intent.extra.license.status", "fail")
                .putExtra("edm.intent.extra.license.errorcode", ERROR_INVALID_LICENSE)
                .putExtra("edm.intent.extra.license.result_type", LICENSE_RESULT_TYPE_ACTIVATION));
    }
}
