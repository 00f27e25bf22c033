/*
 * Stand-in for the Samsung Knox SDK's KnoxEnterpriseLicenseManager (a license server, not rebuilt
 * here): activation always refuses; the result broadcast carries the invalid-license error.
 */
package com.samsung.android.knox.license;

import android.content.Context;
import android.content.Intent;

public class KnoxEnterpriseLicenseManager {
    private final Context context;

    private KnoxEnterpriseLicenseManager(Context context) {
        this.context = context;
    }

    public static KnoxEnterpriseLicenseManager getInstance(Context context) {
        return new KnoxEnterpriseLicenseManager(context.getApplicationContext());
    }

    /**
     * The key is never read and the refusal is broadcast at once, whereas Knox broadcasts only
     * after its license server replies.
     */
    public void activateLicense(String licenseKey) {
        context.sendBroadcast(new Intent("com.samsung.android.knox.intent.action.KNOX_LICENSE_STATUS")
                .setPackage(context.getPackageName())
                .putExtra("com.samsung.android.knox.intent.extra.KNOX_LICENSE_STATUS", "fail")
                .putExtra("com.samsung.android.knox.intent.extra.KNOX_LICENSE_ERROR_CODE", EnterpriseLicenseManager.ERROR_INVALID_LICENSE)
                .putExtra("com.samsung.android.knox.intent.extra.KNOX_LICENSE_RESULT_TYPE", EnterpriseLicenseManager.LICENSE_RESULT_TYPE_ACTIVATION));
    }
}
