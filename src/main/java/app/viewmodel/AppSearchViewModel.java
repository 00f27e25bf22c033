package app.viewmodel;

import b.q.q;
import b.q.z;

import app.models.AppFilter;
import app.models.AppInfo;
import app.report.ServiceUtils;

import java.util.ArrayList;

/**
 * Searches apps by name; an empty query leaves the filter empty.
 */
public class AppSearchViewModel extends z {
    public final q<ArrayList<AppInfo>> filteredApps = new q<>();
    public q<String> nameFilter = new q<>();

    public ArrayList<AppInfo> apps = new ArrayList<>();
    public final Object lock = new Object();

    /**
     * The query is set before the first run, so the first result comes from an empty filter and is
     * empty while no apps are loaded.
     */
    public AppSearchViewModel() {
        nameFilter.j("");
        applyFilter();
    }

    public final void applyFilter() {
        AppFilter filter = new AppFilter();

        // An empty name is not copied, so the filter does not restrict by name.
        String name = nameFilter.d();
        if (!ServiceUtils.isEmpty(name)) {
            filter.name = name;
        }

        ArrayList<AppInfo> filtered = new ArrayList<>();

        synchronized (lock) {
            for (AppInfo appInfo : apps) {
                if (filter.matches(appInfo)) {
                    filtered.add(appInfo);
                }
            }
        }

        filteredApps.j(filtered);
    }
}
