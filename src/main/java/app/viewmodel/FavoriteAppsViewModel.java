package app.viewmodel;

import b.q.q;
import b.q.z;

import app.models.AppInfo;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Narrows apps to those whose package name is in the current selection.
 */
public class FavoriteAppsViewModel extends z {
    public final q<ArrayList<AppInfo>> filteredApps = new q<>();
    public final q<HashSet<String>> selectedPackages = new q<>(new HashSet<String>());
    public ArrayList<AppInfo> apps = new ArrayList<>();
    public final Object lock = new Object();

    /**
     * Keeps the order of apps. Selected names with no matching app are ignored.
     */
    public final void filterByPackages() {
        ArrayList<AppInfo> filtered = new ArrayList<>();
        synchronized (lock) {
            HashSet<String> selection = selectedPackages.d();
            for (AppInfo appInfo : apps) {
                if (selection.contains(appInfo.applicationInfo.packageName)) {
                    filtered.add(appInfo);
                }
            }
        }

        this.filteredApps.j(filtered);
    }
}
