/*
 * Models one broadcast receiver as an AppItem of ActivityInfo tagged ComponentType.Receiver, and
 * adds whether it runs at boot.
 */
package lib.common.core.model;

import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.dalrimex.appmanager.models.ComponentType;

import app.model.AppItem;

/**
 * A broadcast receiver of an application.
 */
public class ReceiverItem extends AppItem<ActivityInfo>
{
    /**
     * Whether the receiver is started when the device boots.
     */
    public final boolean isAutoStart;

    public ReceiverItem(ActivityInfo info, ApplicationInfo applicationInfo, PackageManager packageManager, boolean isAutoStart)
    {
        super(info, applicationInfo, ComponentType.Receiver, packageManager);
        // Set once from the caller's flag; the receiver's intent filters are not inspected here.
        this.isAutoStart = isAutoStart;
    }
}
