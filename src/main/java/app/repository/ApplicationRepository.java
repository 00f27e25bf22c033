/*
 * Keeps a thread-safe map of installed packages keyed by package name, filled on demand from
 * PackageManager and filtered by a shared exclusion list. getAppInfo loads a missing package
 * through loadPackage. loadPackage and createAppInfo both trim the name, skip excluded packages
 * and wrap the PackageInfo in an AppInfo, but only loadPackage stores it and calls
 * onPackageChanged. addExcludedApplication extends the static exclusion list and drops matching
 * entries already in the map. Subclasses can override isUserApp and onPackageChanged.
 */
package app.repository;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalrimex.appmanager.models.PackageChange;

import app.logging.LogDispatcher;
import app.model.AppInfo;
import app.report.ServiceUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Maintains all of the packages to the device
 */
public class ApplicationRepository {

    /**
     * Shared by every instance. An entry ending in "*" matches by prefix; any other entry must
     * equal the package name exactly.
     */
    public static final CopyOnWriteArraySet<String> excludedPackages = new CopyOnWriteArraySet<>();

    static {
        excludedPackages.add("android");
        excludedPackages.add("com.android.providers.downloads");
        excludedPackages.add("com.android.vending");
        excludedPackages.add("com.dalrimex.*");
        excludedPackages.add("com.google.android.gms");
        excludedPackages.add("com.google.android.webview");
        excludedPackages.add("com.knox.*");
        excludedPackages.add("com.noshufou.android.su");
        excludedPackages.add("com.samsung.android.kgclient");
        excludedPackages.add("com.samsung.android.knox.*");
        excludedPackages.add("com.samsung.android.themecenter");
        excludedPackages.add("com.samsung.android.themestore");
        excludedPackages.add("com.samsung.klmsagent");
        excludedPackages.add("com.samsung.knox.*");
        excludedPackages.add("com.sec.android.app.samsungapps");
        excludedPackages.add("com.sec.enterprise.knox.*");
        excludedPackages.add("eu.chainfire.supersu");
        excludedPackages.add("org.zenthought.android.su");
    }

    public final Context context;
    /**
     * Keyed by trimmed package name; ConcurrentHashMap rejects null keys and values.
     */
    public ConcurrentHashMap<String, AppInfo> packages;

    public ApplicationRepository(Context context) {
        // The application context is kept so the repository does not hold on to an activity.
        this.context = context.getApplicationContext();
        packages = new ConcurrentHashMap<>();
    }

    public static boolean isExcluded(@Nullable String packageName) {
        // An empty name is never excluded.
        if (ServiceUtils.isEmpty(packageName)) {
            return false;
        }
        for (String exception : excludedPackages) {
            // Empty entries are skipped, so they never match anything.
            if (ServiceUtils.isEmpty(exception)) {
                continue;
            }
            if (exception.endsWith("*")) {
                // Example: "a.b.*" becomes the prefix "a.b.", which matches "a.b.c" but not "a.bc"
                // or "a.b" itself.
                String start = exception.substring(0, exception.length() - 1);
                if (packageName.startsWith(start)) {
                    return true;
                }
            } else {
                if (exception.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Nullable
    public static AppInfo createAppInfo(Context context, @Nullable String packageName, boolean isUser) {
        if (ServiceUtils.isEmpty(packageName)) {
            return null;
        }
        // Whitespace around the name is removed before the exclusion check and the lookup.
        packageName = packageName.trim();
        if (isExcluded(packageName)) {
            return null;
        }
        try {
            PackageManager pm = context.getPackageManager();
            // Same flags as loadPackage, so both paths build AppInfo from the same data.
            int flags = PackageManager.GET_SIGNATURES | PackageManager.GET_DISABLED_COMPONENTS;
            PackageInfo info = pm.getPackageInfo(packageName, flags);
            if (info == null) {
                return null;
            }
            return new AppInfo(info, pm, isUser);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is logged at INFO and gives null.
            LogDispatcher.log(Log.INFO, "ApplicationRepository", "Package '" + packageName + "' was not found", e);
        }
        return null;
    }

    public String getLogTag() {
        return "ApplicationRepository";
    }

    public boolean isUserApp(@Nullable String packageName) {
        // The base class returns false, so every AppInfo built by loadPackage is marked non-user
        // unless a subclass overrides this.
        return false;
    }

    /**
     * No-op hook. loadPackage and addExcludedApplication call it after the map changes.
     */
    public void onPackageChanged(@Nullable String packageName, @Nullable PackageChange change) {
        // Ignore
    }

    public void addExcludedApplication(@Nullable String packageName) {
        // add returns false for an entry already present, so a repeated call does no scan.
        if (!excludedPackages.add(packageName)) {
            return;
        }
        ArrayList<String> extraPackages = new ArrayList<>();
        // Scans a sorted copy and removes entries in a separate pass.
        Collection<AppInfo> storedApps = getApplications();
        for (AppInfo storedApp : storedApps) {
            // Every stored package is tested against the whole list, so a new "*" entry removes
            // all stored packages with that prefix.
            if (storedApp != null && isExcluded(storedApp.info.packageName)) {
                extraPackages.add(storedApp.info.packageName);
            }
        }
        for (String extraPackage : extraPackages) {
            AppInfo info = packages.remove(extraPackage);
            // Removed is signalled only for entries that were still in the map when removed.
            if (info != null) {
                onPackageChanged(extraPackage, PackageChange.Removed);
            }
        }
    }

    /**
     * On a miss, the package is loaded with a Changed notification and the map is read again. The
     * result stays null for null, excluded or missing packages.
     */
    @Nullable
    public AppInfo getAppInfo(@Nullable String packageName) {
        if (packageName == null) {
            return null;
        }
        AppInfo result = packages.get(packageName);
        if (result == null) {
            // A first read of a package therefore calls onPackageChanged with Changed.
            loadPackage(packageName, PackageChange.Changed);
            result = packages.get(packageName);
        }
        return result;
    }

    @NonNull
    public Collection<AppInfo> getApplications() {
        ArrayList<AppInfo> appInfos = new ArrayList<>(packages.values());
        // Sorted by AppInfo's natural order; the caller may change the copy without affecting the
        // map.
        Collections.sort(appInfos);
        return appInfos;
    }

    public void loadPackage(@Nullable String packageName, @Nullable PackageChange change) {
        if (ServiceUtils.isEmpty(packageName)) {
            return;
        }
        packageName = packageName.trim();
        if (isExcluded(packageName)) {
            return;
        }
        try {
            PackageManager pm = context.getPackageManager();
            int flags = PackageManager.GET_SIGNATURES | PackageManager.GET_DISABLED_COMPONENTS;
            PackageInfo info = pm.getPackageInfo(packageName, flags);
            if (info == null) {
                return;
            }
            boolean isUser = isUserApp(packageName);
            AppInfo appInfo = new AppInfo(info, pm, isUser);
            // Replaces any earlier entry for the same name.
            packages.put(packageName, appInfo);
            // With a null change the entry is stored without calling onPackageChanged.
            if (change != null) {
                onPackageChanged(packageName, change);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // When the lookup fails, the map keeps any older entry for the name.
            LogDispatcher.log(Log.INFO, getLogTag(), "Package '" + packageName + "' was not found", e);
        }
    }
}
