package app.viewmodel;

import b.q.q;

import app.core.BaseApplication;
import app.models.AppFilter;
import app.models.AppInfo;
import com.dalrimex.appmanager.models.ApplicationIcon;
import com.dalrimex.appmanager.models.ApplicationState;
import com.dalrimex.appmanager.models.ApplicationType;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Adds a filtered view of allApps, recomputed after every filter change and every new app list.
 */
public class ApplicationListViewModel extends ApplicationFilterViewModel {
    public final q<ArrayList<AppInfo>> filteredApps = new q<>();
    public ArrayList<AppInfo> allApps = new ArrayList<>();
    public final Object lock = new Object();

    @Override
    public void resetFilters() {
        super.resetFilters();
        applyFilters();
    }

    @Override
    public void setIconFilter(ApplicationIcon icon) {
        BaseApplication.instance.getSettings().setEnum("application_list_icon_filter", icon);
        iconFilter.j(icon);
        applyFilters();
    }

    @Override
    public void setNameFilter(String name) {
        super.setNameFilter(name);
        applyFilters();
    }

    @Override
    public void setStateFilter(ApplicationState state) {
        BaseApplication.instance.getSettings().setEnum("application_list_state_filter", state);
        stateFilter.j(state);
        applyFilters();
    }

    @Override
    public void setTypeFilter(ApplicationType type) {
        BaseApplication.instance.getSettings().setEnum("application_list_type_filter", type);
        typeFilter.j(type);
        applyFilters();
    }

    /**
     * Only the loop runs under the lock, so setApps can swap the list between two filter runs but
     * never during one. The result is published outside the lock.
     */
    public final void applyFilters() {
        AppFilter filter = getFilter();
        ArrayList<AppInfo> filtered = new ArrayList<>();

        synchronized (lock) {
            for (AppInfo appInfo : allApps) {
                if (filter.matches(appInfo)) {
                    filtered.add(appInfo);
                }
            }
        }

        filteredApps.j(filtered);
    }

    public void setApps(Collection<AppInfo> apps) {
        synchronized (lock) {
            // Copies the incoming collection, so later changes to the caller's collection do not
            // alter filtering.
            allApps = new ArrayList<>(apps);
        }
        applyFilters();
    }
}
