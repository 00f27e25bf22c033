/*
 * Wraps two notification helpers: getting the NotificationManager through ContextCompat, and
 * building a PendingIntent that opens one channel's system settings. It also keeps a shared Random
 * for notification ids.
 */
package app.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import java.util.Random;

/**
 * Access to the notification service, and the source of random notification ids.
 */
public class NotificationChannels {
    /**
     * Source of random notification ids.
     */
    public static final Random random = new Random();

    public static NotificationManager getNotificationManager(Context context) {
        return ContextCompat.getSystemService(context, NotificationManager.class);
    }

    /**
     * The tap action of an ongoing notification posted on a channel: opens that channel's system
     * settings, where the user can silence it. Android O and later only.
     */
    public static PendingIntent getChannel(Context context, String channelId) {
        final Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName())
                .putExtra(Settings.EXTRA_CHANNEL_ID, channelId);
        // Extras do not count when Android matches PendingIntents, so with request code 0 every
        // channel maps to the same one, and FLAG_UPDATE_CURRENT gives it the channel id of the
        // latest call.
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
