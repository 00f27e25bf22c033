/*
 * Pairs a header name with the list of apps shown under it. The second constructor just takes the
 * name from a stored Group.
 */
package app.models;

import androidx.annotation.NonNull;

import app.model.AppInfo;
import app.repository2.Group;

import java.util.ArrayList;

/**
 * A favorites group as listed on the favorites screen: its name followed by its apps.
 */
public class AppGroup
{
    /**
     * The name shown on the group's header.
     */
    public final String name;

    /**
     * The apps listed under the group.
     */
    public final ArrayList<AppInfo> apps;

    public AppGroup(@NonNull String name, @NonNull ArrayList<AppInfo> apps)
    {
        this.name = name;
        // The list is kept as given, not copied, so later changes by the caller show in the group.
        this.apps = apps;
    }

    public AppGroup(@NonNull Group group, @NonNull ArrayList<AppInfo> apps)
    {
        this(group.name, apps);
    }
}
