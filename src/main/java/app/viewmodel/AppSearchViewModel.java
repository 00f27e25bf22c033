/*
 * Keeps a list of apps and publishes the subset that matches a name filter. The constructor seeds
 * the name with "" and runs applyFilter once, and because apps starts empty the first result is an
 * empty list. Since setValue is used, applyFilter must run on the main thread.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.models.AppFilter;
import app.model.AppInfo;
import app.report.ServiceUtils;

import java.util.ArrayList;

public class AppSearchViewModel extends ViewModel {
    public final MutableLiveData<ArrayList<AppInfo>> filteredApps = new MutableLiveData<>();
    public MutableLiveData<String> nameFilter = new MutableLiveData<>();

    public ArrayList<AppInfo> apps = new ArrayList<>();
    public final Object lock = new Object();

    public AppSearchViewModel() {
        nameFilter.setValue("");
        applyFilter();
    }

    public final void applyFilter() {
        AppFilter filter = new AppFilter();

        String name = nameFilter.getValue();
        // A null or empty name leaves filter.name unset, so the filter places no restriction on
        // names.
        if (!ServiceUtils.isEmpty(name)) {
            filter.name = name;
        }

        ArrayList<AppInfo> filtered = new ArrayList<>();

        // The loop runs under lock, so it does not interleave with other code that holds the same
        // lock while changing apps.
        synchronized (lock) {
            for (AppInfo appInfo : apps) {
                if (filter.matches(appInfo)) {
                    filtered.add(appInfo);
                }
            }
        }

        filteredApps.setValue(filtered);
    }
}
