/*
 * Answers the system's request to disable this app as a device administrator with a warning text
 * that Android shows before the user confirms.
 */
package com.dalrimex.appmanager.receivers;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalrimex.appmanager.samsung_20200827.R;

import app.text.ResourceText;

/**
 * The device administration receiver.
 */
public class AdminReceiver extends DeviceAdminReceiver {

    // region Public Methods

    /**
     * Supplies the message shown to the user when disabling the device administrator is requested.
     *
     * @param context The context the message should be displayed.
     * @return The message to display.
     */
    @Override
    public CharSequence onDisableRequested(final Context context, final Intent intent) {
        // The text comes from a string resource, so it follows the device locale; the intent is
        // not inspected.
        return ResourceText.getText(context, R.string.admin_receiver_uninstall);
    }

    // endregion
}
