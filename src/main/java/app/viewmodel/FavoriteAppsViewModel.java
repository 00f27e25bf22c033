/*
 * Publishes the apps whose package names are in selectedPackages, which starts as an empty set.
 * filterByPackages keeps the order of apps, and an empty selection yields an empty list. Because
 * setValue is used, it must run on the main thread.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.model.AppInfo;

import java.util.ArrayList;
import java.util.HashSet;

public class FavoriteAppsViewModel extends ViewModel {
    public final MutableLiveData<ArrayList<AppInfo>> filteredApps = new MutableLiveData<>();
    public final MutableLiveData<HashSet<String>> selectedPackages = new MutableLiveData<>(new HashSet<String>());
    public ArrayList<AppInfo> apps = new ArrayList<>();
    public final Object lock = new Object();

    public final void filterByPackages() {
        ArrayList<AppInfo> filtered = new ArrayList<>();
        synchronized (lock) {
            HashSet<String> selection = selectedPackages.getValue();
            for (AppInfo appInfo : apps) {
                // Matching is by exact equality of the ApplicationInfo package name with an entry
                // in the set.
                if (selection.contains(appInfo.applicationInfo.packageName)) {
                    filtered.add(appInfo);
                }
            }
        }

        this.filteredApps.setValue(filtered);
    }
}
