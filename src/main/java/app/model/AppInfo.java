/*
 * Builds a snapshot of one installed application and its components from the package manager. The
 * constructor fetches the package again with all component arrays, disabled ones included, and
 * wraps each activity, receiver, provider and service in an item. Launcher and boot-completed
 * intent queries mark which activities are launchers and which receivers start at boot. From those
 * items the constructor computes visibility and auto-start once, then joins all items into
 * components in the order activities, providers, receivers, services. Except for favorite, nothing
 * changes after construction.
 */
package app.model;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.TypedArray;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.dalrimex.appmanager.R;
import com.dalrimex.appmanager.models.ComponentType;

import lib.common.core.model.ActivityItem;
import lib.common.core.model.ReceiverItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One installed application with its components, as the {@link PackageManager} reports them when
 * it is built.
 */
public class AppInfo extends AppItem<ApplicationInfo> implements Comparable<AppInfo>
{
    /**
     * The package the application was built from.
     */
    public final PackageInfo packageInfo;

    /**
     * Whether the application is one of the favorites.
     */
    public boolean favorite;

    /**
     * Whether an enabled receiver of the application starts when the device boots.
     */
    public final boolean isAutoStart;

    /**
     * Whether the application shows in the launcher: it has an enabled launcher activity.
     */
    public final boolean visible;

    /**
     * Every component of the application.
     */
    public final ArrayList<AppItem<?>> components = new ArrayList<>();

    /**
     * Filled only by the constructor. The same item objects also appear in components.
     */
    public final ArrayList<ActivityItem> activities = new ArrayList<>();

    public final ArrayList<AppItem<ProviderInfo>> providers = new ArrayList<>();

    public final ArrayList<ReceiverItem> receivers = new ArrayList<>();

    public final ArrayList<AppItem<ServiceInfo>> services = new ArrayList<>();

    /**
     * Builds the application and its components.
     *
     * @param packageInfo    the installed package.
     * @param packageManager the package manager to read labels, states and components from.
     * @param favorite       whether the application is a favorite.
     */
    public AppInfo(PackageInfo packageInfo, PackageManager packageManager, boolean favorite)
    {
        // The application itself is an entry, with its ApplicationInfo as both the wrapped item
        // and the owning app. Its label and enabled state therefore come from the application.
        super(packageInfo.applicationInfo, packageInfo.applicationInfo, ComponentType.Application, packageManager);
        this.packageInfo = packageInfo;
        this.favorite = favorite;

        final String packageName = packageInfo.packageName;
        // Starts with the caller's package, so if the new lookup fails, whatever arrays the
        // caller's flags loaded are used. Those arrays may be null.
        PackageInfo components = packageInfo;
        try
        {
            // The caller's flags may leave the component arrays out.
            components = packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES | PackageManager.GET_RECEIVERS
                | PackageManager.GET_SERVICES | PackageManager.GET_PROVIDERS | PackageManager.MATCH_DISABLED_COMPONENTS);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // Only the components of the given package are listed.
        }

