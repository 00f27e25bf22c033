/*
 * Wraps a package item, either an application or one of its components, and fixes its label,
 * exported flag and effective enabled state at construction. The enabled state combines the
 * manifest's declared flag with any state set through the package manager. Equality and the hash
 * use only type, package and name, so an entry rebuilt after a reload matches the one it replaces.
 */
package app.model;

import android.content.ComponentName;
import android.content.pm.ApplicationInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.dalrimex.appmanager.models.ComponentType;

/**
 * One entry of an application: the application itself or one of its components, with its label,
 * icon and enabled state as the {@link PackageManager} reports them when the entry is built.
 *
 * @param <T> the {@link PackageItemInfo} this entry wraps.
 */
public class AppItem<T extends PackageItemInfo>
{
    /**
     * The wrapped package item.
     */
    public final T info;

    /**
     * The application this entry belongs to.
     */
    public final ApplicationInfo applicationInfo;

    /**
     * The label shown for this entry.
     */
    public final String label;

    /**
     * Whether other applications can start this entry. Always true for an application.
     */
    public final boolean exported;

    /**
     * The type of this entry.
     */
    public final ComponentType type;

    /**
     * The enabled state when this entry was built.
     */
    public final boolean enabled;

    /**
     * Builds an entry and reads its enabled state from the package manager.
     *
     * @param info            the wrapped package item.
     * @param applicationInfo the application of the entry.
     * @param type            the type of the entry.
     * @param packageManager  the package manager to read label and state from.
     */
    public AppItem(T info, ApplicationInfo applicationInfo, ComponentType type, PackageManager packageManager)
    {
        this.info = info;
        this.applicationInfo = applicationInfo;
        this.type = type;
        final CharSequence loadedLabel = info.loadLabel(packageManager);
        // When loadLabel gives null, the item's name is used as the label.
        this.label = loadedLabel != null ? loadedLabel.toString() : info.name;
        // An application is not a ComponentInfo, so it always counts as exported.
        this.exported = !(info instanceof ComponentInfo) || ((ComponentInfo) info).exported;
        this.enabled = readEnabled(packageManager);
    }

    /**
     * A state set through the package manager wins; the default state is the one declared in the
     * manifest.
     */
    private boolean readEnabled(PackageManager packageManager)
    {
        // Starts at DEFAULT, so if the lookup throws, the declared manifest state decides.
        int setting = PackageManager.COMPONENT_ENABLED_STATE_DEFAULT;
        boolean declared;
        try
        {
            if (info instanceof ComponentInfo)
            {
                declared = ((ComponentInfo) info).enabled;
                setting = packageManager.getComponentEnabledSetting(new ComponentName(info.packageName, info.name));
            }
            else
            {
                declared = applicationInfo.enabled;
                setting = packageManager.getApplicationEnabledSetting(applicationInfo.packageName);
            }
        }
        catch (IllegalArgumentException e)
        {
            // The package is gone; the declared state stays.
            declared = !(info instanceof ComponentInfo) ? applicationInfo.enabled : ((ComponentInfo) info).enabled;
        }
        // ENABLED gives true and DEFAULT gives the declared state, while every other state gives
        // false. For example, a component declared disabled but enabled by the user reads as true.
        if (setting == PackageManager.COMPONENT_ENABLED_STATE_ENABLED)
        {
            return true;
        }
        if (setting == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT)
        {
            return declared;
        }
        return false;
    }

    /**
     * @return true when this entry is enabled.
     */
    public boolean isEnabled()
    {
        return enabled;
    }

    /**
     * @return the type of this entry.
     */
    public ComponentType getType()
    {
        return type;
    }

    /**
     * @return the icon of this entry, or null when it has none.
     */
    public Drawable getIcon(PackageManager packageManager)
    {
        return info.loadIcon(packageManager);
    }

    /**
     * The hash follows the type, package and name, so a reloaded entry keeps its list id.
     */
    @Override
    public int hashCode()
    {
        // For example, "Service/pkg/pkg.Sync" hashes the same every time the entry is rebuilt.
        // equals compares the same three parts, so equal entries have equal hashes.
        return (type.name() + '/' + info.packageName + '/' + info.name).hashCode();
    }

    @Override
    public boolean equals(Object object)
    {
        if (!(object instanceof AppItem))
        {
            return false;
        }
        final AppItem<?> other = (AppItem<?>) object;
        // String.valueOf turns a null package or name into "null", so the comparison never throws
        // and agrees with hashCode.
        return type == other.type && String.valueOf(info.packageName).equals(String.valueOf(other.info.packageName))
            && String.valueOf(info.name).equals(String.valueOf(other.info.name));
    }
}
