/*
 * Runs a license check as a lifecycle-aware service that shows an ongoing notification while
 * checking and stops itself once a final result arrives. onCreate creates the notification
 * channels and observes the checker's result LiveData with this service as lifecycle owner,
 * routing each value to onLicenseResult. On Android O and later, onStartCommand builds a single
 * shared notification builder under lock and moves the service to the foreground. A result other
 * than null or -1 calls onLicenseVerified, removes the notification and stops the service. Both
 * onCreate and onStartCommand cast this to LicenseCheckerService, so subclasses must also be one.
 */
package app.licensing;

import android.app.Notification;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.lifecycle.LifecycleService;

import com.dalrimex.appmanager.licensing.LicenseCheckerLifecycle;
import com.dalrimex.appmanager.licensing.LicenseCheckerService;

import app.base.DrawableIds;
import app.report.NotificationChannels;
import app.report.ServiceUtils;
import app.resource.ids.StringIds;
import app.logging.LicenseListener;
import app.text.ResourceText;

public abstract class AbstractLicenseService extends LifecycleService implements LicenseListener {

    /**
     * Guards the lazy creation of notificationBuilder so that repeated start commands share one
     * builder.
     */
    public final Object lock = new Object();

    public NotificationCompat.Builder notificationBuilder;

    public final void onCheckStart() {
    }

    /**
     * Called once the license check has produced a final result
     */
    public void onLicenseVerified() {
    }

    public final void onLicenseResult(Integer result) {
        String message = "onLicenseResult: " + result;
        onCheckStart();

        // -1 means the check is still running
        if (result != null && result != -1) {
            onLicenseVerified();
            // Removes the notification before stopSelf; a null or -1 result leaves the service
            // running in the foreground.
            stopForeground(true);
            stopSelf();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        LicenseCheckerService service = (LicenseCheckerService) this;
        NotificationChannels.createNotificationChannels(service);

        LicenseCheckerLifecycle lifecycleLicenseChecker = new LicenseCheckerLifecycle(service, "com.dalrimex.appmanagerpro");
        lifecycleLicenseChecker.resultLiveData
                               .observe(this, this::onLicenseResult);
    }

    @Override
    public void onDestroy() {
        // Removes the notification even when the service ends without a final result.
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationCompat.Builder builder;
            synchronized (lock) {
                if (notificationBuilder == null) {
                    notificationBuilder = new NotificationCompat.Builder(this, "appmanager_notification_channel_general_v2");
                }
                builder = notificationBuilder;
            }
            builder.setAutoCancel(false);
            builder.setVisibility(Notification.VISIBILITY_PRIVATE);
            builder.setContentIntent(app.util.NotificationChannels.getChannel(this, "appmanager_notification_channel_general_v2"));
            builder.setContentTitle(ResourceText.getText((LicenseCheckerService) this, StringIds.checking_license));
            builder.setOngoing(true);
            builder.setOnlyAlertOnce(true);
            builder.setPriority(Notification.PRIORITY_DEFAULT);
            builder.setShowWhen(false);
            int icon = DrawableIds.ic_info_outline_white;
            builder.setSmallIcon(icon);
            if (!ServiceUtils.isAvailable(null)) {
                builder.setContentText(null);
            }
            // Uses the same ID on every start, so repeated commands replace one notification
            // instead of adding more.
            startForeground(10001, builder.build());
        }

        return super.onStartCommand(intent, flags, startId);
    }
}