        // Disabled launcher activities are matched too, so an activity is marked as a launcher
        // even while it is turned off. Visibility then also requires it to be enabled.
        final Set<String> launchers = namesOf(packageManager.queryIntentActivities(
            new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName),
            PackageManager.MATCH_DISABLED_COMPONENTS));
        // For receivers the ResolveInfo also carries its info in activityInfo, so namesOf works
        // for both queries.
        final Set<String> bootReceivers = namesOf(packageManager.queryBroadcastReceivers(
            new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(packageName), PackageManager.MATCH_DISABLED_COMPONENTS));

        boolean launcherShown = false;
        if (components.activities != null)
        {
            for (ActivityInfo activity : components.activities)
            {
                // Matching by class name alone is enough, because both queries were limited to
                // this package.
                final ActivityItem item = new ActivityItem(activity, applicationInfo, packageManager, launchers.contains(activity.name));
                // Any one enabled launcher makes the app visible. A launcher activity that the
                // user disabled counts as a launcher but adds nothing here.
                launcherShown |= item.isLauncher && item.isEnabled();
                activities.add(item);
            }
        }
        boolean autoStart = false;
        if (components.receivers != null)
        {
            for (ActivityInfo receiver : components.receivers)
            {
                final ReceiverItem item = new ReceiverItem(receiver, applicationInfo, packageManager, bootReceivers.contains(receiver.name));
                // Like visibility: auto-start needs at least one boot receiver that is currently
                // enabled.
                autoStart |= item.isAutoStart && item.isEnabled();
                receivers.add(item);
            }
        }
        // Providers and services get no extra flags, only the plain entry built by AppItem.
        if (components.providers != null)
        {
            for (ProviderInfo provider : components.providers)
            {
                providers.add(new AppItem<>(provider, applicationInfo, ComponentType.Provider, packageManager));
            }
        }
        if (components.services != null)
        {
            for (ServiceInfo service : components.services)
            {
                services.add(new AppItem<>(service, applicationInfo, ComponentType.Service, packageManager));
            }
        }
        this.visible = launcherShown;
        this.isAutoStart = autoStart;
        // This order is the order of components that callers see.
        this.components.addAll(activities);
        this.components.addAll(providers);
        this.components.addAll(receivers);
        this.components.addAll(services);
    }

    /**
     * A null list gives an empty set, and results without activityInfo are skipped, so lookups
     * never throw.
     */
    private static Set<String> namesOf(List<ResolveInfo> resolveInfos)
    {
        final Set<String> names = new HashSet<>();
        if (resolveInfos != null)
        {
            for (ResolveInfo resolveInfo : resolveInfos)
            {
                if (resolveInfo.activityInfo != null)
                {
                    names.add(resolveInfo.activityInfo.name);
                }
            }
        }
        return names;
    }

    /**
     * @return true when the application is part of the system image.
     */
    public boolean isSystemApp()
    {
        // Updated system apps still carry FLAG_SYSTEM, so they count as system apps too.
        return (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /**
     * @return true when any activity of the application is disabled.
     */
    public boolean hasDisabledActivities()
    {
        // Only activities are checked. An app with no activities returns false.
        for (ActivityItem activity : activities)
        {
            if (!activity.isEnabled())
            {
                return true;
            }
        }
        return false;
    }

    /**
     * @return the text shown under the label: the package name.
     */
    public CharSequence getDescription()
    {
        return packageInfo.packageName;
    }

    /**
     * Disabled applications are labelled in red, the others in the theme's primary text colour.
     *
     * @param context the themed context.
     * @param header  true for the header of the details screen, false for list rows; both use the
     *                same colours.
     * @return the label colour.
     */
    public int getLabelColor(Context context, boolean header)
    {
        // Uses the enabled state read at construction, not a fresh lookup.
        if (!isEnabled())
        {
            return ContextCompat.getColor(context, R.color.red_700);
        }
        // The attribute is resolved against the given context's theme. The array is recycled in
        // finally, even if getColor throws.
        final TypedArray attributes = context.obtainStyledAttributes(new int[]{android.R.attr.textColorPrimary});
        try
        {
            // The given default is returned when the theme does not define the attribute.
            return attributes.getColor(0, 0xDE000000);
        }
        finally
        {
            attributes.recycle();
        }
    }

    /**
     * Sorted by label, ignoring case, then by package name.
     */
    @Override
    public int compareTo(@NonNull AppInfo other)
    {
        // For example, "alpha" sorts before "Beta". Two apps both labelled "Mail" are ordered by
        // package name, so the order does not change between sorts.
        final int byLabel = label.compareToIgnoreCase(other.label);
        return byLabel != 0 ? byLabel : packageInfo.packageName.compareTo(other.packageInfo.packageName);
    }
}
