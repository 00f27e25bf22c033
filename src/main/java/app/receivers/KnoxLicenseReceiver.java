/*
 * Turns license status broadcasts into one of two subclass callbacks: onLicenseValid on success
 * and onLicenseError otherwise. Three action names are accepted, each with its own error-code and
 * result-type extra keys, and all three are handled the same way.
 */
package app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class KnoxLicenseReceiver extends BroadcastReceiver {

    public abstract void onLicenseError(Context context, int error);

    public abstract void onLicenseValid(Context context);

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent != null) {

            String action = intent.getAction();

            // Actions are compared ignoring case; a null action matches none of the three and
            // falls through to the final error call.
            if ("com.samsung.android.knox.intent.action.KNOX_LICENSE_STATUS".equalsIgnoreCase(action)) {

                // A missing error extra reads as -1, which is non-zero and is reported to
                // onLicenseError as code -1.
                int errorCode = intent.getIntExtra("com.samsung.android.knox.intent.extra.KNOX_LICENSE_ERROR_CODE", -1);

                if (errorCode == 0) {

                    int resultType = intent.getIntExtra("com.samsung.android.knox.intent.extra.KNOX_LICENSE_RESULT_TYPE", -1);

                    // Error code 0 with any result type other than 800, including a missing extra
                    // read as -1, triggers neither callback.
                    if (resultType == 800) {

                        onLicenseValid(context);
                    }

                } else {

                    onLicenseError(context, errorCode);
                }
                // Returning here keeps a handled action from also reaching the error call at the
                // end.
                return;
            }

            if ("edm.intent.action.knox_license.status".equalsIgnoreCase(action)) {

                int errorCode = intent.getIntExtra("edm.intent.extra.knox_license.errorcode", -1);

                if (errorCode == 0) {

                    int resultType = intent.getIntExtra("edm.intent.extra.knox_license.result_type", -1);

                    if (resultType == 800) {

                        onLicenseValid(context);
                    }

                } else {

                    onLicenseError(context, errorCode);
                }
                return;
            }

            if ("edm.intent.action.license.status".equalsIgnoreCase(action)) {

                int errorCode = intent.getIntExtra("edm.intent.extra.license.errorcode", -1);

                if (errorCode == 0) {

                    int resultType = intent.getIntExtra("edm.intent.extra.license.result_type", -1);

                    if (resultType == 800) {

                        onLicenseValid(context);
                    }

                } else {

                    onLicenseError(context, errorCode);
                }
                return;
            }
        }

        // Missing intent or unknown action
        onLicenseError(context, 102);
    }
}
