/*
 * Models one activity component as an AppItem of ActivityInfo tagged ComponentType.Activity, and
 * adds whether the activity is a launcher entry point.
 */
package lib.common.core.model;

import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.dalrimex.appmanager.models.ComponentType;

import app.model.AppItem;

/**
 * An activity of an application.
 */
public class ActivityItem extends AppItem<ActivityInfo>
{
    /**
     * Whether the activity is started from the launcher (main action, launcher category).
     */
    public final boolean isLauncher;

    public ActivityItem(ActivityInfo info, ApplicationInfo applicationInfo, PackageManager packageManager, boolean isLauncher)
    {
        super(info, applicationInfo, ComponentType.Activity, packageManager);
        // Fixed from the caller's flag at construction and never recomputed.
        this.isLauncher = isLauncher;
    }
}
