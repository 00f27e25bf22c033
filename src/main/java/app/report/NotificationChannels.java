/*
 * Registers one notification channel group and one general channel inside it on Android 8.0 (API
 * 26) and later, and does nothing on older versions. The group is created before the channel, and
 * the channel joins it through the same id string, so the two group id literals must stay equal.
 * Both registrations go through getNotificationManager from the superclass.
 */
package app.report;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import app.resource.ids.StringIds;
import app.text.ResourceText;

public class NotificationChannels extends app.util.NotificationChannels {
    public static void createNotificationChannels(Context context) {
        // Notification channels and groups exist only from API 26, so below that the whole body is
        // skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String groupName = ResourceText.getText(context, StringIds.notification_channel_group_general_title);
                String groupDescription = ResourceText.getText(context, StringIds.notification_channel_group_general_title);
                NotificationChannelGroup group = new NotificationChannelGroup("appmanager_notification_channel_group_general_v2",
                        groupName);
                // NotificationChannelGroup.setDescription exists only from API 28, so on API 26
                // and 27 the group is created without a description.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    group.setDescription(groupDescription);
                }
                getNotificationManager(context).createNotificationChannelGroup(group);
            }
            String name = ResourceText.getText(context, StringIds.notification_channel_group_general_title);
            String description = ResourceText.getText(context, StringIds.notification_channel_group_general_title);
            // Re-creating an existing channel id only updates its name and description, so the
            // light, vibration, sound and other settings below apply only when this id is first
            // registered on a device.
            NotificationChannel channel = new NotificationChannel("appmanager_notification_channel_general_v2", name,
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(false);
            channel.enableVibration(false);
            channel.setBypassDnd(true);
            channel.setDescription(description);
            channel.setGroup("appmanager_notification_channel_group_general_v2");
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            channel.setShowBadge(false);
            // A null sound with null attributes makes the channel silent even though its
            // importance is the default level.
            channel.setSound(null, null);
            getNotificationManager(context).createNotificationChannel(channel);
        }
    }
}
